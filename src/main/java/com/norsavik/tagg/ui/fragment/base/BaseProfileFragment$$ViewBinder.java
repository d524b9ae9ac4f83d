/*
 * Binds five views from the inflated profile layout into fields of a BaseProfileFragment subclass,
 * and clears them again on unbind. For each field, bind looks up the id with findRequiredView and
 * then converts the view to the field's type with castView. The quoted field name is the label
 * passed to the finder for that lookup.
 */
package com.norsavik.tagg.ui.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class BaseProfileFragment$$ViewBinder<T extends BaseProfileFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup must come before the cast for the same id, because the local view is reused
        // for every field in turn.
        view = finder.findRequiredView(source, R.id.rl_home_profile_title, "field 'rlayoutTitle'");
        target.rlayoutTitle = finder.castView(view, R.id.rl_home_profile_title, "field 'rlayoutTitle'");
        view = finder.findRequiredView(source, R.id.iv_profile_back, "field 'ivProfileBack'");
        target.ivProfileBack = finder.castView(view, R.id.iv_profile_back, "field 'ivProfileBack'");
        view = finder.findRequiredView(source, R.id.iv_profile_enter_news, "field 'ivProfileNews'");
        target.ivProfileNews = finder.castView(view, R.id.iv_profile_enter_news, "field 'ivProfileNews'");
        view = finder.findRequiredView(source, R.id.user_profile_nick, "field 'nickNameInTitle'");
        target.nickNameInTitle = finder.castView(view, R.id.user_profile_nick, "field 'nickNameInTitle'");
        view = finder.findRequiredView(source, R.id.user_profile_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.user_profile_listview, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        // These are the same five fields that bind set, so the fragment keeps no view references
        // after unbind.
        target.rlayoutTitle = null;
        target.ivProfileBack = null;
        target.ivProfileNews = null;
        target.nickNameInTitle = null;
        target.mListView = null;
    }
}
