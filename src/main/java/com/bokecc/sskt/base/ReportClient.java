/*
 * Sends reports to a report server as JSON POST requests: basic session info, per-stream
 * statistics and error codes. One lazily created instance holds the HTTP client, and setBaseUrl
 * swaps that client for one pointing at a new host. Each report method builds a parameter map and
 * wraps it with buildOptions. It then creates a call on whatever client the field holds at that
 * moment, enqueues it with the caller's callback and returns the call. buildStatReport is a static
 * helper that needs no instance and assembles one stream's statistics as a JSONObject.
 */
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOKHttp;
import com.bokecc.sskt.base.net.EasyOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流相关参数上报
 */
final class ReportClient {

    /**
     * Read by every report method when it runs, so a setBaseUrl that completes before a report
     * sends that report to the new host.
     */
    private EasyOKHttp httpClient;

    /**
     * Holds the full base URL built by the last setBaseUrl; it stays null until then, and reports
     * go to the default host set in the constructor.
     */
    private static String baseUrl;

    private ReportClient() {
        httpClient = new EasyOKHttp.Builder()
                .baseUrl("https://report.example/")
                .build();
    }

    void setBaseUrl(String url) {
        baseUrl = "https://" + url + "/";
        // A whole new client is built rather than changing the old one, because the base URL is
        // fixed when the builder runs.
        httpClient = new EasyOKHttp.Builder()
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * The holder class is initialised only on the first call here, so the instance and its default
     * client are created lazily, and the JVM's class initialisation makes that creation
     * thread-safe.
     */
    static ReportClient getInstance() {
        return SingletonHolder.instance;
    }


    private static final class SingletonHolder {
        static ReportClient instance = new ReportClient();
    }

    /**
     * Sent as the "device" field of every basic-info report.
     */
    private static final int DEVICE_ANDROID = 1;


    /**
     * 生成HTTP请求配置
     * @param url 请求URL
     * @param method 请求方式
     * @param params 请求参数
     * @return 请求配置
     */
    private EasyOptions buildOptions(String url, int method, Map<String, Object> params) {
        // The method is passed through so each caller picks the encoding; every caller in this
        // class passes POST_JSON.
        return new EasyOptions.OKHttpOptionsBuilder()
                .path(url)
                .method(method)
                .params(params)
                .build();
    }

    /**
     * 上报基础信息
     */
    EasyCall reportBasicInfo(String roomid, String userid, String liveid, String ip ,
                              String resolution, String rate, String sysinfo, String socketurl,
                              boolean speaker,  boolean microphone, String token, String sdkversion ,
                              String role ,EasyCallback callBack) {

        // Keys are the server's field names, which differ from some parameter names: ip goes as
        // nodeip, rate as bitrate and token as atlas_token.
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("liveid", liveid);
        params.put("nodeip", ip);
        params.put("device", DEVICE_ANDROID);
        params.put("resolution", resolution);
        params.put("bitrate", rate);
        params.put("system_info", sysinfo);
        params.put("socketurl", socketurl);
        params.put("speakers_permission", speaker);
        params.put("microphone_permission", microphone);
        params.put("atlas_token", token);
        params.put("sdkversion", sdkversion);
        params.put("role", role);

        // The same path string is given both to createCall and to the options, so the two must be
        // kept in step when an endpoint changes.
        EasyCall call = httpClient.createCall("api/basicinfo/", buildOptions("api/basicinfo/", EasyOptions.POST_JSON, params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 上报流信息
     */
    EasyCall reportStreamInfo(String roomid, String userid, String liveid,
                              String sysinfo,String role, JSONArray data, EasyCallback callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("liveid", liveid);
        params.put("system_info", sysinfo);
        params.put("role", role);
        // The array is put into the map as it is, alongside the flat identifying fields.
        params.put("data", data);

        EasyCall call = httpClient.createCall("api/streaminfo/", buildOptions("api/streaminfo/", EasyOptions.POST_JSON, params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 上报错误信息
     */
    EasyCall reportError(String roomid, String userid, String liveid,
                         int error_code, String role , EasyCallback callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userid);
        params.put("liveid", liveid);
        // error_type is always sent empty; only the numeric error_code carries the error.
        params.put("error_type", "");
        params.put("error_code", error_code);
        params.put("role", role);

        EasyCall call = httpClient.createCall("api/errorinfo/", buildOptions("api/errorinfo/", EasyOptions.POST_JSON, params));
        call.enqueue(callBack);
        return call;
    }


    public static JSONObject buildStatReport(String streamid ,int stream_role,int time,int send_bitrate
            ,int receive_bitrate ,int video_send ,int video_resv ,
                              int audio_send, int audio_resv , int delay , int audio_lost  , int video_lost,
                              int video_bytesReceived, int video_WidthReceived, int video_HeightReceived,
                             int video_bytesSent, int video_WidthSent, int video_HeightSent) {
        JSONObject obj = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null streamid leaves
            // "streamid" out of the object rather than failing.
            obj.put("streamid",	streamid);
            obj.put("role",stream_role);
            obj.put("time",time);
            obj.put("send_bitrate",send_bitrate);
            obj.put("receive_bitrate",receive_bitrate);
            obj.put("video_send",video_send);
            obj.put("video_resv",video_resv);
            obj.put("audio_send",audio_send);
            obj.put("audio_resv",audio_resv);
            obj.put("delay",delay);
            obj.put("audio_lost",audio_lost);
            obj.put("video_lost",video_lost);
            obj.put("video_bytesReceived",video_bytesReceived);
            obj.put("video_WidthReceived",
                    video_WidthReceived);
            obj.put("video_HeightReceived",
                    video_HeightReceived);
            obj.put("video_bytesSent",video_bytesSent);
            obj.put("video_WidthSent",video_WidthSent);
            obj.put("video_HeightSent",video_HeightSent);
            // Prints the whole object to standard output on every call.
            System.out.println(obj.toString());
        } catch (Exception e) {
        }

        // Any exception from a put is swallowed, so the object returned may hold only the fields
        // added before the failure.
        return obj;
    }


}
