package com.iflytek.blc.getconfig;

/**
 * What the native side calls back; the values arrive as JSON array text.
 */
public interface NativeGetConfigObserver {

    void onGetConfigFailure(String version, String result);

    void OnGetConfigUpdated(String code, String info, String values);
}
