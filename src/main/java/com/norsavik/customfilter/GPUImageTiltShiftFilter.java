/*
 * Blends a sharp picture with a Gaussian-blurred one according to vertical position, which gives a
 * band of focus between two y levels with soft edges. The group holds the blur filter and a
 * two-input filter. That filter's shader mixes its first texture (sharp) with its second
 * (blurred). The three setters only pass their values on to the two-input filter.
 */
package com.norsavik.customfilter;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class GPUImageTiltShiftFilter extends GPUImageCustomFilterGroup {

    private GPUImageGaussianBlurFilter blurFilter;
    private GPUImageCustomTwoInputFilter focusFilter;

    /**
     * blurIntensity is 1 for y below topFocusLevel − falloff and 0 inside the band, and it rises
     * again past bottomFocusLevel. Example with top 0.4, bottom 0.6 and falloff 0.2: y = 0.3 gives
     * 1 − smoothstep(0.2, 0.4, 0.3) = 0.5, and y = 0.5 gives 0.
     */
    public static final String EFFECT_TILT_SHIFT_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " \n" +
            " uniform highp float topFocusLevel;\n" +
            " uniform highp float bottomFocusLevel;\n" +
            " uniform highp float focusFallOffRate;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    \n" +
            "    lowp float blurIntensity = 1.0 - smoothstep(topFocusLevel - focusFallOffRate, topFocusLevel, textureCoordinate2.y);\n" +
            "    blurIntensity += smoothstep(bottomFocusLevel, bottomFocusLevel + focusFallOffRate, textureCoordinate2.y);\n" +
            "    \n" +
            "    gl_FragColor = mix(sharpImageColor, blurredImageColor, blurIntensity);\n" +
            " }";

    public GPUImageTiltShiftFilter() {
        blurFilter = new GPUImageGaussianBlurFilter();
        focusFilter = new GPUImageCustomTwoInputFilter(EFFECT_TILT_SHIFT_FRAGMENT_SHADER);
        addFilter(blurFilter);
        addFilter(focusFilter);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    public void setTopFocusLevel(float topFocusLevel) {
        focusFilter.setTopFocusLevel(topFocusLevel);
    }

    public void setBottomFocusLevel(float bottomFocusLevel) {
        focusFilter.setBottomFocusLevel(bottomFocusLevel);
    }

    public void setFocusFallOffRate(float focusFallOffRate) {
        focusFilter.setFocusFallOffRate(focusFallOffRate);
    }
}
