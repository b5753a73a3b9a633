package com.iflytek.blc.anon;

/**
 * Receives the outcome of an anonymous login: success with the identity data, or failure with an
 * error code and message.
 */
public interface AnonloginObserver
{

  /**
     * 匿名登录成功 回调
     * 
     * @param openId
     *        匿名身份id
     * 
     * @param authenKey
     *        匿名授权Key
     * 
     * @param proviceCity
     *        该匿名身份所属省市
     */
  public void onAnonloginSuccess(String openId, String authenKey, String proviceCity);
  
  /**
     * 登录失败
     * 
     * @param errCode
     * @param errMesg
     */
  public void onAnonloginFailed(String errCode, String errMesg);
}
