/*
 * Requests event moments through the shared post-fragment flow, passing the inherited value field
 * as the event id parameter.
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.ui.fragment.base.BasePostFragment;

public class EventFeedFlowFragment extends BasePostFragment {

    @Override
    protected String getActionName() {
        return "geteventmoment";
    }

    @Override
    protected ActionParams getActionParams() {
        ActionParams params = super.getActionParams();
        params.setEid(value);
        return params;
    }

}
