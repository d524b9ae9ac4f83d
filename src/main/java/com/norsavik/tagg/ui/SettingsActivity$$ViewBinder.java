/*
 * Connects SettingsActivity's layout to its fields and its click handler. bind looks up each
 * required view by id and stores the three TextView fields on the target. It also attaches a
 * debouncing click listener to eleven views, and all of them forward to the single target.click
 * method, which tells them apart by view id. unbind clears the three field references after the
 * parent class has done its own clearing. bind needs the target's layout to be inflated already,
 * because every lookup is required.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so the views that BaseAppCompatActivity declares are bound
        // before this class's own views are looked up.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error that quotes the description text when the id is
        // absent from the layout. A layout change that drops one of these ids therefore breaks
        // bind instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_cache_num, "field 'tvCacheNum' and method 'click'");
        target.tvCacheNum = finder.castView(view, R.id.tv_cache_num, "field 'tvCacheNum'");
        // DebouncingOnClickListener forwards a tap to doClick only when another click has not just
        // been handled, so a quick double tap does not run the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.version, "field 'tvVersion' and method 'click'");
        target.tvVersion = finder.castView(view, R.id.version, "field 'tvVersion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // tvTitleName is bound as a field only and gets no click listener.
        target.tvTitleName = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'"), R.id.tv_title_name, "field 'tvTitleName'");

        ((View) finder.findRequiredView(source, R.id.iv_title_back, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.about, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.share, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rate, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.feedback, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.privacy, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.terms, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.clear, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.logout, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the three fields are set to null; the listeners attached in bind stay on their
        // views.
        target.tvCacheNum = null;
        target.tvVersion = null;
        target.tvTitleName = null;
    }
}
