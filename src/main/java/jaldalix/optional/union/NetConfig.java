/*
 * The network settings of the web container's bridge, set once at init: whether a missing value is
 * sent as null, and whether the common parameters are added to bridge requests. Nothing in the
 * plug-in reads them, so the builder keeps none.
 */
package jaldalix.optional.union;

public class NetConfig {
    private NetConfig() {
    }

    public static class Builder {
        public Builder setNullableFlag(boolean nullableFlag) {
            return this;
        }

        public Builder setFlag(boolean flag) {
            return this;
        }

        public NetConfig build() {
            return new NetConfig();
        }
    }
}
