/*
 * Sharpens a picture by pushing each pixel's brightness away from the brightness of a blurred
 * copy. The group holds a Gaussian blur filter and a two-input filter. The two-input filter's
 * shader reads the source from its first texture and the comparison image from its second.
 * setBlurSize goes to the blur filter, and setIntensity goes to the two-input filter.
 */
package com.norsavik.customfilter;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class GPUImageUnsharpMaskFilter extends GPUImageCustomFilterGroup{

    private GPUImageGaussianBlurFilter blurFilter;
    private GPUImageCustomTwoInputFilter maskFilter;

    /**
     * Let diff = gray(source) − gray(second texture) and let i be the intensity. The colour is
     * first multiplied by 1 + i·diff and then screened with i·diff. A positive diff brightens, a
     * negative one darkens, and i = 0 leaves the colour unchanged. Example with all channels at
     * 0.6, mask gray 0.5 and i = 1: 0.6 × 1.1 = 0.66, then 0.66 + 0.1 − 0.066 = 0.694.
     */
    public static final String EFFECT_MASK_FRAGMENT_SHADER = " precision mediump float ;\n" +
            "     varying highp vec2 textureCoordinate;\n" +
            "     varying highp vec2 textureCoordinate2;\n" +
            "     \n" +
            "     uniform sampler2D inputImageTexture;\n" +
            "     uniform sampler2D inputImageTexture2;\n" +
            "     \n" +
            "     uniform highp float intensity2;\n" +
            "     \n" +
            "     vec4 blend_multiply(vec4 color1, vec4 color2) {\n" +
            "         return vec4((color1.xyz*color2.xyz), 1.0);\n" +
            "     }\n" +
            "     \n" +
            "     vec4 blend_screen(vec4 color1, vec4 color2) {\n" +
            "         return (color1 + color2)- color1 * color2;\n" +
            "     }\n" +
            "     \n" +
            "     void main()\n" +
            "     {\n" +
            "         \n" +
            "         vec4 srcPixel = texture2D(inputImageTexture, textureCoordinate);\n" +
            "         vec4 texMask = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "         \n" +
            "         vec3 grayscale = vec3(0.3, 0.59, 0.11);\n" +
            "         vec4 grayTexMask = vec4(dot(texMask.rgb, grayscale));\n" +
            "         vec4 grayTexSrc = vec4(dot(srcPixel.rgb, grayscale));\n" +
            "         \n" +
            "         vec4 maskForScreen;\n" +
            "         maskForScreen.r = grayTexSrc.r - grayTexMask.r;\n" +
            "         maskForScreen.g = grayTexSrc.g - grayTexMask.g;\n" +
            "         maskForScreen.b = grayTexSrc.b - grayTexMask.b;\n" +
            "         \n" +
            "         vec4 maskForMutiply;\n" +
            "         maskForMutiply.r = grayTexMask.r - grayTexSrc.r;\n" +
            "         maskForMutiply.g = grayTexMask.g - grayTexSrc.g;\n" +
            "         maskForMutiply.b = grayTexMask.b - grayTexSrc.b;\n" +
            "         maskForMutiply = vec4(1.0 - maskForMutiply);\n" +
            "         \n" +
            "         maskForScreen = mix(vec4(0.0), maskForScreen, intensity2) ;\n" +
            "         maskForMutiply = mix(vec4(1.0), maskForMutiply, intensity2) ;\n" +
            "         \n" +
            "         srcPixel = blend_multiply(srcPixel,maskForMutiply);\n" +
            "         srcPixel = blend_screen(srcPixel,maskForScreen);\n" +
            "         \n" +
            "         \n" +
            "         gl_FragColor = srcPixel ;\n" +
            "\n" +
            "     }\n";

    public GPUImageUnsharpMaskFilter() {
        blurFilter = new GPUImageGaussianBlurFilter();
        maskFilter = new GPUImageCustomTwoInputFilter(EFFECT_MASK_FRAGMENT_SHADER);
        addFilter(blurFilter);
        addFilter(maskFilter);
    }

    /**
     * Passed to the Gaussian blur, so it sets how widely the comparison copy is spread.
     */
    public void setBlurSize(float blurSize) {
        blurFilter.setBlurSize(blurSize);
    }

    public void setIntensity(float intensity) {
        maskFilter.setFilterIntensity(intensity);
    }

}
