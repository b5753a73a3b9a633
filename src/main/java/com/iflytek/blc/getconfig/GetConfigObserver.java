package com.iflytek.blc.getconfig;

import java.util.List;
import java.util.Map;

/**
 * 获取配置结果的回调接口，应用层实现它来接收配置值
 */
public interface GetConfigObserver {

    /**
     * 获取配置失败
     * @param version 请求的配置version
     * @param result 失败信息
     */
    void onGetConfigFailure(String version, String result);

    /**
     * 获取配置成功
     * @param code 返回码
     * @param info 返回信息
     * @param values 配置值，每个JSON对象为一个Map，空对象已略去
     */
    void OnGetConfigUpdated(String code, String info, List<Map<String, String>> values);
}
