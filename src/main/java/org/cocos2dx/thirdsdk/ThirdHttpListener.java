/*
 * Receives a ThirdHttpTask answer on the main thread: the body, or a cancellation.
 */
package org.cocos2dx.thirdsdk;

public interface ThirdHttpListener {
	void onResponse(String response);

	void onCancelled();
}
