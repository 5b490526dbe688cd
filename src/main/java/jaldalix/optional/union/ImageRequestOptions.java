/*
 * Glide request options of the SDK's image loading: the placeholder and error images, each setter
 * returning these options for chaining. The cache strategy it is given is not kept: nothing reads it.
 */
package jaldalix.optional.union;

import com.bumptech.glide.request.RequestOptions;

public class ImageRequestOptions extends RequestOptions {
    public ImageRequestOptions cacheStrategy(ImageCacheStrategy strategy) {
        return this;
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
