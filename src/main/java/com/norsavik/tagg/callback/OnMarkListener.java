/*
 * Callback contract receiving the TagView that was clicked, long-clicked or deleted.
 */
package com.norsavik.tagg.callback;

import com.norsavik.tagg.ui.widget.TagView;

public interface OnMarkListener {

    void onMarkClicked(TagView tagView);

    void onMarkLongClicked(TagView tagView);

    void onMarkDeleted(TagView tagView);
}
