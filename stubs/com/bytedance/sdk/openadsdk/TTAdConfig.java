/*
 * Stand-in for the TT ad SDK's init config. Only app id, app name and debug matter to the
 * stand-in; the other settings concern landing pages, notifications and downloads, which
 * stand-in ads do not have.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
	String appId;
	String appName;
	boolean debug;

	private TTAdConfig() {
	}

	public static class Builder {
		private final TTAdConfig mConfig = new TTAdConfig();

		public Builder appId(String appId) {
			mConfig.appId = appId;
			return this;
		}

		public Builder appName(String appName) {
			mConfig.appName = appName;
			return this;
		}

		public Builder debug(boolean debug) {
			mConfig.debug = debug;
			return this;
		}

		/**
		 * This and the next settings are ignored here, unlike the SDK's config.
		 */
		public Builder useTextureView(boolean useTextureView) {
			return this;
		}

		public Builder titleBarTheme(int theme) {
			return this;
		}

		public Builder allowShowNotify(boolean allow) {
			return this;
		}

		public Builder allowShowPageWhenScreenLock(boolean allow) {
			return this;
		}

		public Builder directDownloadNetworkType(int... types) {
			return this;
		}

		public Builder supportMultiProcess(boolean support) {
			return this;
		}

		public TTAdConfig build() {
			return mConfig;
		}
	}
}
