/*
 * Vignette tool with its default and starting value lowered from 50 to 0.
 */
package com.norsavik.tagg.imagetools.model;

/**
 * 晕影工具
 * 
 */
public class ImageToolVignette extends ImageEditTool {

	public ImageToolVignette() {
		super();
		this.name = "Vignette";
		this.icon = "vignette";
		defaultValue = 0;
		value = defaultValue;
	}

}
