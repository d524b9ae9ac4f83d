/*
 * Splits the color channels sideways for a damaged-image look. The vertex shader passes position
 * and texture coordinate through unchanged. The fragment shader takes red from 0.015 to the right
 * of each pixel, blue from 0.015 to the left and green from the pixel itself, and writes alpha 1.
 * The filter has no uniforms of its own beyond the input texture.
 */
package com.norsavik.customfilter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageBrokenFilter extends GPUImageFilter {

    public GPUImageBrokenFilter() {
        // The offsets are in texture coordinates, so on a 1000-pixel-wide image each one is 15
        // pixels. At x 0.5, red is read at 0.515 and blue at 0.485. The chain of textureRed,
        // textureBlue and textureGreen swaps in one shifted channel at a time, and the source
        // alpha is dropped.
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
                        "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "    lowp vec2 textureCoordinateR = vec2(textureCoordinate.x + 0.015, textureCoordinate.y);\n" +
                        "    lowp vec2 textureCoordinateB = vec2(textureCoordinate.x - 0.015, textureCoordinate.y);\n" +
                        "    lowp vec2 textureCoordinateG = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
                        "    \n" +
                        "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    \n" +
                        "    lowp vec4 textureColorR = texture2D(inputImageTexture, textureCoordinateR);\n" +
                        "    lowp vec4 textureColorG = texture2D(inputImageTexture, textureCoordinateG);\n" +
                        "    lowp vec4 textureColorB = texture2D(inputImageTexture, textureCoordinateB);\n" +//滤镜破损效果
                        "    \n" +
                        "    lowp vec4 textureRed = vec4(textureColorR.r,textureColor.g,textureColor.b,1.0);\n" +
                        "    lowp vec4 textureBlue = vec4(textureRed.r,textureRed.g,textureColorB.b,1.0);\n" +
                        "    lowp vec4 textureGreen = vec4(textureBlue.r,textureColorG.g,textureBlue.b,1.0);    \n" +
                        "    gl_FragColor = textureGreen;\n" +
                        " }");
    }

    /**
     * Adds nothing to the base setup, because the shader declares no extra uniforms to look up.
     */
    @Override
    public void onInit() {
        super.onInit();
    }

}
