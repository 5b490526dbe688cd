// Stand-in for the game-protection (security) SDK's init config (com.bytedance.gameprotect).
package com.bytedance.gameprotect;

import android.content.Context;

public class UserConfig {
    public final Context context;
    public final String appId;
    public final String productFlavor;
    public final int region;
    public final boolean sandbox;
    public final boolean usePacketChannel;

    private UserConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        productFlavor = b.productFlavor;
        region = b.region;
        sandbox = b.sandbox;
        usePacketChannel = b.usePacketChannel;
    }

    public static class Builder {
        private final Context context;
        private final String appId;
        private String productFlavor;
        private int region;
        private boolean sandbox;
        private boolean usePacketChannel;

        public Builder(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public Builder setProductFlavor(String productFlavor) {
            this.productFlavor = productFlavor;
            return this;
        }

        public Builder setRegion(int region) {
            this.region = region;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }

        public Builder setUsePacketChannel(boolean usePacketChannel) {
            this.usePacketChannel = usePacketChannel;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
