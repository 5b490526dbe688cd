// Stand-in for the account SDK's passport client: a reply with a typed payload. verifyInfo is the
// secure-check action the server asks for before it answers (0 = none).
package jaldalix.optional.union;

public class PassportResponse<T> extends BasePassportResponse {
    public T data;
    public int verifyInfo;
}
