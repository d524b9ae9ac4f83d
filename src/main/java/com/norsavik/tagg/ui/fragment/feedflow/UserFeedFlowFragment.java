/*
 * Requests a user's profile moments through the shared post-fragment flow, passing the inherited
 * value field as the other user id parameter.
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.ui.fragment.base.BasePostFragment;

public class UserFeedFlowFragment extends BasePostFragment {
    @Override
    protected String getActionName() {
        return "getprofilemoments";
    }

    @Override
    protected ActionParams getActionParams() {
        ActionParams params = super.getActionParams();
        params.setOtheruid(value);
        return params;
    }
}
