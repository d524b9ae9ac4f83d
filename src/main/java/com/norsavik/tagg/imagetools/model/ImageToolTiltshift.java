/*
 * Tilt-shift tool that holds two sets of settings: a working type with circle and line parameters,
 * and a separate applied type with its own parameters. The constructor creates four distinct
 * parameter objects, so changes to the working set leave the applied set alone until a setter
 * replaces it. The setters store the given reference without copying it.
 */
package com.norsavik.tagg.imagetools.model;

/**
 * 移轴工具
 * 
 */
public class ImageToolTiltshift extends ImageEditTool {

	public static enum TILT_SHIFT_TYPE {
		DEFAULT, CIRCLE, LINE
	};

	private TILT_SHIFT_TYPE type = TILT_SHIFT_TYPE.DEFAULT;
	/**
	 * Starts at DEFAULT whatever type the constructor receives; only updateAppliedType changes it.
	 */
	private TILT_SHIFT_TYPE appliedType = TILT_SHIFT_TYPE.DEFAULT;
	private CircleTiltshiftTouchParam circleParam;
	private LineTiltshiftTouchParam lineParam;
	private CircleTiltshiftTouchParam appliedCircleParam;
	private LineTiltshiftTouchParam appliedLineParam;

	public ImageToolTiltshift(TILT_SHIFT_TYPE type) {
		super();
		this.name = "Tilt Shift";
		this.icon = "tiltshift";
		value = defaultValue;
		this.type = type;
		circleParam = new CircleTiltshiftTouchParam();
		lineParam = new LineTiltshiftTouchParam();
		appliedCircleParam = new CircleTiltshiftTouchParam();
		appliedLineParam = new LineTiltshiftTouchParam();
	}

	public void setCircleParam(CircleTiltshiftTouchParam param) {
		this.circleParam = param;
	}

	public void setLineParam(LineTiltshiftTouchParam param) {
		this.lineParam = param;
	}

	public void setType(TILT_SHIFT_TYPE type) {
		this.type = type;
	}

	public void updateAppliedType(TILT_SHIFT_TYPE type) {
		this.appliedType = type;
	}

	public void setAppliedCircleParam(CircleTiltshiftTouchParam param) {
		this.appliedCircleParam = param;
	}

	public void setAppliedLineParam(LineTiltshiftTouchParam param) {
		this.appliedLineParam = param;
	}

}
