// Stand-in for the collage-views library's Vector2D (not served): a PointF used as a 2D vector,
// with the signed angle between two vectors.
package com.thuytrinh.android.collageviews;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public Vector2D() {
        super();
    }

    public Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * Degrees to turn vector1 onto vector2, in -180 to 180; positive is clockwise on screen.
     */
    public static float getAngle(Vector2D vector1, Vector2D vector2) {
        double angle = Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x);
        double degrees = Math.toDegrees(angle);
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees < -180) {
            degrees += 360;
        }
        return (float) degrees;
    }
}
