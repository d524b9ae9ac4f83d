/*
 * Keeps the shader's two uniforms in step with Java fields: onInit looks up their locations,
 * onInitialized uploads the stored factor and texel step, and the setters and onOutputSizeChanged
 * upload again when a value or the output size changes. Values set before initialisation are only
 * stored, and take effect at onInitialized.
 */
package com.norsavik.customfilter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Edge-preserving smoothing, used for faces. Each pixel becomes a weighted mean of its 5x5
 * neighbourhood: a neighbour weighs less the farther it lies and the more its colour differs from
 * the centre pixel, so skin is smoothed while edges stay sharp.
 */
public class GPUImageBilateralFilter extends GPUImageFilter {

    /**
     * Spatial weight exp(-d²/8) is 1 at the centre and exp(-1) ≈ 0.37 at offset (2,2). Range
     * weight falls linearly to 0 at colour distance 1/factor, e.g. 0.25 at the default 4. The
     * centre tap always weighs 1, so weightSum never reaches 0.
     */
    private static final String BILATERAL_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 texelStep;\n" +
            "uniform float distanceNormalizationFactor;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 centre = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    float weightSum = 0.0;\n" +
            "    for (int x = -2; x <= 2; x++) {\n" +
            "        for (int y = -2; y <= 2; y++) {\n" +
            "            vec2 offset = vec2(float(x), float(y));\n" +
            "            vec3 tap = texture2D(inputImageTexture, textureCoordinate + offset * texelStep).rgb;\n" +
            "            float spatialWeight = exp(-dot(offset, offset) / 8.0);\n" +
            "            float rangeWeight = max(0.0, 1.0 - distance(tap, centre.rgb) * distanceNormalizationFactor);\n" +
            "            sum += tap * spatialWeight * rangeWeight;\n" +
            "            weightSum += spatialWeight * rangeWeight;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(sum / weightSum, centre.a);\n" +
            "}";

    private int texelStepLocation;
    private int distanceNormalizationFactorLocation;
    // A larger factor lets smaller colour differences count as an edge, so it smooths less.
    private float distanceNormalizationFactor = 4.0f;
    // The distance in pixels between neighbouring taps.
    private float texelSpacingMultiplier = 1.0f;

    public GPUImageBilateralFilter() {
        super(NO_FILTER_VERTEX_SHADER, BILATERAL_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelStepLocation = GLES20.glGetUniformLocation(getProgram(), "texelStep");
        distanceNormalizationFactorLocation = GLES20.glGetUniformLocation(getProgram(), "distanceNormalizationFactor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setDistanceNormalizationFactor(distanceNormalizationFactor);
        applyTexelStep();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        applyTexelStep();
    }

    public void setDistanceNormalizationFactor(float factor) {
        distanceNormalizationFactor = factor;
        // Before onInit the uniform location is not yet known, so the value is only stored for
        // onInitialized to send.
        if (isInitialized()) {
            setFloat(distanceNormalizationFactorLocation, factor);
        }
    }

    public void setTexelSpacingMultiplier(float multiplier) {
        texelSpacingMultiplier = multiplier;
        // Also works before init: the value is kept, and applyTexelStep runs again from
        // onInitialized and on size changes.
        applyTexelStep();
    }

    private void applyTexelStep() {
        // texelStep is the multiplier divided by the output size, so nothing is sent until a
        // non-zero size is known; e.g. 1.0 at 720 px wide gives 1/720.
        if (isInitialized() && mOutputWidth > 0 && mOutputHeight > 0) {
            setFloatVec2(texelStepLocation, new float[]{
                    texelSpacingMultiplier / mOutputWidth, texelSpacingMultiplier / mOutputHeight});
        }
    }
}
