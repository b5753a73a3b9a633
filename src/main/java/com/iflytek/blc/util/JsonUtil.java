package com.iflytek.blc.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil
{
  /**
   * Returns null for a null or empty object. If a key fails to read, the keys read before it stay
   * in the returned map.
   */
  public static Map<String, String> getMap4Json(JSONObject paramJSONObject)
  {
    if ((paramJSONObject == null) || (paramJSONObject.length() == 0)) {
      return null;
    }
    HashMap localHashMap = new HashMap();
    try
    {
      Iterator localIterator = paramJSONObject.keys();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        localHashMap.put(str, paramJSONObject.getString(str));
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return localHashMap;
  }
  
  /**
   * Returns null for null or empty text. Empty objects are skipped. A parse error stops the loop
   * and returns the entries collected so far.
   */
  public static List<Map<String, String>> getList4Json(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    ArrayList localArrayList = new ArrayList();
    try
    {
      JSONArray localJSONArray = new JSONArray(paramString);
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        Map localMap = getMap4Json(localJSONArray.getJSONObject(i));
        if ((localMap != null) && (!localMap.isEmpty())) {
          localArrayList.add(localMap);
        }
      }
    }
    catch (JSONException localJSONException)
    {
      Logger.d("JsonUtil", "getList4Json error", localJSONException);
    }
    return localArrayList;
  }
}
