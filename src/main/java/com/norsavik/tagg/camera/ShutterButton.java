/*
 * Image view that reports press-state changes and clicks to a single OnShutterButtonListener.
 * drawableStateChanged compares isPressed with the last state it saw. A press is reported at once,
 * while a release is posted to run later on the view's message queue. Clicks are forwarded after
 * the standard click handling.
 */
package com.norsavik.tagg.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShutterButton extends ImageView {
    /**
     * Last press state seen, used so that only real changes are dispatched.
     */
    private boolean pressed;
    private OnShutterButtonListener listener;

    public ShutterButton(Context context) {
        super(context);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        if (pressed != this.pressed) {
            if (pressed) {
                this.dispatchPressed(pressed);
            } else {

                // The runnable captures the local pressed, which is false in this branch, so it
                // reports the release even if the state changes before it runs.
                this.post(new Runnable() {
                    public void run() {
                        dispatchPressed(pressed);
                    }
                });
            }
            this.pressed = pressed;
        }
    }

    private void dispatchPressed(boolean pressed) {
        if (this.listener != null) {
            this.listener.onShutterButtonPressed(this, pressed);
        }
    }

    @Override
    public boolean performClick() {
        // The listener is told about the click whether or not super handled it, and super's result
        // is still returned.
        boolean handled = super.performClick();
        if (this.listener != null) {
            this.listener.onShutterButtonClick(this);
        }
        return handled;
    }

    public interface OnShutterButtonListener {
        void onShutterButtonPressed(ShutterButton button, boolean pressed);

        void onShutterButtonClick(ShutterButton button);
    }
}
