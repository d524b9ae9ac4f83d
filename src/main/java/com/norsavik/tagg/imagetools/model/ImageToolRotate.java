/*
 * Rotate tool: sets name and icon, and starts at the inherited defaultValue.
 */
package com.norsavik.tagg.imagetools.model;

/**
 * 旋转工具
 * 
 */
public class ImageToolRotate extends ImageEditTool {

	public ImageToolRotate() {
		super();
		this.name = "Rotate";
		this.icon = "rotate";
		value = defaultValue;
	}

}
