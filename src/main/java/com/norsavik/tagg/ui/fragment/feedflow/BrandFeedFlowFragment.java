/*
 * Requests brand moments through the shared post-fragment flow, passing the inherited value field
 * as the brand id parameter.
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.ui.fragment.base.BasePostFragment;

public class BrandFeedFlowFragment extends BasePostFragment {
    @Override
    protected String getActionName() {
        return "getbrendmoment";
    }

    @Override
    protected ActionParams getActionParams() {
        ActionParams params = super.getActionParams();
        params.setBid(value);
        return params;
    }
}
