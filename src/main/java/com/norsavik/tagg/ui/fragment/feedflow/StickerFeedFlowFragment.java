/*
 * Requests sticker moments through the shared post-fragment flow, passing the inherited value
 * field as the sticker id parameter.
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.ui.fragment.base.BasePostFragment;

public class StickerFeedFlowFragment extends BasePostFragment {
    @Override
    protected String getActionName() {
        return "getstickermoment";
    }

    @Override
    protected ActionParams getActionParams() {
        ActionParams params = super.getActionParams();
        params.setSid(value);
        return params;
    }
}
