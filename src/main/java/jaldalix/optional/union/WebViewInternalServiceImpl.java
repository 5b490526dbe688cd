/*
 * The internal web-container services that IWebViewService.getInternalService hands to the
 * clients and screens of the web module: URL interception, the common parameters of SDK page URLs,
 * the JS-bridge modules by which a page controls its container and sets its title, and the file
 * chooser of a page.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A single shared instance serves as the factory for the web module. URL interception and the
 * common-parameter rewriting are passed straight to BridgeService, while each create method
 * returns a new bridge or chooser bound to the controller, title callback or activity it receives.
 * The controller bridge answers every page call synchronously with a success or failure result.
 * The file chooser holds at most one pending page callback at a time: before a new pick it answers
 * any earlier one with null, and it routes each activity result back by its request code.
 */
public class WebViewInternalServiceImpl implements WebViewFactory {
    public static final WebViewInternalServiceImpl instance = new WebViewInternalServiceImpl();

    @Override
    public boolean shouldInterceptUrl(WebView webView, String url) {
        // Returns BridgeService's decision unchanged; this class adds no rules of its own for
        // which URLs leave the page.
        return BridgeService.INSTANCE.shouldOverrideUrl(webView, url);
    }

    @Override
    public String handleUrlScheme(String url, Bundle options, Context context) {
        // The options bundle and context are passed through as given, so any parameters added to
        // an SDK page URL come from BridgeService alone.
        return BridgeService.INSTANCE.buildUrlWithCommonParams(url, options, context);
    }

    @Override
    public UnionTag createController(WebViewController controller) {
        return new ControllerBridge(controller);
    }

    @Override
    public UnionTag createTitleBridge(TitleCallback callback) {
        TitleBridge bridge = new TitleBridge();
        bridge.setTitleCallback(callback);
        return bridge;
    }

    @Override
    public FileChooser createFileChooser(Activity activity) {
        return new PageFileChooser(activity);
    }

    /**
     * Bridge methods by which a page controls its container.
     */
    public static class ControllerBridge implements UnionTag {
        /**
         * The bridge keeps the controller it was created with and uses it for every page call.
         */
        private final WebViewController controller;

        ControllerBridge(WebViewController controller) {
            this.controller = controller;
        }

        @BridgeMethod(value = "loadUrl", sync = "SYNC")
        public BridgeResult loadUrl(@BridgeParam("url") String url) {
            // The URL is checked here before it reaches the controller, so a rejected URL never
            // loads and the page gets an "invalid url" failure.
            if (!BridgeService.INSTANCE.isValidUrl(url)) {
                return BridgeResult.ResultBuilder.failure("invalid url");
            }
            controller.loadUrl(url);
            return done();
        }

        @BridgeMethod(value = "openPage", sync = "SYNC")
        public BridgeResult openPage(@BridgeParam("url") String url, @BridgeParam("title") String title,
                                     @BridgeParam("target") String target, @BridgeParam("params") String params) {
            // Unlike loadUrl, no check is made here; the controller's boolean alone decides
            // between success and the "invalid url" failure.
            return controller.openPage(url, title, target, params) ? done() : BridgeResult.ResultBuilder.failure("invalid url");
        }

        @BridgeMethod(value = "goBack", sync = "SYNC")
        public BridgeResult goBack() {
            // With no history, the page gets a failure instead of a silent no-op, so its script
            // can close itself or act another way.
            if (!controller.canGoBack()) {
                return BridgeResult.ResultBuilder.failure("no page to go back to");
            }
            controller.goBack();
            return done();
        }

        @BridgeMethod(value = "reload", sync = "SYNC")
        public BridgeResult reload() {
            controller.reload();
            return done();
        }

        @BridgeMethod(value = "setFullscreen", sync = "SYNC")
        public BridgeResult setFullscreen(@BridgeParam("fullscreen") boolean fullscreen) {
            controller.setFullscreen(fullscreen);
            return done();
        }

        @BridgeMethod(value = "setOrientation", sync = "SYNC")
        public BridgeResult setOrientation(@BridgeParam("orientation") String orientation) {
            controller.setOrientation(orientation);
            return done();
        }

        @BridgeMethod(value = "setScrollEnabled", sync = "SYNC")
        public BridgeResult setScrollEnabled(@BridgeParam("enable") boolean enable) {
            controller.setScrollEnabled(enable);
            return done();
        }

        @BridgeMethod(value = "setBackgroundColor", sync = "SYNC")
        public BridgeResult setBackgroundColor(@BridgeParam("color") String color) {
            controller.setBackgroundColor(color);
            return done();
        }

