package com.norsavik.customfilter;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.util.Log;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Runs the member filters in sequence. GPUImageCustomTwoInputFilter members get both the group's
 * input texture and the previous pass's output.
 */
public class GPUImageCustomFilterGroup extends GPUImageFilterGroup {
    @SuppressLint("WrongCall")
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // GPUImageFilterGroup keeps the framebuffers it makes for the passes, and its vertex
        // buffers, private; they are read here by their names.
        int[] mFrameBuffers = (int[]) groupField("mFrameBuffers");
        int[] mFrameBufferTextures = (int[]) groupField("mFrameBufferTextures");
        FloatBuffer mGLCubeBuffer = (FloatBuffer) groupField("mGLCubeBuffer");
        FloatBuffer mGLTextureBuffer = (FloatBuffer) groupField("mGLTextureBuffer");
        FloatBuffer mGLTextureFlipBuffer = (FloatBuffer) groupField("mGLTextureFlipBuffer");
        if (!isInitialized() || mFrameBuffers == null || mFrameBufferTextures == null || mMergedFilters == null) {
            return;
        }

        int size = mMergedFilters.size();
        int previousTexture = textureId;
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = mMergedFilters.get(i);
            // Every pass except the last draws into mFrameBuffers[i], and mFrameBufferTextures[i]
            // then becomes the next pass's previousTexture.
            boolean isNotLast = i < size - 1;
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }
            Log.d("GPUImage", "previousTexture:" + previousTexture + " textureId:" + textureId);
            // Two-input filters also receive the original texture alongside the previous pass
            if (i == 0) {
                // With a single filter this branch is also the last pass, so it draws to whatever
                // framebuffer is bound, using the caller's buffers.
                if (filter instanceof GPUImageCustomTwoInputFilter) {
                    ((GPUImageCustomTwoInputFilter) filter).drawTextures(textureId, previousTexture, cubeBuffer, textureBuffer);
                } else {
                    filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                }
            } else if (i == size - 1) {
                // The last pass uses the flip buffer when the filter count is even and the plain
                // texture buffer when it is odd, so 2 filters use the flip buffer and 3 the plain one.
                if (filter instanceof GPUImageCustomTwoInputFilter) {
                    ((GPUImageCustomTwoInputFilter) filter).drawTextures(textureId, previousTexture, mGLCubeBuffer, size % 2 == 0 ? mGLTextureFlipBuffer : mGLTextureBuffer);
                } else {
                    filter.onDraw(previousTexture, mGLCubeBuffer, size % 2 == 0 ? mGLTextureFlipBuffer : mGLTextureBuffer);
                }
            } else {
                if (filter instanceof GPUImageCustomTwoInputFilter) {
                    ((GPUImageCustomTwoInputFilter) filter).drawTextures(textureId, previousTexture, mGLCubeBuffer, mGLTextureBuffer);
                } else {
                    filter.onDraw(previousTexture, mGLCubeBuffer, mGLTextureBuffer);
                }
            }
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }

    private Object groupField(String name) {
        try {
            Field field = GPUImageFilterGroup.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (Exception e) {
            return null;
        }
    }
}
