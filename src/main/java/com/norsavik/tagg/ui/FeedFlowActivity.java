package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.ui.common.AbsActivity;
import com.norsavik.tagg.ui.fragment.base.BaseFragment;
import com.norsavik.tagg.ui.fragment.factory.FeedFlowFragmentFactory;

/**
 * Hosts a feed fragment, chosen by the type in MyApplication.app.postPageParam, inside the
 * fragment container. It also manages a guide overlay. When a SHOW_3D_GUIDE message arrives and
 * the activity is resumed, the overlay is shown once and the "show_video_guide" preference is set
 * so that it does not appear again. While the overlay is visible, Back or a tap on it hides the
 * overlay instead of closing the screen.
 */
public class FeedFlowActivity extends AbsActivity {

    @Bind(R.id.rlayout_3d_guide_container)
    RelativeLayout rlayout3dGuideContainer;

    /**
     * Tracks the onResume and onPause calls so that the guide is not shown while the activity is
     * paused.
     */
    private boolean isPause = false;

    BaseFragment fragment;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feed_flow;
    }

    @Override
    public void setupViews() {
        fragment = FeedFlowFragmentFactory.getFeedFlowFrament(MyApplication.app.postPageParam.getType());
        getFragmentManager().beginTransaction().replace(R.id.flayout_fragment_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onBackPressed() {
        if (rlayout3dGuideContainer.getVisibility() == View.VISIBLE) {
            rlayout3dGuideContainer.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @OnClick(R.id.rlayout_3d_guide_container)
    public void on3dGuideContainerClicked() {
        rlayout3dGuideContainer.setVisibility(View.GONE);
    }

    /**
     * Named for the event bus's main-thread delivery. The preference is set at the moment the
     * guide is shown, so later messages are ignored.
     */
    public void onEventMainThread(EventBusMessage.SHOW_3D_GUIDE show_3d_guide) {
        if (!InitManager.getInstance().getBooleanPref("show_video_guide") && !isPause) {
            rlayout3dGuideContainer.setVisibility(View.VISIBLE);
            InitManager.getInstance().putBooleanPref("show_video_guide", true);
        }
    }


}
