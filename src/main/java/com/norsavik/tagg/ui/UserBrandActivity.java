/*
 * Hosts a UserBrandFeedFlowFragment. The base class supplies the feed-flow layout through
 * getLayoutResId, and setupViews replaces whatever fills the container with a new fragment.
 */
package com.norsavik.tagg.ui;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.ui.common.AbsActivity;
import com.norsavik.tagg.ui.fragment.feedflow.UserBrandFeedFlowFragment;

public class UserBrandActivity extends AbsActivity {

    private UserBrandFeedFlowFragment fragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feed_flow;
    }


    @Override
    public void setupViews() {
        PostPageParam pageParam = MyApplication.app.postPageParam;

        fragment = new UserBrandFeedFlowFragment();

        // commit is asynchronous, so the fragment attaches after setupViews returns.
        getFragmentManager().beginTransaction().replace(R.id.flayout_fragment_container, fragment).commit();
    }
}
