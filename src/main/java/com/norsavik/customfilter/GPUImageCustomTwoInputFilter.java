/*
 * Extends the two-input filter with optional float and point uniforms: an intensity, a top and
 * bottom focus band with a falloff rate, and an excluded circle with blur size and aspect ratio.
 * Each uniform has a stored value and a location, both starting at -1 (null for the point). onInit
 * looks up the locations and replays only the values that count as set. drawTextures draws one
 * pass itself: the first texture goes to unit 0 and a second texture to unit 3, which is how
 * GPUImageCustomFilterGroup feeds these filters the original image and the previous pass.
 */
package com.norsavik.customfilter;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Two-input filter whose optional uniforms are found by name in onInit(). Setters store the value,
 * and onInit() applies it, also when the filter is initialized again. After initialization the
 * setters also write the uniform directly.
 */
public class GPUImageCustomTwoInputFilter extends GPUImageTwoInputFilter {
    //引擎内的值
    public int intensity2Location; // 要透传的变量 intensity2
    /**
     * A value of -1 or less counts as unset, so onInit never replays it. A setter called after
     * init still writes whatever it is given.
     */
    private float filterIntensity; // 系数的值

    /**
     * Each location stays -1 when the linked program has no uniform of that name, because
     * glGetUniformLocation returns -1 in that case.
     */
    private int topFocusLevelLocation;
    private int bottomFocusLevelLocation;
    private int focusFallOffRateLocation;
    /**
     * onInit replays these only when they are above -1.
     */
    private float topFocusLevel;
    private float bottomFocusLevel;
    private float focusFallOffRate;

    private final int placeholderLocation;
    private int excludeCirclePointLocation;
    private int excludeCircleRadiusLocation;
    private int excludeBlurSizeLocation;
    private int aspectRatioLocation;
    /**
     * onInit replays the point only when it is non-null and the floats only when above 0, so a
     * stored radius of 0 is not replayed.
     */
    private PointF excludeCirclePoint;
    private float excludeCircleRadius;
    private float excludeBlurSize;
    private float aspectRatio;
    // GPUImageTwoInputFilter keeps its second-texture coordinates private; drawTextures reads this
    // copy, made for the same rotation in the constructor.
    private final FloatBuffer texture2Coordinates;

    /**
     * Every location and value starts at its unset marker, so an onInit that runs before any
     * setter applies no uniforms.
     */
    public GPUImageCustomTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        //引擎内的值（default）
        placeholderLocation = -1;
        intensity2Location = -1; // 要透传的变量 intensity2
        filterIntensity = -1f; // 系数的值

        topFocusLevelLocation = -1;
        bottomFocusLevelLocation = -1;
        focusFallOffRateLocation = -1;
        topFocusLevel = -1.0f;
        bottomFocusLevel = -1.0f;
        focusFallOffRate = -1.0f;

