// Stand-in for the account SDK's passport client: the base of every passport reply. success is
// true for code 0; error is the reply's code (-1005 when the server could not be reached).
package jaldalix.optional.union;

public class BasePassportResponse {
    public boolean success;
    public int error;
    public String message;
}
