/*
 * Builds and sends signed POST requests for item lists, search, categories and promotions through
 * one shared instance. Each fetch method creates a new HttpClient and RequestParams and adds its
 * own fields. It then adds the device fields Imei, Imsi, Channel and MeGuoKey from AppContext, a
 * Time stamp to the minute and a Sign from buildSign, and hands the response to the caller's
 * AsyncCallback. AppContext's identifiers and signKey are read at call time by both the fields and
 * the signature, so they must be set before any request.
 */
package com.welvetor.app;

import android.content.Context;

import com.welvetor.common.DateUtil;
import com.welvetor.common.CommonUtils;
import com.welvetor.http.AsyncCallback;
import com.welvetor.http.HttpClient;
import com.welvetor.http.RequestParams;

public class ApiClient {
    /**
     * One endpoint per fetch method below, fixed for the life of the instance.
     */
    private final String itemUrl = "http://api.deals.example/index.php?m=AppItem&a=Item";
    private final String jiuUrl = "http://api.deals.example/index.php?m=AppItem&a=Jiu";
    private final String shiJiuUrl = "http://api.deals.example/index.php?m=AppItem&a=ShiJiu";
    private final String yuGaoUrl = "http://api.deals.example/index.php?m=AppItem&a=YuGao";
    private final String categoryUrl = "http://api.deals.example/?m=AppItem&a=Category";
    private final String promotionUrl = "http://api.deals.example/?m=AppItem&a=Promotion";
    private final String searchUrl = "http://api.deals.example/?m=AppItem&a=Search";
    private final String searchKeywordsUrl = "http://api.deals.example/index.php?m=AppItem&a=SearchKeywords";
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static ApiClient instance;
    private Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null)
            instance = new ApiClient(context);
        return instance;
    }

    public void fetchJiu(Integer page, AsyncCallback callback) {
        // A new client per call, so requests share no client state.
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // Integers go out as decimal text through string concatenation; a null page becomes the
        // text null.
        params.put("Page", "" + page);
        params.put("Imei", AppContext.imei);
        params.put("Imsi", AppContext.imsi);
        params.put("Channel", AppContext.channel);
        params.put("MeGuoKey", AppContext.meGuoKey);
        // The pattern stops at minutes, so requests within the same minute carry the same Time
        // value.
        String timestamp = DateUtil.getCurrentTime("yyyyMMddHHmm");
        params.put("Time", timestamp);
        params.put("Sign", buildSign());
        httpClient.post(jiuUrl, params, callback);
    }

    /**
     * Same field set as fetchJiu, posted to the ShiJiu endpoint.
     */
    public void fetchShiJiu(Integer page, AsyncCallback callback) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("Page", "" + page);
        params.put("Imei", AppContext.imei);
        params.put("Imsi", AppContext.imsi);
        params.put("Channel", AppContext.channel);
        params.put("MeGuoKey", AppContext.meGuoKey);
        String timestamp = DateUtil.getCurrentTime("yyyyMMddHHmm");
        params.put("Time", timestamp);
        params.put("Sign", buildSign());
        httpClient.post(shiJiuUrl, params, callback);
    }

    /**
     * Adds Pid and Mid ahead of the paging and device fields, stringified the same way as Page.
     */
    public void fetchItems(Integer pid, Integer mid, Integer page,
                           AsyncCallback callback) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("Pid", "" + pid);
        params.put("Mid", "" + mid);
        params.put("Page", "" + page);
        params.put("Imei", AppContext.imei);
        params.put("Imsi", AppContext.imsi);
        params.put("Channel", AppContext.channel);
        params.put("MeGuoKey", AppContext.meGuoKey);
        String timestamp = DateUtil.getCurrentTime("yyyyMMddHHmm");
        params.put("Time", timestamp);
        params.put("Sign", buildSign());
        httpClient.post(itemUrl, params, callback);
    }

    /**
     * Same field set as fetchJiu, posted to the YuGao endpoint.
     */
    public void fetchYuGao(Integer page, AsyncCallback callback) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("Page", "" + page);
        params.put("Imei", AppContext.imei);
        params.put("Imsi", AppContext.imsi);
        params.put("Channel", AppContext.channel);
        params.put("MeGuoKey", AppContext.meGuoKey);
        String timestamp = DateUtil.getCurrentTime("yyyyMMddHHmm");
        params.put("Time", timestamp);
        params.put("Sign", buildSign());
        httpClient.post(yuGaoUrl, params, callback);
    }

    /**
     * Sends the Keywords string as given, with no Page field.
     */
    public void fetchSearchKeywords(String keywords, AsyncCallback callback) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("Keywords", keywords);
        params.put("Imei", AppContext.imei);
        params.put("Imsi", AppContext.imsi);
        params.put("Channel", AppContext.channel);
        params.put("MeGuoKey", AppContext.meGuoKey);
        String timestamp = DateUtil.getCurrentTime("yyyyMMddHHmm");
        params.put("Time", timestamp);
        params.put("Sign", buildSign());
        httpClient.post(searchKeywordsUrl, params, callback);
    }

    /**
     * Like fetchSearchKeywords, but with a Page field for paging through results.
     */
    public void searchItems(String keywords, Integer page,
                            AsyncCallback callback) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("Keywords", keywords);
        params.put("Page", "" + page);
        params.put("Imei", AppContext.imei);
        params.put("Imsi", AppContext.imsi);
        params.put("Channel", AppContext.channel);
        params.put("MeGuoKey", AppContext.meGuoKey);
        String timestamp = DateUtil.getCurrentTime("yyyyMMddHHmm");
        params.put("Time", timestamp);
        params.put("Sign", buildSign());
        httpClient.post(searchUrl, params, callback);
    }

    /**
     * The only request with no field of its own: just the device fields, Time and Sign.
     */
    public void fetchCategories(AsyncCallback callback) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("Imei", AppContext.imei);
        params.put("Imsi", AppContext.imsi);
        params.put("Channel", AppContext.channel);
        params.put("MeGuoKey", AppContext.meGuoKey);
        String timestamp = DateUtil.getCurrentTime("yyyyMMddHHmm");
        params.put("Time", timestamp);
        params.put("Sign", buildSign());
        httpClient.post(categoryUrl, params, callback);
    }

    public void fetchPromotion(Integer promotionId, Integer page,
                               AsyncCallback callback) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        // The promotion id goes out under the Promotion key, before Page.
        params.put("Promotion", "" + promotionId);
        params.put("Page", "" + page);
        params.put("Imei", AppContext.imei);
        params.put("Imsi", AppContext.imsi);
        params.put("Channel", AppContext.channel);
        params.put("MeGuoKey", AppContext.meGuoKey);
        String timestamp = DateUtil.getCurrentTime("yyyyMMddHHmm");
        params.put("Time", timestamp);
        params.put("Sign", buildSign());
        httpClient.post(promotionUrl, params, callback);
    }

    // MD5 over the device values, the sign key and the current minute
    private String buildSign() {
        // The parts are joined without separators in this fixed order, and a null AppContext field
        // appends the text null. The minute is formatted here with the same pattern as the Time
        // field, not taken from the caller.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppContext.imei);
        stringBuilder.append(AppContext.imsi);
        stringBuilder.append(AppContext.channel);
        stringBuilder.append(AppContext.meGuoKey);
        stringBuilder.append(AppContext.signKey);
        stringBuilder.append(DateUtil.getCurrentTime("yyyyMMddHHmm"));
        return CommonUtils.md5(stringBuilder.toString());
    }
}
