/*
 * Blurs an image everywhere except inside a circle, with a soft band at the circle's edge. The
 * group runs a Gaussian blur first and then a two-input pass. Through GPUImageCustomFilterGroup,
 * that pass gets the original image as its first texture and the blurred output as its second.
 * Each setter stores its value here and forwards it to the child filter, so onInit can replay the
 * stored values or fall back to defaults.
 */
package com.norsavik.customfilter;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class GPUImageGaussianSelectiveBlurFilter extends GPUImageCustomFilterGroup {

    private float excludeCircleRadius = -1f;
    private PointF excludeCirclePoint = null;
    private float excludeBlurSize = -1f;
    private float blurRadius = -1f;
    private float aspectRatio = -1f;
    private GPUImageGaussianBlurFilter gaussianBlurFilter;
    private GPUImageCustomTwoInputFilter customTwoInputFilter;

    public GPUImageGaussianSelectiveBlurFilter() {
        super();
        gaussianBlurFilter = new GPUImageGaussianBlurFilter();

        // The mix weight is smoothstep from radius minus blur size up to radius. With radius
        // 0.1875 and blur size 0.09375, a point 0.05 from the center stays sharp, one 0.2 away is
        // fully blurred, and one 0.140625 away is half mixed. The aspect term maps y to y·a + 0.5
        // − 0.5·a, so with a = 2, y 0.25 becomes 0.0 and distances along y count double.
        String fragmentShader =
                "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "\n" +
                        "uniform lowp float excludeCircleRadius;\n" +
                        "uniform lowp vec2 excludeCirclePoint;\n" +
                        "uniform lowp float excludeBlurSize;\n" +
                        "uniform lowp float aspectRatio;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "\tlowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "   lowp vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "\t\n" +
                        "    highp vec2 textureCoordinateToUse = vec2(textureCoordinate2.x, (textureCoordinate2.y * aspectRatio + 0.5 - 0.5 * aspectRatio));\n" +
                        "    highp float distanceFromCenter = distance(excludeCirclePoint, textureCoordinateToUse);\n" +
                        "\n" +
                        "\tgl_FragColor = mix(sharpImageColor, blurredImageColor, smoothstep(excludeCircleRadius - excludeBlurSize, excludeCircleRadius, distanceFromCenter));\n" +
                        "}";
        // Only the fragment shader is given, so the pass-through vertex shader feeds both
        // coordinate sets.
        customTwoInputFilter = new GPUImageCustomTwoInputFilter(fragmentShader);

        // The blur must come first, so that the two-input pass is last and receives the blur
        // output as its previous texture and the untouched input as textureId.
        addFilter(gaussianBlurFilter);
        addFilter(customTwoInputFilter);
    }

    @Override
    public void onInit() {
        // Stored values are replayed after super.onInit(). Any value at or below -1 is replaced by a
        // default: blur radius 5, circle radius 0.1875, point (0.5, 0.5), blur size 0.09375,
        // aspect ratio 1.
        super.onInit();
        // Runs after super.onInit() has set up the children, so each setter below writes its
        // uniform directly as well as storing it.
        if (blurRadius > -1) {
            setBlurRadius(blurRadius);
        } else {
            setBlurRadius(5);
        }
        if (excludeCircleRadius > -1) {
            setExcludeCircleRadius(excludeCircleRadius);
        } else {
            setExcludeCircleRadius(0.1875f);
        }
        if (excludeCirclePoint != null) {
            setExcludeCirclePoint(excludeCirclePoint);
        } else {
            setExcludeCirclePoint(new PointF(0.5f, 0.5f));
        }
        if (excludeBlurSize > -1) {
            setExcludeBlurSize(excludeBlurSize);
        } else {
            setExcludeBlurSize(0.09375f);
        }
        if (aspectRatio > -1) {
            setAspectRatio(aspectRatio);
        } else {
            setAspectRatio(1f);
        }
    }

    /**
     * Stores the value for the onInit replay and forwards it to the two-input pass.
     */
    public void setExcludeCircleRadius(float radius) {
        excludeCircleRadius = radius;
        customTwoInputFilter.setExcludeCircleRadius(radius);
    }

    public void setExcludeCirclePoint(PointF point) {
        excludeCirclePoint = point;
        customTwoInputFilter.setExcludeCirclePoint(point);
    }

    public void setExcludeBlurSize(float size) {
        excludeBlurSize = size;
        customTwoInputFilter.setExcludeBlurSize(size);
    }

    /**
     * Goes to the Gaussian filter as its blur size, not to the two-input pass.
     */
    public void setBlurRadius(float radius) {
        blurRadius = radius;
        gaussianBlurFilter.setBlurSize(radius);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        customTwoInputFilter.setAspectRatio(aspectRatio);
    }
}
