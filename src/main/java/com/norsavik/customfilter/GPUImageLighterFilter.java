/*
 * Scales each pixel's RGB by a factor that peaks at the image centre and falls off with distance
 * from it, and leaves alpha as it is. The fragment shader takes the distance d from texture
 * coordinate (0.5, 0.5). It turns d into percent = 1 − smoothstep(0, vignetteEnd, d) and
 * multiplies the colour by percent × lightScaleValue. onInit looks up both uniforms and uploads
 * the cached field values. After that, each setter uploads its value straight away.
 */
package com.norsavik.customfilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageLighterFilter extends GPUImageFilter {

    /**
     * With the defaults (scale 1.25, end 1.0), the centre is scaled 1.25x. A corner, at
     * distance 0.707, gets about 0.21 * 1.25 = 0.26x. A fixed-point framebuffer clamps values
     * above 1.0.
     */
    public static final String EFFECT_LIGHT_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " \n" +
            " uniform highp float lightScaleValue;\n" +
            " uniform highp float vignetteEnd;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 sourceImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
            "    lowp float percent = 1.0 -  smoothstep(0.0, vignetteEnd, d);\n" +
            "    \n" +
            "    lowp float scaleEndPer = percent * lightScaleValue;\n" +
            "    \n" +
            "    lowp vec4 imageResult = vec4(1.0);\n" +
            "    imageResult.r = sourceImageColor.r * scaleEndPer;\n" +
            "    imageResult.g = sourceImageColor.g * scaleEndPer;\n" +
            "    imageResult.b = sourceImageColor.b * scaleEndPer;\n" +
            "    imageResult.a = sourceImageColor.a;\n" +
            "    \n" +
            "    gl_FragColor = imageResult;\n" +
            " }";

    /**
     * Uniform handles, which are only valid once onInit() has looked them up; until then they hold
     * 0.
     */
    private int lightScaleLocation;
    private int vignetteEndLocation;
    /**
     * Cached copies of the uniforms, so that values set before initialisation are not lost.
     */
    private float lightScaleValue = 1.25f;
    private float vignetteEnd = 1.0f;

    public GPUImageLighterFilter() {
        // Pass-through vertex stage: positions go out unchanged, and the texture coordinate is
        // handed to the fragment shader as it is.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", EFFECT_LIGHT_FRAGMENT_SHADER);

    }

    @Override
    public void onInit() {
        super.onInit();
        lightScaleLocation = GLES20.glGetUniformLocation(getProgram(), "lightScaleValue");
        vignetteEndLocation = GLES20.glGetUniformLocation(getProgram(),"vignetteEnd");
        // The values set before onInit(), or the defaults; the setters only keep them until then.
        setFloat(lightScaleLocation,lightScaleValue);
        setFloat(vignetteEndLocation,vignetteEnd);
    }

    public void setLightScaleValue(float lightScaleValue) {
        this.lightScaleValue = lightScaleValue;
        if (isInitialized()) {
            setFloat(lightScaleLocation,lightScaleValue);
        }
    }

    /**
     * vignetteEnd is the distance at which the factor reaches 0. GLSL leaves smoothstep undefined
     * when its lower edge is not below the upper one, so values of 0 or less give undefined
     * results.
     */
    public void setVignetteEnd(float vignetteEnd) {
        this.vignetteEnd = vignetteEnd;
        if (isInitialized()) {
            setFloat(vignetteEndLocation,vignetteEnd);
        }
    }
}
