// Stand-in for the image-upload SDK's listener (com.ss.ttuploader).
package com.ss.ttuploader;

public interface TTImageXUploaderListener {
    /** type 3: done (info.mStoreUri set), 2: failed (info.mErrcode set). */
    void onNotify(int type, long value, TTImageXInfo info);
}
