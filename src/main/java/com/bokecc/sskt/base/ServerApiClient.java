package com.bokecc.sskt.base;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyOKHttp;
import com.bokecc.sskt.base.net.EasyOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serving接口请求
 */
final class ServerApiClient {

    /**
     * Stays null until setServerUrl or ensureHttpClient builds it. Every request method
     * dereferences it, so one of those two must run first.
     */
    private EasyOKHttp httpClient;
    /**
     * This is static while httpClient is per instance. It holds only the last URL passed to
     * setServerUrl and is never filled by ensureHttpClient.
     */
    private static String serverUrl;

    private ServerApiClient() {

    }

    /**
     * 动态设置域名
     * @param url
     */
    void setServerUrl(String url) {
        serverUrl = url;
        // The value is stored under "severUrl" so that ensureHttpClient can rebuild the client
        // later from the same key. Both places must keep that exact spelling.
        CCSharePBaseUtil.getInstance().put("severUrl", serverUrl);
        // This replaces the client on every call. Calls already created keep their old base URL,
        // and only later requests use url.
        httpClient = new EasyOKHttp.Builder()
                .baseUrl(url)
                .build();
    }

    /**
     * Builds a client from the stored URL only when none exists yet, so a client set by
     * setServerUrl is never overwritten here. If nothing was stored, httpClient stays null.
     * serverUrl is not updated, so getServerUrl may still return null after this runs.
     */
    void ensureHttpClient(){

        if(CCSharePBaseUtil.getInstance().getString("severUrl") != null
                && httpClient == null){

            httpClient = new EasyOKHttp.Builder()
                    .baseUrl(CCSharePBaseUtil.getInstance().getString("severUrl") )
                    .build();
        }
    }

    String getServerUrl() {
        return serverUrl;
    }

    /**
     * Serving单例
     * @return
     */
    static ServerApiClient getInstance() {
        // Holder idiom: the instance is created on the first call, and class initialisation makes
        // that creation thread-safe.
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        static ServerApiClient instance = new ServerApiClient();
    }

    /**
     * 生成HTTP请求配置
     * @param url 请求URL
     * @param params 请求参数
     * @return 请求配置
     */
    private EasyOptions buildOptions(String url, Map<String, Object> params) {
        // No request method is set here, unlike ReportClient, so every Serving call uses the
        // builder's default method.
        return new EasyOptions.OKHttpOptionsBuilder()
                .path(url)
                .params(params)
                .build();
    }

    /**
     * 请求roomid相应的域名信息
     * @param roomid
     * @param userAccount
     * @param callBack
     */
    EasyCall requestDispatch(String roomid, String userAccount, EasyCallback callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userAccount);

