/*
 * A radio button whose label is drawn bold while checked and in the default typeface otherwise; it
 * overrides setChecked, which both direct calls and user clicks through toggle() pass through.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TaggerRadioButton extends RadioButton{

	public TaggerRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TaggerRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaggerRadioButton(Context context) {
		super(context);
	}
	
	
	
	@Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
        	
        	setTypeface(Typeface.DEFAULT_BOLD);
        } else {
        	setTypeface(Typeface.DEFAULT);
        }
    }

}
