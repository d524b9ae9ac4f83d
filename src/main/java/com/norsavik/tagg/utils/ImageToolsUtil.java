/*
 * Lazily builds one shared list of image edit tools and returns that same list on every call. The
 * list order is rotate, warmth, saturation, fade, vignette, tilt-shift, sharpness, so tilt-shift
 * sits before sharpness even though sharpness is constructed first.
 */
package com.norsavik.tagg.utils;

import com.norsavik.tagg.imagetools.model.ImageEditTool;
import com.norsavik.tagg.imagetools.model.ImageToolFade;
import com.norsavik.tagg.imagetools.model.ImageToolRotate;
import com.norsavik.tagg.imagetools.model.ImageToolSaturation;
import com.norsavik.tagg.imagetools.model.ImageToolSharpness;
import com.norsavik.tagg.imagetools.model.ImageToolTiltshift;
import com.norsavik.tagg.imagetools.model.ImageToolVignette;
import com.norsavik.tagg.imagetools.model.ImageToolWarmth;

import java.util.ArrayList;

public class ImageToolsUtil {

	private static ArrayList<ImageEditTool> tools = new ArrayList<ImageEditTool>();

	public static ArrayList<ImageEditTool> getImageTools() {

		// The emptiness check is the only guard, so if a caller clears the returned list, the next
		// call fills it again with new tool objects. The build is not synchronized.
		if (tools.size() == 0) {
			ImageToolRotate imageToolRotate = new ImageToolRotate();
			ImageToolWarmth imageToolWarmth = new ImageToolWarmth();
			ImageToolSaturation imageToolSaturation = new ImageToolSaturation();
			ImageToolFade imageToolFade = new ImageToolFade();
			ImageToolVignette imageToolVignette = new ImageToolVignette();
			ImageToolSharpness imageToolSharpness = new ImageToolSharpness();
			// Tilt-shift always starts with the DEFAULT type.
			ImageToolTiltshift imageToolTiltshift = new ImageToolTiltshift(ImageToolTiltshift.TILT_SHIFT_TYPE.DEFAULT);
			
			tools.add(imageToolRotate);
			tools.add(imageToolWarmth);
			tools.add(imageToolSaturation);
			tools.add(imageToolFade);
			tools.add(imageToolVignette);
			tools.add(imageToolTiltshift);
			tools.add(imageToolSharpness);
		}

		return tools;
	}
}
