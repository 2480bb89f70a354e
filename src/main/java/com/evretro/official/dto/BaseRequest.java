/*
 * Turns a request subclass's own fields into a signed JSON body by reflection. Field names are
 * read from the runtime class and sorted, and each value is read through its public getter. The
 * sorted values feed both the JSON object and a sign string: the values are joined with '&' and
 * the app secret is appended. The hash of that string goes into the JSON under "sign". The secret
 * is read at signing time, so setAppsecret must be called before getHttpPostContent.
 */
package com.evretro.official.dto;

import android.util.Log;

import com.evretro.official.common.Constant;
import com.evretro.official.exception.ApiException;
import com.evretro.official.util.Md5Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
    private static final String TAG = "a";

    private String appSecret;
    private String apiUrl;

    public String getAppsecret() {
        return appSecret;
    }

    public void setAppsecret(String appsecret) {
        this.appSecret = appsecret;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String url) {
        this.apiUrl = url;
    }

    /**
     * getDeclaredFields lists only fields declared on the runtime class itself, static ones
     * included, so inherited fields such as appSecret and apiUrl are not sent; the two skipped
     * names are never sent either.
     */
    private List<String> getFieldNames() {
        List<String> setlist = new ArrayList<>();
        Field[] fields = this.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals("$change") || fields[i].getName().equals("serialVersionUID"))
                continue;
            setlist.add(fields[i].getName());
        }
        Log.d(TAG,setlist.toString());
        return setlist;
    }

    /**
     * Every field needs a public no-argument getter named "get" plus the capitalized field name,
     * and it must return a String or null. A null value becomes an empty string, and any lookup,
     * invoke or cast failure becomes an ApiException.
     */
    private List<Object> getFieldValues(List<String> fields) throws ApiException {
        final List<Object> fieldValues = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            String fieldName = fields.get(i);
            String getMethodName = "get" + fieldName.substring(0, 1).toUpperCase()
                    + fieldName.substring(1, fieldName.length());
            try {
                Method getter = this.getClass().getMethod(getMethodName);
                Object value = getter.invoke(this);
                if (value == null) value = "";
                fieldValues.add((String) value);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ApiException(65234, Constant.Message.HTTP_ERROR, e);
            }
        }
        return fieldValues;
    }

    private LinkedHashMap<String, Object> buildSortedParams(List<String> fields) throws ApiException {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Sorting in place gives the keys a fixed order, because getDeclaredFields promises none,
        // and the values are then read in that same sorted order.
        Collections.sort(fields);
        for (int i = 0; i < fields.size(); i++) {
            List<Object> list = getFieldValues(fields);
            params.put(fields.get(i), list.get(i));
        }
        return params;
    }

    private String toSignedJson() throws ApiException {
        List<String> fields = getFieldNames();
        LinkedHashMap<String, Object> params = buildSortedParams(fields);
        JSONObject json = new JSONObject(params);
        try {
            // A field named sign would be replaced by the hash at this step.
            json.put("sign", computeSign());
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(65234, Constant.Message.HTTP_ERROR, e);
        }
        return json.toString();
    }

    private String computeSign() throws ApiException {
        List<String> fields = getFieldNames();
        LinkedHashMap<String, Object> params = buildSortedParams(fields);
        String signStr = buildSignString(params);
        return Md5Util.getMd5(signStr);
    }

    private String buildSignString(Map<String, Object> params) {
        StringBuilder signSb = new StringBuilder();
        if (params != null && params.size() != 0) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (entry.getValue() != null) {
                    signSb.append(entry.getValue());
                    signSb.append("&");
                }
            }
            if (signSb.length() >= 1) {
                signSb.deleteCharAt(signSb.length() - 1);
            }
        }
        // Only values are signed, not keys. For sorted values "1" and "2" and secret "k", the loop
        // builds "1&2&", the trailing '&' is dropped, and this step gives "1&2&k"; with no fields
        // the result is just "&k".
        signSb.append("&" + this.appSecret);
        return signSb.toString();
    }

    public String getHttpPostContent() throws ApiException {
        return toSignedJson();
    }
}
