// Stand-in for the GDT (Tencent ads) SDK: video settings of an ad request (the stand-in ads play
// the same way whatever they say).
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }

    public static class VideoPlayPolicy {
        public static final int AUTO = 1;
    }

    public static class VideoADContainerRender {
        public static final int SDK = 1;
    }

    private VideoOption() {
    }

    /**
     * Every setter is ignored here, unlike the real SDK.
     */
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
