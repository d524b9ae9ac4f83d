/*
 * Requests tag moments with the inherited value field as the tag id. It overrides parsing because
 * this action's data is a TagDetailBean that wraps the moment list, rather than the list itself.
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.TagDetailBean;
import com.norsavik.tagg.ui.fragment.base.BasePostFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TagFeedFlowFragment extends BasePostFragment {

    @Override
    protected String getActionName() {
        return "tagmoment";
    }


    @Override
    protected ActionParams getActionParams() {
        ActionParams params = super.getActionParams();
        params.setTid(value);
        return params;
    }

    @Override
    protected List<MomentBean> parseMomentBean(String result) {
        Gson gson = new Gson();
        // Unwraps two layers, the ActionResponse and then the TagDetailBean, and returns the inner
        // list to the base-class caller.
        ActionResponse<TagDetailBean> tagDetailBeanActionResponse = gson.fromJson(result, new TypeToken<ActionResponse<TagDetailBean>>() {
        }.getType());
        TagDetailBean tagDetailBean = tagDetailBeanActionResponse.getData();
        return tagDetailBean.getList();
    }
}
