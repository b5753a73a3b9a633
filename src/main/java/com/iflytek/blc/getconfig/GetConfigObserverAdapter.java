/*
 * Bridges native config-fetch callbacks to an application GetConfigObserver: failures pass through
 * unchanged, while updates are logged and their values string is parsed into a List by JsonUtil
 * before forwarding.
 */
package com.iflytek.blc.getconfig;

import com.iflytek.blc.util.JsonUtil;
import com.iflytek.blc.util.Logger;

import java.util.List;

final class GetConfigObserverAdapter implements NativeGetConfigObserver {

    final GetConfigObserver observer;
    
    GetConfigObserverAdapter(GetConfigObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onGetConfigFailure(String version, String result) {

        if(observer != null) {
            observer.onGetConfigFailure(version, result);
        }
    }

    @Override
    public final void OnGetConfigUpdated(String code, String info, String values) {
        
        Logger.d("GetConfigProxy", "OnGetConfigUpdated | code = " 
                 + code + ", info = " + info + ", values = " + values);
        // With a null observer the update is only logged, and the values string is never parsed.
        if(observer != null) {
            List listInfo = JsonUtil.getList4Json(values);
            observer.OnGetConfigUpdated(code, info, listInfo);
        }
    }

}
