/*
 * Adjusts highlights through one float uniform. The fragment shader takes each pixel's luminance
 * with weights 0.3, 0.59 and 0.11, and turns it and the highlights setting into a gray tone. That
 * tone is then overlay-blended onto the source, clamped to 0..1, with alpha set to 1. The value
 * lives in a field: onInit applies it, and the setter writes it again once the filter is
 * initialized.
 */
package com.norsavik.customfilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageHighlightFilter extends GPUImageFilter {

    private int highlightsLocation;
    /**
     * At the default 1 the tone is max(luminance, 0.5), so pixels with luminance at or below 0.5
     * keep their color and brighter ones get brighter.
     */
    private float highlights = 1;

    public GPUImageHighlightFilter() {
        // An overlay tone of 0.5 returns the source channel unchanged, since c(1−c) + c·c = c. At
        // highlights 0.5 both tones reduce to 0.5 and the image is left as it is. At 0 the tone is
        // min(1 − luminance, 0.5), so a pixel with luminance 0.8 gets tone 0.2 and darkens.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",

                        "uniform sampler2D inputImageTexture;\n" +
                        "     varying highp vec2 textureCoordinate;\n" +
                        "     \n" +
                        "     uniform lowp float highlights;\n" +
                        "     \n" +
                        "     const mediump vec3 luminanceWeighting = vec3(0.3, 0.59, 0.11);\n" +
                        "     \n" +
                        "     lowp vec4 blend_overlay(lowp vec4 color1, lowp vec4 color2) {\n" +
                        "         \n" +
                        "         lowp vec4 res = vec4(" +
                        "                              (2.0 * color1.r * color2.r) * (1.0 - color1.r) + (1.0 - 2.0 * (1.0 - color1.r) * (1.0 - color2.r)) * color1.r," +
                        "                              (2.0 * color1.g * color2.g) * (1.0 - color1.g) + (1.0 - 2.0 * (1.0 - color1.g) * (1.0 - color2.g)) * color1.g," +
                        "                              (2.0 * color1.b * color2.b) * (1.0 - color1.b) + (1.0 - 2.0 * (1.0 - color1.b) * (1.0 - color2.b)) * color1.b," +
                        "                              1.0" +
                        "                              );\n" +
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
                        "        lowp float highlightsRevert = 1.0 - highlights;\n" +
                        "        \n" +
                        "        gray = gray * (1.0 - highlightsRevert * 2.0) + 0.5 * (highlightsRevert * 2.0);\n" +
                        "        gray = gray > 0.5 ? gray : 0.5;\n" +
                        "        \n" +
                        "        revert = revert * (highlightsRevert * 2.0 - 1.0) + 0.5 * (2.0 - highlightsRevert * 2.0);\n" +
                        "        \n" +
                        "        revert = revert <= 0.5 ? revert : 0.5;\n" +
                        "        \n" +
                        "        lowp float current = highlightsRevert < 0.5 ? gray : revert;\n" +
                        "        \n" +
                        "        lowp vec4 overlay = vec4(vec3(current),1.0);\n" +
                        "        \n" +
                        "        gl_FragColor = blend_overlay(source,overlay);\n" +
                        "        \n" +
                        "        \n" +
                        "    }\n");
    }

    @Override
    public void onInit() {
        super.onInit();
        // The location exists only once super.onInit() has linked the program.
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");


        // The value set before init, or the default 1.
        setFloat(highlightsLocation, highlights);
    }

    /**
     * Before init only the field is set, and onInit applies it.
     */
    public void setHighlights(float highlights) {
        this.highlights = highlights;
        if (isInitialized()) {
            setFloat(highlightsLocation, highlights);
        }
    }
}
