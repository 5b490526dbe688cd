// Stand-in for Glide's RequestManager (com.bumptech.glide, served only as an AAR).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Starts a request for one image source.
 */
public class RequestManager {
    RequestManager(Context context) {
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url, null);
    }

    public RequestBuilder load(Drawable drawable) {
        return new RequestBuilder(null, drawable);
    }
}
