/*
 * Stand-in for the TT ad SDK's ad request. Code id, count, sizes and reward make the answered
 * ad; deep link, native type, user id, media extra and orientation are accepted and do not
 * change a stand-in ad.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
	String codeId;
	int adCount = 1;
	int imgWidth;
	int imgHeight;
	float expressWidth;
	float expressHeight;
	String rewardName;
	int rewardAmount;

	private AdSlot() {
	}

	public static class Builder {
		private final AdSlot mSlot = new AdSlot();

		public Builder setCodeId(String codeId) {
			mSlot.codeId = codeId;
			return this;
		}

		public Builder setAdCount(int count) {
			mSlot.adCount = count;
			return this;
		}

		public Builder setImageAcceptedSize(int width, int height) {
			mSlot.imgWidth = width;
			mSlot.imgHeight = height;
			return this;
		}

		public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
			mSlot.expressWidth = widthDp;
			mSlot.expressHeight = heightDp;
			return this;
		}

		public Builder setRewardName(String name) {
			mSlot.rewardName = name;
			return this;
		}

		public Builder setRewardAmount(int amount) {
			mSlot.rewardAmount = amount;
			return this;
		}

		/**
		 * This and the next setters drop their argument here. The SDK's AdSlot keeps them in the
		 * request.
		 */
		public Builder setSupportDeepLink(boolean support) {
			return this;
		}

		public Builder setNativeAdType(int type) {
			return this;
		}

		public Builder setUserID(String userId) {
			return this;
		}

		public Builder setMediaExtra(String extra) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public AdSlot build() {
			return mSlot;
		}
	}
}
