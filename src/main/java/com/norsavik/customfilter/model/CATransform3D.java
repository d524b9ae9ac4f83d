/*
 * Turns a 2D affine matrix into a 4x4 transform. fromAffineTransform copies the affine's values
 * into the public m-fields and, as a separate step, loads them into the private Matrix4f padded
 * with a zero row and column. Nothing shown keeps the two copies in step, so later writes to the
 * m-fields leave the Matrix4f unchanged.
 */
package com.norsavik.customfilter.model;

import android.renderscript.Matrix3f;
import android.renderscript.Matrix4f;

/**
 * Holds a 4x4 transform in its own Matrix4f. The public m11..m44 fields are separate floats: they
 * start as the identity, and fromAffineTransform fills them in the row-vector order, with the
 * translation in m41 and m42.
 */
public class CATransform3D {

    public float m11;
    public float m12;
    public float m13;
    public float m14;
    public float m21;
    public float m22;
    public float m23;
    public float m24;
    public float m31;
    public float m32;
    public float m33;
    public float m34;
    public float m41;
    public float m42;
    public float m43;
    public float m44;

    private Matrix4f matrix;

    public CATransform3D() {
        matrix = new Matrix4f();
        m11 = m22 = m33 = m44 = 1.0f;
    }

    /**
     * Copies the given matrix's array into a new Matrix4f. The m-fields keep Java's default of 0
     * here, unlike the no-argument constructor, which sets the identity diagonal.
     */
    public CATransform3D(Matrix4f matrix) {
        this.matrix = new Matrix4f(matrix.getArray());
    }

    public static CATransform3D fromAffineTransform(CGAffineTransform affineTransform) {
        CATransform3D transform3D = new CATransform3D();

        float[] m = new float[9];
        affineTransform.copyMatrix().getValues(m);
        // getValues fills m row by row, so m[2] and m[5] hold the x and y translation. Each affine
        // row is written into a column of the m-fields.
        transform3D.m11 = m[0];
        transform3D.m21 = m[1];
        transform3D.m41 = m[2];
        transform3D.m12 = m[3];
        transform3D.m22 = m[4];
        transform3D.m42 = m[5];
        Matrix3f matrix3f = new Matrix3f(m);

        transform3D.loadMatrix3f(matrix3f);

        return transform3D;
    }

    private void loadMatrix3f(Matrix3f matrix3f) {
        // Places the nine values in the upper-left 3x3 of a 16-float array and sets m[15] to 1.
        // Indices 3, 7, 11, 12, 13 and 14 stay 0.
        float[] m = new float[16];
        m[0] = matrix3f.get(0, 0);
        m[1] = matrix3f.get(0, 1);
        m[2] = matrix3f.get(0, 2);
        m[3] = 0.0f;
        m[4] = matrix3f.get(1, 0);
        m[5] = matrix3f.get(1, 1);
        m[6] = matrix3f.get(1, 2);
        m[7] = 0.0f;
        m[8] = matrix3f.get(2, 0);
        m[9] = matrix3f.get(2, 1);
        m[10] = matrix3f.get(2, 2);
        m[11] = 0.0f;
        m[12] = 0.0f;
        m[13] = 0.0f;
        m[14] = 0.0f;
        m[15] = 1.0f;

        matrix.load(new Matrix4f(m));
    }
}
