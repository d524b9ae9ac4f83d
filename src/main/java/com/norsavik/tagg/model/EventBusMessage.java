/*
 * Groups small enums used as message values; each nested type is separate, so NEW_MSG.SHOW and
 * SHOW_VIEW.SHOW are different values of different types. Receivers must match on both the enum
 * type and the constant.
 */
package com.norsavik.tagg.model;

public class EventBusMessage {
	public enum EMPTY_MESSAGE {
		EMPTY
	}

	public enum STICKER_SHARE_STATE {
		SUCCESS, FAIL
	}

	public enum GLASS_LOADING_STATE {
		SHOW, HIDE
	}

	public enum STICKER_CACHE_REFRESH {
		NEW_LIST, STORE_LIST
	}

	public enum TAGVIEW_STATE {
		SHOW, HIDE, TOUCH_ENABLE, TOUCH_DISENABLE
	}
	public enum FEED_FLOW {
		REFRESH
	}
	public enum COPY_TAG_AGREE {
		AGREE, IGNORE
	}
	public enum UNLOCK_FILTER_STATE {
		/**
		 * The trailing comma after FAIL is legal Java and adds no extra constant.
		 */
		SUCCESS, FAIL,
	}
	public enum SUB_BRAND {
		REFRESH
	}
	public enum STICKER_CACHE {
		READ_CACHE
	}
	public enum PUBLISH_IMG {
		LOAD_IMG
	}
	public enum DEL_MOMENT {
		REFRESH
	}
	public enum CLOSE_ACTIVITY {
		CLOSE
	}
	public enum CLOSE_POST_FLOW_ACTIVITY {
		CLOSE
	}
	public enum SYNC_OAUTH_TYPE {
		INS, FB, TW
	}
	public enum NEW_MSG {
		SHOW, HIDE
	}
	public enum SHOW_VIEW{
		SHOW, HIDE
	}
	public enum SHOW_REFRESH {
		SHOW, HIDE
	}
	public enum PAGE_STATE {
		SCROLL
	}

	public enum SHOW_3D_GUIDE {
		SHOW
	}
}
