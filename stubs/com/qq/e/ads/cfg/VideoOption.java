// Stand-in for the GDT (Tencent ads) SDK: video settings of an ad request.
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

    /** The settings as the builder left them (the stand-in ads play the same way whatever they say). */
    private final Builder settings;

    private VideoOption(Builder b) {
        settings = b;
    }

    public static class Builder {
        private int autoPlayPolicy;
        private boolean autoPlayMuted = true;
        private boolean needCoverImage;
        private boolean needProgressBar;
        private boolean enableDetailPage;
        private boolean enableUserControl;

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            needCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            enableDetailPage = enable;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            enableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
