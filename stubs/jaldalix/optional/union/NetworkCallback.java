// Stand-in for the account SDK's passport client: the callback of sendSmsCode. onNeedVerify is
// called when the server asks for a secure check first; onSendSuccess / onSendError are the typed
// forms of the answer, which an implementation calls from onSuccess / onError.
package jaldalix.optional.union;

public abstract class NetworkCallback extends ResponseCallback<BasePassportResponse> {
    public abstract void onNeedVerify(BasePassportResponse response);

    public abstract void onSendSuccess(PassportResponse<SendCodeData> response);

    public abstract void onSendError(PassportResponse<SendCodeData> response, int errorCode);
}
