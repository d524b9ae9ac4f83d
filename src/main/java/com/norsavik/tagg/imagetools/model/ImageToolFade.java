/*
 * Fade tool whose default and starting value are 0 rather than 50.
 */
package com.norsavik.tagg.imagetools.model;

/**
 * 褪色工具
 * 
 */
public class ImageToolFade extends ImageEditTool {

	public ImageToolFade() {
		super();
		this.name = "Fade";
		this.icon = "fade";
		defaultValue = 0;
		value = defaultValue;
	}

}
