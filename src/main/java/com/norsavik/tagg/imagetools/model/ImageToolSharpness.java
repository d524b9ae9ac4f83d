/*
 * Sharpness tool that sets defaultValue to 0 before copying it, so value starts at 0.
 */
package com.norsavik.tagg.imagetools.model;

/**
 * 锐度工具
 * 
 */
public class ImageToolSharpness extends ImageEditTool {
    
    public ImageToolSharpness() {
        super();
        this.name = "Sharpness";
        this.icon = "sharpness";
        defaultValue = 0;
        value = defaultValue;
    }
    
}
