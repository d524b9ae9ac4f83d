/*
 * Builds its content in code. Both show variants call create, which makes a title-less dialog
 * holding a rounded, translucent black box with a spinner above a text line; each variant then
 * sets the cancel behavior and listeners before showing. The window itself is made transparent, so
 * only the box is visible, centered, with the screen behind lightly dimmed.
 */
package com.norsavik.tagg.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dimmed loading box: a spinner over an optional message, shown at once by show.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	/**
	 * @param cancelable whether back cancels the box, calling cancelListener.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = create(context, message, indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * Back keys go to keyListener first; the box stays cancelable.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			DialogInterface.OnCancelListener cancelListener, DialogInterface.OnKeyListener keyListener) {
		ProgressHUD dialog = create(context, message, indeterminate);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		dialog.setOnKeyListener(keyListener);
		dialog.show();
		return dialog;
	}

	private static ProgressHUD create(Context context, CharSequence message, boolean indeterminate) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This is the padding unit of 16 dp. The corner radius and the gap above the text are half
		// of it, for example 48 px and 24 px at density 3.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		// Alpha 0xCC is 204 of 255, about 80 percent opaque black.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(pad / 2);
		box.setBackground(bg);

		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(indeterminate);
		box.addView(progress);

		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setPadding(0, pad / 2, 0, 0);
		// An empty or null message hides the text view, so the box shrinks to the spinner alone.
		if (TextUtils.isEmpty(message)) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
		box.addView(text);

		dialog.setContentView(box);
		// A transparent window background means only the rounded box is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.getWindow().setDimAmount(0.2f);
		return dialog;
	}
}