        excludeCirclePointLocation = -1;
        excludeCircleRadiusLocation = -1;
        excludeBlurSizeLocation = -1;
        aspectRatioLocation = -1;
        excludeCirclePoint = null;
        excludeCircleRadius = -1f;
        excludeBlurSize = -1f;
        aspectRatio = -1f;
        // Sets the base class's second-texture rotation to normal and unflipped, matching the copy
        // built just below.
        setRotation(Rotation.NORMAL, false, false);
        // 32 bytes hold 8 floats, one u,v pair for each of the 4 strip vertices. flip() then
        // leaves position 0 and limit 8.
        texture2Coordinates = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texture2Coordinates.put(TextureRotationUtil.getRotation(Rotation.NORMAL, false, false)).flip();
    }

    /**
     * Pairs the fragment shader with a pass-through vertex shader that copies both coordinate
     * sets, so subclasses and callers supply only the fragment stage.
     */
    public GPUImageCustomTwoInputFilter(String fragmentShader) {
        this("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "}",
                fragmentShader);
    }

    @Override
    public void onInit() {
        // Locations can only be looked up after super.onInit() links the program that getProgram()
        // returns. Each group is then replayed, so values set before init, or before a re-init
        // with a new program, reach the shader.
        super.onInit();
        // 要透传的变量 intensity2
        intensity2Location = GLES20.glGetUniformLocation(getProgram(), "intensity2");
        applyFilterIntensity();
        Log.d("GPUImage", "mFilterIntensity: " + intensity2Location);

        topFocusLevelLocation = GLES20.glGetUniformLocation(getProgram(), "topFocusLevel");
        bottomFocusLevelLocation = GLES20.glGetUniformLocation(getProgram(), "bottomFocusLevel");
        focusFallOffRateLocation = GLES20.glGetUniformLocation(getProgram(), "focusFallOffRate");
        Log.d("GPUImage", "mFilterTopFocusLevel: " + topFocusLevelLocation + "mFilterBottomFocusLevel: " + bottomFocusLevelLocation + "mFilterFocusFallOffRate: " + focusFallOffRateLocation);
        Log.d("GPUImage", " topFocusLevel: " + topFocusLevel + " bottomFocusLevel: " + bottomFocusLevel + " focusFallOffRate: " + focusFallOffRate);
        applyFocusLevels();

        excludeCirclePointLocation = GLES20.glGetUniformLocation(getProgram(), "excludeCirclePoint");
        excludeCircleRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "excludeCircleRadius");
        excludeBlurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "excludeBlurSize");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
        Log.d("GPUImage", "locationExcludeCirclePoint: " + excludeCirclePointLocation + "locationExcludeCircleRadius: " + excludeCircleRadiusLocation + "locationExcludeBlurSize: " + excludeBlurSizeLocation);
        Log.d("GPUImage", "excludeCircleRadius: "+excludeCircleRadius+"excludeBlurSize: "+excludeBlurSize);
        applyExcludeCircle();
    }

    private void applyFilterIntensity() {
        // For example, an intensity of 0.5 stored before init reaches the shader only if the
        // program declares intensity2, and a stored -1 is skipped.
        if ((filterIntensity > -1f) && (intensity2Location > -1)) {
            setFloat(intensity2Location, filterIntensity);
        }
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
        // Before init only the field changes and onInit applies it later. After init the value is
        // written even if the location is -1, and GL silently ignores writes to location -1.
        if (isInitialized()) {
            setFloat(intensity2Location, intensity);
        }
    }

    private void applyFocusLevels() {
        // Each of the three uniforms is checked on its own, so a shader that declares only some of
        // them still gets those.
        if ((topFocusLevel > -1f) && (topFocusLevelLocation > -1)) {
            setFloat(topFocusLevelLocation, topFocusLevel);
        }
        if ((bottomFocusLevel > -1f) && (bottomFocusLevelLocation > -1)) {
            setFloat(bottomFocusLevelLocation, bottomFocusLevel);
        }
        if ((focusFallOffRate > -1f) && (focusFallOffRateLocation > -1)) {
            setFloat(focusFallOffRateLocation, focusFallOffRate);
        }
    }

    public void setTopFocusLevel(float intensity) {
        topFocusLevel = intensity;
        if (isInitialized()) {
            setFloat(topFocusLevelLocation, intensity);
        }
    }

    public void setBottomFocusLevel(float intensity) {
        bottomFocusLevel = intensity;
        if (isInitialized()) {
            setFloat(bottomFocusLevelLocation, intensity);
        }
    }

    public void setFocusFallOffRate(float intensity) {
        focusFallOffRate = intensity;
        if (isInitialized()) {
            setFloat(focusFallOffRateLocation, intensity);
        }
    }

    /**
     * The point must be non-null and the floats must be above 0, so a radius of 0 or a blur size
     * of -1 is not applied and the program keeps the uniform value it already has.
     */
    public void applyExcludeCircle() {
        if (excludeCirclePoint != null && excludeCirclePointLocation > -1) {
            setPoint(excludeCirclePointLocation, excludeCirclePoint);
        }
        if (excludeCircleRadius > 0 && excludeCircleRadiusLocation > -1) {
            setFloat(excludeCircleRadiusLocation, excludeCircleRadius);
        }
        if (excludeBlurSize > 0
                && excludeBlurSizeLocation > -1) {
            setFloat(excludeBlurSizeLocation, excludeBlurSize);
        }
        if (aspectRatio > 0
                && aspectRatioLocation > -1) {
            setFloat(aspectRatioLocation, aspectRatio);
        }
    }

    /**
     * Works like the float setters but also logs whether it wrote the uniform or only stored the
     * point for onInit.
     */
    public void setExcludeCirclePoint(PointF point) {
        excludeCirclePoint = point;
        if (isInitialized()) {
            Log.d("GPUImage","locationExcludeCirclePoint: "+excludeCirclePointLocation+"excludeCirclePoint: "+point);
            setPoint(excludeCirclePointLocation, point);
        } else {
            Log.d("GPUImage","not init locationExcludeCirclePoint: "+excludeCirclePointLocation+"excludeCirclePoint: "+point);
        }
    }

    public void setExcludeCircleRadius(float intensity) {
        excludeCircleRadius = intensity;
        if (isInitialized()) {
            setFloat(excludeCircleRadiusLocation, intensity);
        }
    }

    public void setExcludeBlurSize(float intensity) {
        excludeBlurSize = intensity;
        if (isInitialized()) {
            setFloat(excludeBlurSizeLocation, intensity);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (isInitialized()) {
            setFloat(aspectRatioLocation, aspectRatio);
        }
    }

    /**
     * Draws a full pass with textureId as inputImageTexture and previousTexture as
     * inputImageTexture2. Passing -1 for either one skips its binding.
     */
    public void drawTextures(int textureId, int previousTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // The program is made current before pending tasks run, because setFloat and setPoint
        // queue their uniform writes, and glUniform writes go to the current program.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        // Before init the queued tasks have still run, but nothing is drawn.
        if (!isInitialized()) {
            return;
        }
        // glVertexAttribPointer reads from the buffer's current position, so each buffer is
        // rewound first.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        if (previousTexture != -1) {
            GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
            // Unit 3 holds the second sampler, leaving unit 0 free for the first.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previousTexture);
            GLES20.glUniform1i(mFilterInputTextureUniform2, 3);
            // The second texture always uses the constructor's normal-rotation coordinates, not
            // textureBuffer, so a flip buffer passed in flips only the first texture.
            texture2Coordinates.position(0);
            GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, texture2Coordinates);
        }
        // The 4 vertices of 2 floats each form the quad as a triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
