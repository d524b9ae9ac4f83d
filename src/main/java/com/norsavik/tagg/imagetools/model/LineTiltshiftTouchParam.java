/*
 * Wraps a LineTiltshiftParam and passes its top and bottom focus levels and clear-to-blur radius
 * through delegating getters and setters. The constructor seeds the focus band and takes the
 * transition width 0.1 from the field. The touch radii 0.2 and 0.1 have no setters and stay fixed.
 */
package com.norsavik.tagg.imagetools.model;

import com.norsavik.tagg.filter.model.LineTiltshiftParam;

/**
 * 用户触摸区域参数
 * 
 */
public class LineTiltshiftTouchParam {

	private float touchClearRadius = 0.2f;
	private float touchClearToBlurRadius = 0.1f;
	private LineTiltshiftParam param;

	public LineTiltshiftTouchParam() {
		param = new LineTiltshiftParam();
		// 默认模糊处理参数
		param.setTopFocusLevel(0.4f);
		// The default band runs from 0.4 to 0.6, with the top level numerically below the bottom
		// one.
		param.setBottomFocusLevel(0.6f);
		param.setClearToBlurRadius(touchClearToBlurRadius);
	}

	public float getTouchClearRadius() {
		return touchClearRadius;
	}

	public float getTouchClearToBlurRadius() {
		return touchClearToBlurRadius;
	}

	public float getTopFocusLevel() {
		return param.getTopFocusLevel();
	}

	public float getBottomFocusLevel() {
		return param.getBottomFocusLevel();
	}

	public float getClearToBlurRadius() {
		return param.getClearToBlurRadius();
	}

	public void setTopFocusLevel(float topFocusLevel) {
		param.setTopFocusLevel(topFocusLevel);
	}

	public void setBottomFocusLevel(float bottomFocusLevel) {
		param.setBottomFocusLevel(bottomFocusLevel);
	}

	public void setClearToBlurRadius(float clearToBlurRadius) {
		param.setClearToBlurRadius(clearToBlurRadius);
	}

}
