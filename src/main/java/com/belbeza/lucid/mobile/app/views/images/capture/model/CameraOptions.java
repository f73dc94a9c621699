package com.belbeza.lucid.mobile.app.views.images.capture.model;

import androidx.lifecycle.ViewModel;

/**
 * Camera options shared by ImageCaptureActivity and CameraFragment.
 */
public class CameraOptions extends ViewModel {

    public enum Flash { AUTO, OFF, ON }

    public boolean frontFacing = false;

    // OFF matches the flash mode a new ImageCapture starts with.
    public Flash flash = Flash.OFF;

    @Override
    public String toString() {
        return "CameraOptions{frontFacing=" + frontFacing + ", flash=" + flash + "}";
    }
}
