package com.norsavik.customfilter;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.util.Log;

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
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        h();
        if (!i() || j == null || k == null || i == null) {
            return;
        }

        int size = i.size();
        int previousTexture = textureId;
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = this.i.get(i);
            // Every pass except the last draws into framebuffer j[i], and k[i] then becomes the
            // next pass's previousTexture.
            boolean isNotLast = i < size - 1;
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, j[i]);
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
                    filter.a(previousTexture, cubeBuffer, textureBuffer);
                }
            } else if (i == size - 1) {
                // The last pass uses n when the filter count is even and m when it is odd, so 2
                // filters use n and 3 use m.
                if (filter instanceof GPUImageCustomTwoInputFilter) {
                    ((GPUImageCustomTwoInputFilter) filter).drawTextures(textureId, previousTexture, l, size % 2 == 0 ? n : m);
                } else {
                    filter.a(previousTexture, l, size % 2 == 0 ? n : m);
                }
            } else {
                if (filter instanceof GPUImageCustomTwoInputFilter) {
                    ((GPUImageCustomTwoInputFilter) filter).drawTextures(textureId, previousTexture, l, m);
                } else {
                    filter.a(previousTexture, l, m);
                }
            }
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                previousTexture = k[i];
            }
        }
    }
}
