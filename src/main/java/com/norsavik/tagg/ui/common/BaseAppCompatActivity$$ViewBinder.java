/*
 * Generated ButterKnife binder: bind finds R.id.rlayout_title in the source, casts it to
 * RelativeLayout and stores it in the target's rlayoutTitle field. findRequiredView throws when
 * the view is absent, and unbind clears the field.
 */
package com.norsavik.tagg.ui.common;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;

public class BaseAppCompatActivity$$ViewBinder<T extends BaseAppCompatActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rlayout_title, "field 'rlayoutTitle'");
        target.rlayoutTitle = (RelativeLayout) finder.castView(view, R.id.rlayout_title, "field 'rlayoutTitle'");
    }

    @Override
    public void unbind(T target) {
        target.rlayoutTitle = null;
    }
}