        /**
         * Every successful call returns an empty JSON object with the message "success", so pages
         * can test only the result status.
         */
        private static BridgeResult done() {
            return BridgeResult.ResultBuilder.success(new JSONObject(), "success");
        }
    }

    /**
     * The page's setTitle, shown by the container.
     */
    public static class TitleBridge extends AbstractTitleHandler implements UnionTag {
        @Override
        public void setTitle(JsBridgeContext bridgeContext, String title) {
            // titleCallback is the field inherited from AbstractTitleHandler and is set by
            // createTitleBridge; when it is null, the page's title is dropped.
            if (titleCallback != null) {
                titleCallback.setTitle(title);
            }
        }
    }

    /**
     * Opens the system picker for a page's file input and hands the chosen files back to it. The
     * forms without an accept type are the video pick.
     */
    public static class PageFileChooser implements FileChooser {
        static final int REQUEST_FILES = 0x5701;
        static final int REQUEST_FILE = 0x5702;
        private final Activity activity;
        private ValueCallback<Uri[]> filesCallback;
        private ValueCallback<Uri> fileCallback;

        PageFileChooser(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
            openFileChooserWithType(filePathCallback, "video/*", null);
        }

        @Override
        public void openFileChooserWithType(ValueCallback<Uri[]> filePathCallback, String acceptType, String capture) {
            // The earlier page input, if any, gets null before the new callback is stored. Without
            // this it would be overwritten and never answered.
            cancelPending();
            filesCallback = filePathCallback;
            pick(acceptType, true, REQUEST_FILES);
        }

        @Override
        public void openSingleFileChooser(ValueCallback<Uri> uploadMsg) {
            openSingleFileChooserWithType(uploadMsg, "video/*", null);
        }

        @Override
        public void openSingleFileChooserWithType(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            cancelPending();
            fileCallback = filePathCallback;
            pick(acceptType, false, REQUEST_FILE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The callback field is cleared before the callback is invoked, so a repeated or
            // fallback result for the same request cannot deliver twice.
            if (requestCode == REQUEST_FILES && filesCallback != null) {
                ValueCallback<Uri[]> callback = filesCallback;
                filesCallback = null;
                callback.onReceiveValue(resultCode == Activity.RESULT_OK ? uris(data) : null);
            } else if (requestCode == REQUEST_FILE) {
                // No null check is made here because onSingleResult does its own, so a stray
                // REQUEST_FILE result with no waiting input does nothing.
                onSingleResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onSingleResult(int requestCode, int resultCode, Intent data) {
            if (fileCallback != null) {
                ValueCallback<Uri> callback = fileCallback;
                fileCallback = null;
                // A cancelled pick, or one with no returned intent, hands null to the page, which
                // then treats the input as empty.
                callback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            }
        }

        /**
         * A result whose request is unknown: whichever page input is waiting gets it.
         */
        @Override
        public void onFallbackResult(int requestCode, int resultCode, Intent data) {
            // When only a single-file input is waiting, or none is, the result goes to
            // REQUEST_FILE, where onSingleResult ignores it if no callback is pending.
            onActivityResult(filesCallback != null ? REQUEST_FILES : REQUEST_FILE, resultCode, data);
        }

        private void pick(String acceptType, boolean multiple, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            // Only the multi-file form sets EXTRA_ALLOW_MULTIPLE to true; the single form
            // explicitly sets false.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            try {
                activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
            } catch (Exception e) {
                // If the chooser cannot be started, the pending callback is answered as a
                // cancelled pick at once, so the page input is not left waiting.
                onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        }

        private void cancelPending() {
            // Both kinds are cancelled because either kind may be pending when a new pick of
            // either kind starts.
            onActivityResult(REQUEST_FILES, Activity.RESULT_CANCELED, null);
            onActivityResult(REQUEST_FILE, Activity.RESULT_CANCELED, null);
        }

        private static Uri[] uris(Intent data) {
            if (data == null) {
                return null;
            }
            ClipData clip = data.getClipData();
            // A multi-select result arrives as ClipData. For example, two chosen files give a clip
            // of two items and an array of two URIs, in clip order.
            if (clip != null && clip.getItemCount() > 0) {
                Uri[] result = new Uri[clip.getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = clip.getItemAt(i).getUri();
                }
                return result;
            }
            // A single pick comes back in getData. With neither ClipData nor data, the page gets
            // null rather than an empty array.
            return data.getData() == null ? null : new Uri[]{data.getData()};
        }
    }
}
