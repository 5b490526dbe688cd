/*
 * Glide request options of the SDK's image loading: the cache strategy besides the placeholder
 * and error images, each setter returning these options for chaining.
 */
package jaldalix.optional.union;

import com.bumptech.glide.request.RequestOptions;

public class ImageRequestOptions extends RequestOptions {
    private ImageCacheStrategy cacheStrategy = ImageCacheStrategy.REMOTE;

    public ImageRequestOptions cacheStrategy(ImageCacheStrategy strategy) {
        cacheStrategy = strategy;
        return this;
    }

    public ImageCacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        super.placeholder(resourceId);
        return this;
    }

    @Override
    public ImageRequestOptions error(int resourceId) {
        super.error(resourceId);
        return this;
    }
}
