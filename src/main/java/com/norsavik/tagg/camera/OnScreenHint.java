/*
 * Shows a small hint view as a window added straight through WindowManager, placed by gravity,
 * offsets and margins. makeText inflates on_screen_hint and sets its message text. show and hide
 * only post runnables to a Handler, and the actual adding and removing happens in handleShow and
 * handleHide on that Handler's thread. shownView records which view is currently attached, so
 * showing the same view again does nothing, and showing a different view first removes the old
 * one.
 */
package com.norsavik.tagg.camera;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsavik.tagg.R;

public class OnScreenHint {
    int yOffset;
    int xOffset;
    float horizontalMargin;
    float verticalMargin;
    View view;
    View shownView;
    int gravity = 81;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Handler() binds to the looper of the thread that builds the hint, so that thread needs a
     * looper; show and hide just post to it.
     */
    private final Handler handler = new Handler();
    private final Runnable showRunnable = new Runnable() {
        public void run() {
            OnScreenHint.this.handleShow();
        }
    };
    private final Runnable hideRunnable = new Runnable() {
        public void run() {
            OnScreenHint.this.handleHide();
        }
    };

    public OnScreenHint(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Only yOffset comes from a resource; xOffset and both margins start at 0 unless set
        // directly.
        this.yOffset = context.getResources().getDimensionPixelSize(R.dimen.hint_y_offset);

        this.layoutParams.height = -2;
        this.layoutParams.width = -2;
        this.layoutParams.flags = 24;
        this.layoutParams.format = -3;
        this.layoutParams.type = 1000;
        this.layoutParams.setTitle("OnScreenHint");
    }

    public void show() {
        // show needs view set first; hide has no such check, since handleHide copes with nothing
        // being shown.
        if (this.view == null) {
            throw new RuntimeException("setView must have been called");
        }
        this.handler.post(this.showRunnable);
    }

    public void hide() {
        this.handler.post(this.hideRunnable);
    }

    public static OnScreenHint makeText(Context context, CharSequence text) {
        OnScreenHint hint = new OnScreenHint(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.on_screen_hint, null);

        TextView tv = (TextView) v.findViewById(R.id.message);

        tv.setText(text);

        // Sets the package-private view; setText later relies on the R.id.message TextView inside
        // it.
        hint.view = v;
        return hint;
    }

    public void setText(CharSequence s) {
        if (this.view == null) {
            throw new RuntimeException("This OnScreenHint was not created with OnScreenHint.makeText()");
        }
        TextView tv = (TextView) this.view.findViewById(R.id.message);
        if (tv == null) {
            throw new RuntimeException("This OnScreenHint was not created with OnScreenHint.makeText()");
        }
        tv.setText(s);
    }

    private synchronized void handleShow() {
        // Identity comparison: showing the view already on screen is skipped, while a new view
        // first hides the previous one.
        if (this.shownView != this.view) {
            handleHide();
            this.shownView = this.view;

            int gravity = this.gravity;
            this.layoutParams.gravity = gravity;
            // With the default 81, 81 & 7 is 1 and 81 & 0x70 is 80, so neither weight is set; only
            // full masks of 7 or 112 set a weight.
            if ((gravity & 7) == 7) {
                this.layoutParams.horizontalWeight = 1.0F;
            }
            if ((gravity & 0x70) == 112) {
                this.layoutParams.verticalWeight = 1.0F;
            }
            this.layoutParams.x = this.xOffset;
            this.layoutParams.y = this.yOffset;
            this.layoutParams.verticalMargin = this.verticalMargin;
            this.layoutParams.horizontalMargin = this.horizontalMargin;
            // Detaches the view from any window it is still attached to, so it is added from a
            // parentless state.
            if (this.shownView.getParent() != null) {
                this.windowManager.removeView(this.shownView);
            }
            this.windowManager.addView(this.shownView, this.layoutParams);
        }
    }

    private synchronized void handleHide() {
        // shownView is cleared even when the view had no parent, so the next show adds it again.
        if (this.shownView != null) {
            if (this.shownView.getParent() != null) {
                this.windowManager.removeView(this.shownView);
            }
            this.shownView = null;
        }
    }
}
