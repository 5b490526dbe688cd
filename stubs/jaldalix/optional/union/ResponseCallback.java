// Stand-in for the account SDK's passport client: the callback of a passport call, answered on the
// main thread. A failure arrives at onError, which hands it on to onFailure (callers override one
// of the two).
package jaldalix.optional.union;

public abstract class ResponseCallback<T extends BasePassportResponse> {
    public abstract void onSuccess(T response);

    public void onError(T response, int errorCode) {
        onFailure(response, errorCode);
    }

    public void onFailure(T response, int errorCode) {
    }
}
