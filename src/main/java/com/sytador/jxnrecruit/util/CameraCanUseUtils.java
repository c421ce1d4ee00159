/*
 * Tests the camera by opening and at once releasing it; an exception or a null camera means
 * unavailable.
 */
package com.sytador.jxnrecruit.util;

import android.hardware.Camera;

/**
 * 判断相机是否可用
 */
public class CameraCanUseUtils {

    public static boolean isCameraCanUse() {
        Camera camera;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            return false;
        }
        if (camera == null) {
            return false;
        }
        camera.release();
        return true;
    }
}
