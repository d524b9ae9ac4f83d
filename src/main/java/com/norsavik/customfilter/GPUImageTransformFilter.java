/*
 * Draws the input texture through a 4×4 geometry transform and an aspect-correcting orthographic
 * projection; the fragment stage only samples the texture. A CATransform3D, or an affine transform
 * converted into one, is kept in a field. It is copied element by element into a Matrix4f for the
 * transformMatrix uniform. On each output size change, the orthographic matrix is rebuilt from
 * width and height and uploaded, unless orthographicFixed is set. onInit looks up both uniform
 * locations before it re-uploads the stored transform.
 */
package com.norsavik.customfilter;

import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.util.Size;

import com.norsavik.customfilter.model.CATransform3D;
import com.norsavik.customfilter.model.CGAffineTransform;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageTransformFilter extends GPUImageFilter {

    /**
     * The position is multiplied by transformMatrix on the left and by orthographicMatrix on the
     * right. In GLSL a vector times a matrix uses the matrix as if transposed, so the two uniforms
     * are read in different orientations.
     */
    public static final String PARTICALCURL_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "uniform mat4 transformMatrix;\n" +
            "uniform mat4 orthographicMatrix;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0) * orthographicMatrix;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String PARTICALCURL_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private int transformMatrixLocation;
    private int orthographicMatrixLocation;
    private Matrix4f   orthographicMatrix = new Matrix4f();
    private boolean orthographicFixed;
    private boolean simplifiedProjection;
    /**
     * Holds the last transform set and is null until setTransform3D runs. onInit reuses it instead
     * of replacing it with an identity-style default.
     */
    private CATransform3D transform3D;

    public GPUImageTransformFilter() {
        super(PARTICALCURL_VERTEX_SHADER,PARTICALCURL_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // These lookups must come before the setTransform3D call below, because that call uploads
        // using transformMatrixLocation.
        transformMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "transformMatrix");
        orthographicMatrixLocation = GLES20.glGetUniformLocation(getProgram(),"orthographicMatrix");
        // Keeps a transform set earlier, or starts from a new CATransform3D, and uploads it to the
        // transformMatrix uniform.
        setTransform3D(transform3D != null ? transform3D : new CATransform3D());
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setupFilterForSize(new Size(width, height));
    }

    /**
     * Fills matrix as an orthographic projection. Each diagonal entry is scale divided by that
     * axis's range, and the entries at (i, 3) hold the translations. scale is 2 unless
     * simplifiedProjection is set. Equal bounds on an axis divide by zero and give infinite or NaN
     * entries.
     */
    public void loadOrthographic(Matrix4f matrix, float left, float right, float bottom, float top, float near, float far){
        float r_l = right - left;
        float t_b = top - bottom;
        float f_n = far - near;
        float tx = - (right + left) / (right - left);
        float ty = - (top + bottom) / (top - bottom);
        float tz = - (far + near) / (far - near);

        // Alternative projection: doubled scale with fixed x/y translation
        float scale = 2.0f;
        if (simplifiedProjection) {
            scale = 4.0f;
            tx = -1.0f;
            ty = -1.0f;
        }
        matrix.set(0, 0, scale / r_l); matrix.set(0, 1, 0.0f);   matrix.set(0, 2, 0.0f);   matrix.set(0, 3, tx);
        matrix.set(1, 0, 0.0f);   matrix.set(1, 1, scale / t_b); matrix.set(1, 2, 0.0f);   matrix.set(1, 3, ty);
        matrix.set(2, 0, 0.0f);   matrix.set(2, 1, 0.0f);   matrix.set(2, 2, scale / f_n); matrix.set(2, 3, tz);
        matrix.set(3, 0, 0.0f);   matrix.set(3, 1, 0.0f);   matrix.set(3, 2, 0.0f);   matrix.set(3, 3, 1.0f);
    }

    // Copies each row of the transform into the matrix with its columns in the same order
    public void loadTransform3D(CATransform3D affinetrans3D, Matrix4f matrix4f) {
        matrix4f.set(0, 0, affinetrans3D.m11);
        matrix4f.set(0, 1, affinetrans3D.m12);
        matrix4f.set(0, 2, affinetrans3D.m13);
        matrix4f.set(0, 3, affinetrans3D.m14);

        matrix4f.set(1, 0, affinetrans3D.m21);
        matrix4f.set(1, 1, affinetrans3D.m22);
        matrix4f.set(1, 2, affinetrans3D.m23);
        matrix4f.set(1, 3, affinetrans3D.m24);

        matrix4f.set(2, 0, affinetrans3D.m31);
        matrix4f.set(2, 1, affinetrans3D.m32);
        matrix4f.set(2, 2, affinetrans3D.m33);
        matrix4f.set(2, 3, affinetrans3D.m34);

        matrix4f.set(3, 0, affinetrans3D.m41);
        matrix4f.set(3, 1, affinetrans3D.m42);
        matrix4f.set(3, 2, affinetrans3D.m43);
        matrix4f.set(3, 3, affinetrans3D.m44);
    }

    public void setupFilterForSize(Size size) {
        if (!orthographicFixed) {
            // Bounds are x in [−1, 1] and y in ±height/width. For a 1080×1920 output, r_l = 2 and
            // t_b ≈ 3.556, so x is scaled by 1.0 and y by 0.5625 (width/height); all translations
            // are 0.
            loadOrthographic(orthographicMatrix, -1.0f, 1.0f, (float)size.getHeight() * -1.0f / (float) size.getWidth(),
                    (float)size.getHeight() * 1.0f / (float)size.getWidth(), -1.0f, 1.0f);
            setOrthographicMatrixUniform(orthographicMatrix);
        }
    }

    /**
     * Converts the transform and stores and uploads it to the transformMatrix uniform through
     * setTransform3D.
     */
    public void setAffineTransform(CGAffineTransform affineTransform) {
        setTransform3D(CATransform3D.fromAffineTransform(affineTransform));
    }

    /**
     * transform3D must not be null, because loadTransform3D reads its fields. Each call fills a
     * fresh Matrix4f.
     */
    public void setTransform3D(CATransform3D transform3D){
        this.transform3D = transform3D;
        Matrix4f matrix4f = new Matrix4f();
        loadTransform3D(this.transform3D,matrix4f);
        setTransformMatrixUniform(matrix4f);
    }

    public void setTransformMatrixUniform(Matrix4f matrix){
        // Before onInit() has run, both location fields are 0.
        setUniformMatrix4f(transformMatrixLocation,matrix.getArray());
    }
    public void setOrthographicMatrixUniform(Matrix4f matrix) {
        setUniformMatrix4f(orthographicMatrixLocation, matrix.getArray());
    }
}
