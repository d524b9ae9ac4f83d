package com.norsavik.tagg.filter.model;

import com.android.pc.ioc.db.annotation.Table;

/**
 * Row referenced from CustomFilter through circleTiltId. The centre and the clear radius mark the
 * sharp circle, clearToBlurRadius the width of the fall-off around it and blurSize the blur outside.
 */
@Table(name="CircleTiltshiftParam")
public class CircleTiltshiftParam {
    private float centerX;
    private float centerY;
    private float blurSize;
    private float clearRadius;
    private float clearToBlurRadius;

    private int id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getBlurSize() {
        return blurSize;
    }

    public float getClearRadius() {
        return clearRadius;
    }

    public float getClearToBlurRadius() {
        return clearToBlurRadius;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setClearRadius(float clearRadius) {
        this.clearRadius = clearRadius;
    }

    public void setClearToBlurRadius(float clearToBlurRadius) {
        this.clearToBlurRadius = clearToBlurRadius;
    }
}
