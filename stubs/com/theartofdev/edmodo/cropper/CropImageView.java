/*
 * Stand-in for the image cropper library's view: only the guidelines choice that callers pass.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
