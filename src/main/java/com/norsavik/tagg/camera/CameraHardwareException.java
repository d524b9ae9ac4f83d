/*
 * Checked exception wrapping the underlying cause when opening or reconnecting a camera fails.
 */
package com.norsavik.tagg.camera;

public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable e) {
        super(e);
    }
}
