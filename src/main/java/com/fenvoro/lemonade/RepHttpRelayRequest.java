/*
 * Keeps the status code passed to onSetResponseHeaderNativeCallback and ignores the headers,
 * response content and window id it is given.
 */
package com.fenvoro.lemonade;

public class RepHttpRelayRequest {

    private int mStatusCode;
    private int mNativeClass;

    public native void cr(final String value);


    public void onSetResponseHeaderNativeCallback(int statusCode, String[] headers) {
        mStatusCode = statusCode;
    }
    
    public void onSendResponseContentNativeCallback(byte[] data) {
    }
    
    public void onFinishNativeCallback(int windowId) {
    }
}
