/*
 * Stand-in for the Picasso face detection library's transformation: it scales the bitmap to
 * cover width x height and crops it around the first face that android.media.FaceDetector finds,
 * else around its centre.
 */
package com.rohitarya.picasso.facedetection.transformation;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.squareup.picasso.Transformation;

public class FaceCenterCrop implements Transformation {

    private final int width;
    private final int height;

    public FaceCenterCrop(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        PointF centre = new PointF(source.getWidth() / 2f, source.getHeight() / 2f);
        // FaceDetector wants an even width and an RGB_565 bitmap.
        Bitmap face = source.copy(Bitmap.Config.RGB_565, false);
        if (face != null && face.getWidth() % 2 == 0) {
            FaceDetector.Face[] faces = new FaceDetector.Face[1];
            if (new FaceDetector(face.getWidth(), face.getHeight(), 1).findFaces(face, faces) > 0) {
                faces[0].getMidPoint(centre);
            }
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(source,
                Math.max(width, Math.round(source.getWidth() * scale)),
                Math.max(height, Math.round(source.getHeight() * scale)), true);
        int left = clamp(Math.round(centre.x * scale - width / 2f), scaled.getWidth() - width);
        int top = clamp(Math.round(centre.y * scale - height / 2f), scaled.getHeight() - height);
        Bitmap result = Bitmap.createBitmap(scaled, left, top, width, height);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    @Override
    public String key() {
        return "FaceCenterCrop(" + width + "," + height + ")";
    }
}
