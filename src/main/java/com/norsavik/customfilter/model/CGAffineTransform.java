/*
 * Wraps an identity android.graphics.Matrix; copyMatrix returns a new copy, so callers cannot
 * alter the held one.
 */
package com.norsavik.customfilter.model;

import android.graphics.Matrix;

public class CGAffineTransform {

    private Matrix matrix = new Matrix();

    public CGAffineTransform() {
    }

    @Override
    public String toString() {
        return matrix.toShortString();
    }

    public Matrix copyMatrix() {
        return new Matrix(matrix);
    }
}
