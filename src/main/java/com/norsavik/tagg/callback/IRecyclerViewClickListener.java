/*
 * Callback contract telling a listener which TagEventBean had its image or its text clicked.
 */
package com.norsavik.tagg.callback;

import com.norsavik.tagg.model.TagEventBean;

public interface IRecyclerViewClickListener {
    void onImageClickLisrener(TagEventBean tagEventBean);
    void onTextClickListener(TagEventBean tagEventBean);

}
