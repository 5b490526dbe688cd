/*
 * Which images of a request are kept in the disk cache: REMOTE keeps the images fetched from the
 * network.
 */
package jaldalix.optional.union;

public enum ImageCacheStrategy {
    REMOTE
}
