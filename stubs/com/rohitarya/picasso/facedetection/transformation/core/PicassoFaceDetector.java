/*
 * Stand-in for the Picasso face detection library's set-up call. FaceCenterCrop uses the
 * framework's android.media.FaceDetector, which needs no set-up, so nothing is kept here.
 */
package com.rohitarya.picasso.facedetection.transformation.core;

import android.content.Context;

public final class PicassoFaceDetector {

    private PicassoFaceDetector() {
    }

    public static void initialize(Context context) {
    }
}
