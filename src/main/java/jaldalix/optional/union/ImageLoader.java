/*
 * Loads a remote image URL into an ImageView through Glide, using one drawable resource as both
 * the placeholder and the error image. The context is first passed through ZeusTransformUtils for
 * the plugin package, then request options with the REMOTE cache strategy are applied to the load.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * 统一图片加载工具
 */
public class ImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加载图片（带默认资源）
     */
    public static void loadImage(Context context, ImageView imageView, String url,
                                 int placeholderResId) {
        // A non-null result from the Robust patch hook means the call was handled there, so the
        // method returns without starting any load.
        if (PatchProxy.proxy(new Object[]{context, imageView, url, new Integer(placeholderResId)}, null,
                changeQuickRedirect, true, "21e49dc583896ea1c81a7e22789dc838") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context,Context.class,
                "jaldalix.plugin.union");;

        // 创建RequestOptions配置默认加载图
        ImageRequestOptions requestOptions = new ImageRequestOptions()
                .cacheStrategy(ImageCacheStrategy.REMOTE)
                .placeholder(placeholderResId)
                .error(placeholderResId);
        // 使用选项加载
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }
}
