// Stand-in for the Toutiao open SDK's (sign-in) authorization request and response, in the package
// the project names.
package jaldalix.optional.union;

public class AuthMessages {
    public static class Request extends AuthBaseRequest {
        /** Class name of the caller's activity that receives the answer. */
        public String callerEntry;
        public String scope;
        public String state;
    }

    public static class Response extends AuthBaseResponse {
        public String authCode;
        public String state;
    }
}
