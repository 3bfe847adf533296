/*
 * Receives the outcome of a request as either a failure message or a response string.
 */
package com.renvelix.sdk.interfaces;

public interface Callback {
    public void onFailure(String message);
    public void onResponse(String s);
}
