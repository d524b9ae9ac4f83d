/*
 * Callback contract with one no-argument notification each for a left-button and a right-button
 * click.
 */
package com.norsavik.tagg.callback;

public interface DialogButtonListener {
    void onLeftButtonClicked();
    void onRightButtonClicked();
}
