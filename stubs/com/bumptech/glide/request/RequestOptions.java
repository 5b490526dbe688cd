// Stand-in for Glide's RequestOptions (com.bumptech.glide, served only as an AAR).
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Placeholder and error images and the bitmap transformation of a request.
 */
public class RequestOptions {
    private int placeholderId;
    private int errorId;
    private Transformation<Bitmap> transformation;

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public Bitmap transform(Bitmap bitmap) {
        return transformation == null ? bitmap : transformation.transform(bitmap);
    }
}
