/*
 * Wraps a CircleTiltshiftParam and passes its center and radius values through delegating getters
 * and setters. The constructor seeds a circle centered at (0.5, 0.5) with blur size 1.0 and the
 * two touch radii. The touch radii have no setters, so they stay at 0.1 and 0.05.
 */
package com.norsavik.tagg.imagetools.model;

import com.norsavik.tagg.filter.model.CircleTiltshiftParam;

/**
 * 用户触摸区域参数
 * 
 */
public class CircleTiltshiftTouchParam {

	private float touchClearRadius = 0.1f;
	private float touchClearToBlurRadius = 0.05f;
	private CircleTiltshiftParam param;

	public CircleTiltshiftTouchParam() {
		param = new CircleTiltshiftParam();
		// 默认模糊处理参数
		param.setCenterX(0.5f);
		param.setCenterY(0.5f);
		param.setBlurSize(1.0f);
		// Field initializers run before the constructor body, so both radii here already hold 0.1
		// and 0.05.
		param.setClearToBlurRadius(touchClearToBlurRadius);
		param.setClearRadius(touchClearRadius);
	}

	public float getTouchClearToBlurRadius() {
		return touchClearToBlurRadius;
	}

	public float getTouchClearRadius() {
		return touchClearRadius;
	}

	public float getCenterX() {
		return param.getCenterX();
	}

	public float getCenterY() {
		return param.getCenterY();
	}

	public float getClearRadius() {
		return param.getClearRadius();
	}

	public float getClearToBlurRadius() {
		return param.getClearToBlurRadius();
	}

	public void setCenterX(float centerX) {
		param.setCenterX(centerX);
	}

	public void setCenterY(float centerY) {
		param.setCenterY(centerY);
	}

	public void setClearRadius(float clearRadius) {
		param.setClearRadius(clearRadius);
	}

	public void setClearToBlurRadius(float clearToBlurRadius) {
		param.setClearToBlurRadius(clearToBlurRadius);
	}

}