        // The call is enqueued before it is returned. The result reaches callBack, not the caller.
        EasyCall call = httpClient.createCall("api/dispatch" , buildOptions("api/dispatch", params));
        call.enqueue(callBack);
        return call;
    }

    EasyCall requestDispatchAlt(String roomid, String userAccount, EasyCallback callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userAccount);

        // This sends the same path and parameters as requestDispatch.
        EasyCall call = httpClient.createCall("api/dispatch" , buildOptions("api/dispatch", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 请求tokenSDK鉴权
     * @param roomid
     * @param userAccount
     * @param region
     * @param mRole
     * @param exclude
     * @param callBack
     */
    EasyCall requestAtlasToken(String roomid, String userAccount, String region, int mRole , ArrayList exclude, EasyCallback callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomid);
        params.put("userid", userAccount);
        params.put("region", region);
        params.put("role", mRole);
        // The list is put into the map as is. How it is encoded on the wire is decided by
        // EasyOptions.
        params.put("exclude_isp" , exclude);

        EasyCall call = httpClient.createCall("api/atlas/token/create" , buildOptions("api/atlas/token/create", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 根据url 请求sdk激活
     * @param url
     * @param callBack
     */
    EasyCall requestActive(String url, EasyCallback callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("url", url);

        EasyCall call = httpClient.createCall("api/active" , buildOptions("api/active", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 加入教室
     * @param sessionid
     * @param userAccount
     * @param isp
     * @param callBack
     */
    EasyCall joinRoom(String userAccount, String sessionid, String isp, EasyCallback callBack) {

        Map<String, Object> params = new HashMap<>();
        params.put("sessionid", sessionid);
        params.put("userid", userAccount);
        params.put("isp", isp);

        EasyCall call = httpClient.createCall("api/room/join" , buildOptions("api/room/join", params));
        call.enqueue(callBack);
        return call;
    }

    EasyCall breakStream(String userAccount, String liveToken, EasyCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userAccount);
        // The live token is sent under the "roomid" key, as in the stream and live calls below.
        params.put("roomid" , liveToken);

        EasyCall call = httpClient.createCall("api/atlas/stream/break" , buildOptions("api/atlas/stream/break", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 生成发送流的参数
     * @param userAccount 用户账号
     * @param liveToken 直播Token
     * @param streamid 流id
     * @param videobit 视频码率
     * @param audiobit 音频码率
     * @param createTime 创建流时间
     * @return 发送流参数
     */
    private synchronized Map<String, Object> buildStreamParams(String liveToken, String userAccount, String streamid,
                                                  int videobit, int audiobit, long createTime) {
        // add, remove, subscribe and unsubscribe all share this map, so the server gets the same
        // keys for each. Spellings such as "VideoBitrade" are wire names and must not be corrected
        // on one side only.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userAccount);
        params.put("roomid" , liveToken);
        params.put("streamid" , streamid);
        params.put("VideoBitrade" , videobit);
        params.put("AudioBitrade" , audiobit);
        params.put("time" , createTime);
        return params;
    }

    /**
     * 发送新增流信息到Serving
     * @param liveToken 直播Token
     * @param userAccount 用户账号
     * @param streamid 流id
     * @param videobit 视频码率
     * @param audiobit 音频码率
     * @param createTime 创建流时间
     * @param callBack 回调
     */
    EasyCall addStream(String liveToken, String userAccount, String streamid,
                                                   int videobit, int audiobit, long createTime, EasyCallback callBack) {
        // liveToken comes before userAccount here, which is the reverse of joinRoom and
        // breakStream.
        EasyCall call = httpClient.createCall("api/atlas/stream/added", buildOptions("api/atlas/stream/added",
                buildStreamParams(liveToken, userAccount, streamid, videobit, audiobit, createTime)));
        call.enqueue(callBack);
        return call;
    }


    /**
     * 删除流信息
     * @param liveToken 直播Token
     * @param userAccount 用户账号
     * @param streamid 流id
     * @param videobit 视频码率
     * @param audiobit 音频码率
     * @param createTime 创建流时间
     * @param callBack 回调
     */
    EasyCall removeStream(String liveToken, String userAccount, String streamid,
                       int videobit, int audiobit, long createTime, EasyCallback callBack) {
        EasyCall call = httpClient.createCall("api/atlas/stream/remove", buildOptions("api/atlas/stream/remove",
                buildStreamParams(liveToken, userAccount, streamid, videobit, audiobit, createTime)));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 订阅流
     * @param liveToken 直播Token
     * @param userAccount 用户账号
     * @param streamid 流id
     * @param videobit 视频码率
     * @param audiobit 音频码率
     * @param createTime 创建流时间
     * @param callBack 回调
     */
    EasyCall subscribeStream(String liveToken, String userAccount, String streamid,
                          int videobit, int audiobit, long createTime, EasyCallback callBack) {
        EasyCall call = httpClient.createCall("api/atlas/stream/subscribe", buildOptions("api/atlas/stream/subscribe",
                buildStreamParams(liveToken, userAccount, streamid, videobit, audiobit, createTime)));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 取消订阅流
     * @param liveToken 直播Token
     * @param userAccount 用户账号
     * @param streamid 流id
     * @param videobit 视频码率
     * @param audiobit 音频码率
     * @param createTime 创建流时间
     * @param callBack 回调
     */
    EasyCall unsubscribeStream(String liveToken, String userAccount, String streamid,
                             int videobit, int audiobit, long createTime, EasyCallback callBack) {
        EasyCall call = httpClient.createCall("api/atlas/stream/unsubscribe", buildOptions("api/atlas/stream/unsubscribe",
                buildStreamParams(liveToken, userAccount, streamid, videobit, audiobit, createTime)));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 直播状态检查接口
     * @param liveToken serving房间号
     * @param callBack
     */
    EasyCall getLiveStat(String liveToken, EasyCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", liveToken);

        EasyCall call = httpClient.createCall("api/live/stat", buildOptions("api/live/stat", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 开始直播接口
     * @param liveToken serving房间号
     * @param userAccount 用户账号
     * @param callBack
     */
    EasyCall startLive(String liveToken, String userAccount, EasyCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", liveToken);
        params.put("userid", userAccount);

        EasyCall call = httpClient.createCall("api/live/start", buildOptions("api/live/start", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 结束直播接口
     * @param liveToken serving房间号
     * @param userAccount 用户账号
     * @param callBack
     */
    EasyCall stopLive(String liveToken, String userAccount, EasyCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", liveToken);
        params.put("userid", userAccount);

        EasyCall call = httpClient.createCall("api/live/stop", buildOptions("api/live/stop", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 请求serving指标信息
     * @param callBack
     */
    EasyCall getMetric(EasyCallback callBack) {
        // The metric request deliberately carries no parameters.
        Map<String, Object> params = new HashMap<>();

        EasyCall call = httpClient.createCall("api/v1/serve/metric/get", buildOptions("api/v1/serve/metric/get", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 开始录制
     * @param liveToken live id
     * @param callBack 回调
     */
    EasyCall startRecord(String liveToken, EasyCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        // The record calls send the token under "liveid", not "roomid".
        params.put("liveid", liveToken);

        EasyCall call = httpClient.createCall("api/record/start", buildOptions("api/record/start", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 结束录制
     * @param liveToken live id
     * @param callBack 回调
     */
    EasyCall endRecord(String liveToken, EasyCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveToken);

        EasyCall call = httpClient.createCall("api/record/end", buildOptions("api/record/end", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 暂停录制
     * @param liveToken live id
     * @param callBack 回调
     */
    EasyCall pauseRecord(String liveToken, EasyCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveToken);

        EasyCall call = httpClient.createCall("api/record/pause", buildOptions("api/record/pause", params));
        call.enqueue(callBack);
        return call;
    }

    /**
     * 恢复录制
     * @param liveToken live id
     * @param callBack 回调
     */
    EasyCall resumeRecord(String liveToken, EasyCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveid", liveToken);

        EasyCall call = httpClient.createCall("api/record/resume", buildOptions("api/record/resume", params));
        call.enqueue(callBack);
        return call;
    }

}
