/*
 * Single-method callback; implementers respond to each onNext call.
 */
package com.norsavik.tagg.ui.framework;

public interface OnListLoadMoreEvent {

    void onNext();
}
