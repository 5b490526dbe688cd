/*
 * Contract for picking a file of a given type from a Fragment and for resolving a path, each
 * answering through Callback with either a result or an error.
 */
package jaldalix.optional.union;

import jaldalix.android.support.v4.app.Fragment;

import java.io.File;

public interface FileSelector {
    interface Callback<T> {
        void onSuccess(T result);
        void onError(int code, String message);
    }

    int TYPE_NONE = 0;
    /**
     * TYPE_PHOTO and TYPE_IMAGE share the value 1, so an implementation cannot tell them apart.
     */
    int TYPE_PHOTO = 1;
    int TYPE_IMAGE = 1;
    int TYPE_VIDEO = 2;
    int TYPE_FILE = 3;
    int TYPE_AUDIO = 4;
    int TYPE_DOCUMENT = 5;
    int TYPE_OTHER = 6;;

    void pickFile(Fragment fragment, int type, Callback<File> callback);

    void requestPath(String filePath, Callback<String> callback);

}
