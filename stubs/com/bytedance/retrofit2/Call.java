/* Stand-in for the network client's call: one request, run synchronously by execute() (a failed
 * transport throws an unchecked exception) or in the background by enqueue(). */
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute();

    void enqueue(Callback<T> callback);
}
