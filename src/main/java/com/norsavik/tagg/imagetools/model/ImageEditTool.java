/*
 * Shared tool state: a name, an icon key, a current value and a default of 50 that subclasses may
 * replace.
 */
package com.norsavik.tagg.imagetools.model;

/**
 * 图片编辑工具的基类
 * 
 */
public abstract class ImageEditTool {

    protected float defaultValue = 50;
    protected float value;
    protected String icon;
    protected String name;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
