/*
 * The network settings of the web container's bridge, set once at init: whether a missing value is
 * sent as null, and whether the common parameters are added to bridge requests.
 */
package jaldalix.optional.union;

public class NetConfig {
    private final boolean nullableFlag;
    private final boolean flag;

    private NetConfig(Builder builder) {
        nullableFlag = builder.nullableFlag;
        flag = builder.flag;
    }

    public boolean isNullable() {
        return nullableFlag;
    }

    public boolean isCommonParamsEnabled() {
        return flag;
    }

    public static class Builder {
        private boolean nullableFlag;
        private boolean flag;

        public Builder setNullableFlag(boolean nullableFlag) {
            this.nullableFlag = nullableFlag;
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(this);
        }
    }
}
