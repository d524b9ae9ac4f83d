/*
 * Saturation tool that keeps the inherited default, so its value starts at 50.
 */
package com.norsavik.tagg.imagetools.model;

/**
 * 饱和度工具
 * 
 */
public class ImageToolSaturation extends ImageEditTool {

    public ImageToolSaturation() {
        super();
        this.name = "Saturation";
        this.icon = "saturation";
        value = defaultValue;
    }

}
