package com.norsavik.tagg.filter.model;

import com.android.pc.ioc.db.annotation.Table;

/**
 * Row referenced from CustomFilter through vignetteId. The centre, start and end distances and the
 * colour configure the vignette stage.
 */
@Table(name="VignetteParam")
public class VignetteParam {
    private float centerX;
    private float centerY;
    private float start;
    private float end;
    private float colorR;
    private float colorG;
    private float colorB;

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

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public float getColorR() {
        return colorR;
    }

    public float getColorG() {
        return colorG;
    }

    public float getColorB() {
        return colorB;
    }
}
