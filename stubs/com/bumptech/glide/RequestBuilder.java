// Stand-in for Glide's RequestBuilder (com.bumptech.glide, served only as an AAR): fetches the
// URL's bitmap on a background thread (HttpURLConnection + BitmapFactory), applies the options'
// transformation and sets it on the view on the main thread. Fetched bitmaps stay in a small
// memory cache, which preload() fills ahead of use.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder {
    private static final String TAG = "Glide";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);

    private final String url;
    private final Drawable drawable;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(String url, Drawable drawable) {
        this.url = url;
        this.drawable = drawable;
    }

    public RequestBuilder apply(RequestOptions options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    public void into(final ImageView view) {
        if (drawable != null) {
            view.setImageDrawable(drawable);
            return;
        }
        final Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(options.transform(cached));
            return;
        }
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(options.transform(bitmap));
                        } else if (options.getErrorId() != 0) {
                            view.setImageResource(options.getErrorId());
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the image into the memory cache without showing it.
     */
    public void preload() {
        if (url == null || CACHE.get(url) != null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url);
            }
        });
    }

    private static Bitmap fetch(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    CACHE.put(url, bitmap);
                }
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "load failed: " + url, e);
            return null;
        }
    }
}
