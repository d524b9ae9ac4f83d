/*
 * Warmth tool whose value starts at the inherited default of 50.
 */
package com.norsavik.tagg.imagetools.model;

/**
 * 色温工具
 * 
 */
public class ImageToolWarmth extends ImageEditTool {

    public ImageToolWarmth() {
        super();
        this.name = "Warmth";
        this.icon = "warmth";
        value = defaultValue;
    }

}
