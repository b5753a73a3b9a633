/*
 * Flattens JSON into string maps: an object becomes a key-to-string map, and array text becomes a
 * list of such maps, skipping empty objects.
 */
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
  public static Map<String, String> getMap4Json(JSONObject jsonObject)
  {
    // Null or empty objects give null, which getList4Json treats as an entry to skip.
    if ((jsonObject == null) || (jsonObject.length() == 0)) {
      return null;
    }
    Map<String, String> map = new HashMap<String, String>();
    try
    {
      Iterator<String> keys = jsonObject.keys();
      while (keys.hasNext())
      {
        String key = keys.next();
        // getString turns numbers and nested values into their text form; a JSONException here
        // ends the loop, and the map filled so far is still returned.
        map.put(key, jsonObject.getString(key));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return map;
  }
  
  public static List<Map<String, String>> getList4Json(String json)
  {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    try
    {
      JSONArray jsonArray = new JSONArray(json);
      for (int i = 0; i < jsonArray.length(); i++)
      {
        Map<String, String> map = getMap4Json(jsonArray.getJSONObject(i));
        // A non-object element throws and returns the list gathered so far, e.g. [{"a":1},5]
        // yields one map.
        if ((map != null) && (!map.isEmpty())) {
          list.add(map);
        }
      }
    }
    catch (JSONException e)
    {
      Logger.d("JsonUtil", "getList4Json error", e);
    }
    return list;
  }
}
