/*
 * Copies the three entries of Alipay's raw result map into read-only fields; toString joins them
 * on one line.
 */
package org.cocos2dx.platform;

import java.util.Map;

/**
 * Alipay's result map: resultStatus ("9000" paid), result and memo.
 */
public class AliPayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public AliPayResult(Map<String, String> rawResult) {
		// A missing key leaves its field null, and toString then prints "null" for it.
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
