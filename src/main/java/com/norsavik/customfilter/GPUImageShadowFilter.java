/*
 * Darkens or lightens a picture's shadows with an overlay blend whose blend layer is a grey level
 * taken from each pixel's luminance. With shadows below 0.5, the layer is the luminance lifted
 * towards 0.5 and capped at 0.5, so it can only darken. From 0.5 up, the layer is the inverted
 * luminance, pulled towards 0.5 and floored at 0.5, so it can only lighten. The one uniform is
 * cached in a field, uploaded in onInit, and uploaded by setShadows once the filter is
 * initialised.
 */
package com.norsavik.customfilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageShadowFilter extends GPUImageFilter{

    /**
     * Per channel, blend_overlay works out to c1 + 4(c2 − 0.5)·c1·(1 − c1). A grey of 0.5
     * therefore leaves the colour as it is, channels at 0 or 1 never change, and alpha comes out
     * as 1. Example with shadows 0 and all channels at 0.2: the grey stays 0.2, and each channel
     * becomes 0.2 − 4·0.3·0.2·0.8 ≈ 0.008. At shadows 0.5 the grey is exactly 0.5, so the image is
     * unchanged.
     */
    public static final String EFFECT_SHADOW_FRAGMENT_SHADER = "uniform sampler2D inputImageTexture;\n" +
            "     varying highp vec2 textureCoordinate;\n" +
            "     \n" +
            "     uniform lowp float shadows;\n" +
            "     \n" +
            "     const mediump vec3 luminanceWeighting = vec3(0.3, 0.59, 0.11);\n" +
            "     \n" +
            "     lowp vec4 blend_overlay(lowp vec4 color1, lowp vec4 color2) {\n" +
            "         \n" +
            "         lowp vec4 res = vec4(                              (2.0 * color1.r * color2.r) * (1.0 - color1.r) + (1.0 - 2.0 * (1.0 - color1.r) * (1.0 - color2.r)) * color1.r,                              (2.0 * color1.g * color2.g) * (1.0 - color1.g) + (1.0 - 2.0 * (1.0 - color1.g) * (1.0 - color2.g)) * color1.g,                              (2.0 * color1.b * color2.b) * (1.0 - color1.b) + (1.0 - 2.0 * (1.0 - color1.b) * (1.0 - color2.b)) * color1.b,                              1.0                              );\n" +
            "         \n" +
            "         res = clamp(res, 0.0, 1.0);\n" +
            "         \n" +
            "         return res ;\n" +
            "         \n" +
            "     }\n" +
            "     \n" +
            "     \n" +
            "     void main()\n" +
            "    {\n" +
            "        lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n" +
            "        lowp float gray = dot(source.rgb, luminanceWeighting);\n" +
            "        lowp float revert = 1.0 - gray;\n" +
            "        \n" +
            "        gray = gray * (1.0 - shadows * 2.0) + 0.5 * (shadows * 2.0);\n" +
            "        gray = gray < 0.5 ? gray : 0.5;\n" +
            "        \n" +
            "        revert = revert * (shadows * 2.0 - 1.0) + 0.5 * (2.0 - shadows * 2.0);\n" +
            "        \n" +
            "        revert = revert >= 0.5 ? revert : 0.5;\n" +
            "        \n" +
            "        lowp float current = shadows < 0.5 ? gray : revert;\n" +
            "        \n" +
            "        lowp vec4 overlay = vec4(vec3(current),1.0);\n" +
            "        \n" +
            "        gl_FragColor = blend_overlay(source,overlay);\n" +
            "\n" +
            "        \n" +
            "    }\n";

    private int shadowsLocation;
    /**
     * The default 0.0 is the strongest darkening setting, and 0.5 is neutral.
     */
    private float shadows = 0.0f;
    public GPUImageShadowFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",EFFECT_SHADOW_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(),"shadows");
        setFloat(shadowsLocation, shadows);
    }

    /**
     * Before onInit() has run, the value is only kept, and onInit() applies it.
     */
    public void setShadows(float shadows) {
        this.shadows = shadows;
        if (isInitialized()) {
            setFloat(shadowsLocation, shadows);
        }
    }
}
