/*
 * Supplies one shared engine instance, created on the first getInstance call and reused by every
 * later call.
 */
package com.lorsara.kefu.util;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to the EasyPhotos album (DialogUtils.showBottomDialog1).
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
