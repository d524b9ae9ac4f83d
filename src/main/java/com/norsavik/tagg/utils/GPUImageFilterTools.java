package com.norsavik.tagg.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMixBlendFilter;

public class GPUImageFilterTools {

	private GPUImageFilterTools() {
	}

	/**
	 * Sets a filter's strength from a percentage (0 to 100). For a mix blend such as dissolve the
	 * percentage is the share of the second image, so 80 gives 80% of it over 20% of the first.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		public void adjust(int percentage) {
			if (filter instanceof GPUImageMixBlendFilter) {
				((GPUImageMixBlendFilter) filter).setMix(percentage / 100.0f);
			}
		}
	}
}
