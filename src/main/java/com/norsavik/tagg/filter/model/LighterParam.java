/*
 * Database row with the two settings the lighter builder reads: end is passed to the filter's
 * vignette end and lightScale to its light scale. Its id is the key that CustomFilter's lighterId
 * column points to.
 */
package com.norsavik.tagg.filter.model;

import com.android.pc.ioc.db.annotation.Table;

@Table(name="LighterParam")
public class LighterParam {
    private float end;
    private float lightScale;

    private int id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getEnd() {
        return end;
    }

    public float getLightScale() {
        return lightScale;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setLightScale(float lightScale) {
        this.lightScale = lightScale;
    }
}
