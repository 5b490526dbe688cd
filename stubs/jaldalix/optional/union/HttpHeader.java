// Stand-in for the account (passport) SDK's HTTP header type, in the package the project names.
package jaldalix.optional.union;

public class HttpHeader {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
