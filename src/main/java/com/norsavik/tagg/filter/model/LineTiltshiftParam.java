/*
 * Database row for the line tilt-shift settings that CustomFilter links through its lineTiltId
 * column. The top and bottom focus levels go to the tilt-shift filter unchanged, and
 * clearToBlurRadius becomes that filter's focus fall-off rate. All three are 0 until set.
 */
package com.norsavik.tagg.filter.model;

import com.android.pc.ioc.db.annotation.Table;

@Table(name="LineTiltshiftParam")
public class LineTiltshiftParam {
    private float topFocusLevel;
    private float bottomFocusLevel;
    private float clearToBlurRadius;

    private int id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public float getTopFocusLevel() {
        return topFocusLevel;
    }

    public float getBottomFocusLevel() {
        return bottomFocusLevel;
    }

    public float getClearToBlurRadius() {
        return clearToBlurRadius;
    }

    public void setTopFocusLevel(float topFocusLevel) {
        this.topFocusLevel = topFocusLevel;
    }

    public void setBottomFocusLevel(float bottomFocusLevel) {
        this.bottomFocusLevel = bottomFocusLevel;
    }

    public void setClearToBlurRadius(float clearToBlurRadius) {
        this.clearToBlurRadius = clearToBlurRadius;
    }
}
