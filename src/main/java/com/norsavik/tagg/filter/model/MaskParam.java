/*
 * Database row for one mask layer of a CustomFilter, holding an image name that is loaded as a
 * bitmap and a type passed with that bitmap to the blend filter. The filter field maps filterId
 * back to the owning CustomFilter.
 */
package com.norsavik.tagg.filter.model;

import com.android.pc.ioc.db.annotation.Foreign;
import com.android.pc.ioc.db.annotation.Table;

@Table(name="MaskParam")
public class MaskParam {
    /**
     * A null or empty name makes CustomFilter skip this mask when building its filter group.
     */
    private String maskImageName;
    private int maskType;

    /**
     * This filterId column is the one CustomFilter's maskParams list is looked up by, so it ties
     * the row to its preset.
     */
    @Foreign(column="filterId", foreign="id")
    private CustomFilter filter;

    private int id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaskImageName() {
        return maskImageName;
    }

    public int getMaskType() {
        return maskType;
    }

    public void setMaskImageName(String maskImageName) {
        this.maskImageName = maskImageName;
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    public CustomFilter getFilter() {
        return filter;
    }

    public void setFilter(CustomFilter filter) {
        this.filter = filter;
    }
}
