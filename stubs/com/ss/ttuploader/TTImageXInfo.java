// Stand-in for the image-upload SDK's result info (com.ss.ttuploader).
package com.ss.ttuploader;

public class TTImageXInfo {
    /** Where the server stored the image. */
    public String mStoreUri;
    /** HTTP status, or -1 when the server could not be reached. */
    public long mErrcode;
}
