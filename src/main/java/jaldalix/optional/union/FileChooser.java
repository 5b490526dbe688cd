/*
 * Contract for a WebView file picker. The open methods start a pick for either a multi-Uri or a
 * single-Uri callback, optionally with an accept type and a capture hint. The matching on...Result
 * methods take the activity result that completes the pick.
 */
package jaldalix.optional.union;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 文件选择器，打开时可携带 acceptType
 */
public interface FileChooser {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openFileChooser(ValueCallback<Uri[]> filePathCallback);

    void openFileChooserWithType(ValueCallback<Uri[]> filePathCallback, String acceptType, String capture);

    void onSingleResult(int requestCode, int resultCode, Intent data);

    void openSingleFileChooser(ValueCallback<Uri> uploadMsg);

    void openSingleFileChooserWithType(ValueCallback<Uri> filePathCallback, String acceptType, String capture);

    void onFallbackResult(int requestCode, int resultCode, Intent data);
}
