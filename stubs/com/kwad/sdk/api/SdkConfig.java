// Stand-in for the Kuaishou ad SDK: the settings KsAdSDK.init takes.
package com.kwad.sdk.api;

public class SdkConfig {
    private SdkConfig() {
    }

    /**
     * All settings are dropped here, unlike the real SDK.
     */
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
