// Stand-in for Glide's Transformation (com.bumptech.glide, served only as an AAR).
package com.bumptech.glide.load;

/**
 * Turns a loaded resource into the one shown.
 */
public interface Transformation<T> {
    T transform(T resource);
}
