/*
 * Maps an integer feed-flow type to a new fragment instance. The caller passes a FEED_FLOW_TYPE
 * position, the method turns it into the enum constant, and then builds the matching feed-flow
 * fragment. Each fragment supplies its own server action name and request parameters.
 */
package com.norsavik.tagg.ui.fragment.factory;

import com.norsavik.tagg.ui.fragment.base.BaseFeedFlowFragment;
import com.norsavik.tagg.ui.fragment.base.BaseFragment;
import com.norsavik.tagg.ui.fragment.feedflow.BrandFeedFlowFragment;
import com.norsavik.tagg.ui.fragment.feedflow.EventFeedFlowFragment;
import com.norsavik.tagg.ui.fragment.feedflow.SinglePostFragment;
import com.norsavik.tagg.ui.fragment.feedflow.StickerFeedFlowFragment;
import com.norsavik.tagg.ui.fragment.feedflow.TagFeedFlowFragment;
import com.norsavik.tagg.ui.fragment.feedflow.UserBrandFeedFlowFragment;
import com.norsavik.tagg.ui.fragment.feedflow.UserFeedFlowFragment;

public class FeedFlowFragmentFactory {

    public static BaseFragment getFeedFlowFrament(int type) {
        BaseFeedFlowFragment fragment;
        // The lookup uses the constant's declaration position, not its index field. The two agree
        // because the constants are declared 0 to 6 in order, so type 3 yields TAG. A type below 0
        // or above 6 throws ArrayIndexOutOfBoundsException here.
        FEED_FLOW_TYPE flowType = FEED_FLOW_TYPE.values()[type];
        switch (flowType) {
            case STICKER:
                fragment = new StickerFeedFlowFragment();
                break;
            case USER_FEED:
                fragment = new UserFeedFlowFragment();
                break;
            case BRAND:
                fragment = new BrandFeedFlowFragment();
                break;
            case TAG:
                fragment = new TagFeedFlowFragment();
                break;
            case EVENT:
                fragment = new EventFeedFlowFragment();
                break;
            case USER_BRAND:
                fragment = new UserBrandFeedFlowFragment();
                break;
            case SINGLE_POST:
                fragment = new SinglePostFragment();
                break;
            default:
                fragment = new TagFeedFlowFragment();
                break;
        }
        return fragment;
    }

    public enum FEED_FLOW_TYPE {
        STICKER(0),
        USER_FEED(1),
        BRAND(2),
        TAG(3),
        EVENT(4),
        USER_BRAND(5),
        SINGLE_POST(6);

        /**
         * Mirrors the declaration position, which is what the factory actually reads, so
         * reordering or inserting constants changes which fragment a given int selects.
         */
        private int index;

        FEED_FLOW_TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
