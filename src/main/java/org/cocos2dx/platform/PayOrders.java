package org.cocos2dx.platform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order Lua passes to cmgePay, kept as its JSON object: the setters write into it, so
 * getJsonData carries the filled-in fields along with the ones the pay calls read.
 * Keys: payType, projectId, userId, version, feedId, strFeedId, extData, propsType, propsId
 * (-1 when missing: no item), callbackInfo.
 */
public class PayOrders {
	private JSONObject mData;

	public PayOrders(String jsonData) {
		try {
			// Unparsable JSON leaves an empty object, so every getter returns its default: 0, ""
			// or -1.
			mData = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
			mData = new JSONObject();
		}
	}

	private void put(String key, Object value) {
		try {
			mData.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getDzPayType() {
		// optInt gives 0 when the key is missing or not a number; a numeric string such as "5"
		// reads as 5.
		return mData.optInt("payType");
	}

	public int getDzProjectId() {
		return mData.optInt("projectId");
	}

	public void setDzProjectId(int projectId) {
		put("projectId", projectId);
	}

	public String getDzUserId() {
		return mData.optString("userId");
	}

	public String getDzVersion() {
		return mData.optString("version");
	}

	public void setDzVersion(String version) {
		put("version", version);
	}

	public int getDzFeedId() {
		return mData.optInt("feedId");
	}

	public String getDzStrFeedId() {
		return mData.optString("strFeedId");
	}

	public String getDzExtData() {
		return mData.optString("extData");
	}

	public int getDzPropsType() {
		// -1, not 0, is the missing-item value for both props getters.
		return mData.optInt("propsType", -1);
	}

	public int getDzPropsId() {
		return mData.optInt("propsId", -1);
	}

	public String getDzCallbackInfo() {
		return mData.optString("callbackInfo");
	}

	public void setDzCallbackInfo(String callbackInfo) {
		put("callbackInfo", callbackInfo);
	}

	/**
	 * Carries the values set here and any keys this class never reads.
	 */
	public String getJsonData() {
		return mData.toString();
	}
}
