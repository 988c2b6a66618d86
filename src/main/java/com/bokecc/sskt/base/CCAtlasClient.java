/*
 * Drives a live classroom session by combining an HTTP API client, two WebRTC conference clients
 * and an MQTT connection. Callers construct it, may resolve the server domain, then join, which
 * parses the login response into baseBean before joining the conference and MQTT; most later calls
 * read baseBean and so depend on that. Next come createLocalStream, publish and subscribe, and
 * leave with cancelAllRequest tears things down. Results reach callers on the main thread through
 * runCallbackSuccess and runCallbackFailure. Each published or subscribed video stream is sampled
 * every two seconds to classify its health and batch statistics, with the sampler timers kept
 * under lock.
 */
package com.bokecc.sskt.base;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.bean.CCBaseBean;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.utils.SysUtils;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ClientContext;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.intel.webrtc.base.MediaCodec;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.intel.webrtc.conference.ExternalOutputAck;
import com.intel.webrtc.conference.PublishOptions;
import com.intel.webrtc.conference.RecordAck;
import com.intel.webrtc.conference.RecordOptions;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.conference.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

/**
 * The main conference client carries the classroom room, while otherConferenceClient joins a
 * second room with the login's atlas_token_parent and forwards only streams whose template
 * attribute is 8. Failure callbacks in this class use 257 for conference SDK failures, 258 for a
 * wrong stream type, 259 for camera switching, 260 for HTTP and parsing failures, 261 for a bad
 * rtmp URL and 262 for publish state and live status.
 */
public final class CCAtlasClient extends MqttCallbackBus {
    private static final String TAG = CCAtlasClient.class.getSimpleName();
    /**
     * Monitor for publishStatsTimer and subscribeStatsTimers, which are replaced from network
     * callbacks and cancelled from leave, unpublish and unsubscribe, possibly on different
     * threads.
     */
    private final Object lock = new Object();
    private Context context;
    private LocalCameraStream localStream;

    /**
     * Taken from LocalStreamConfig in createLocalStream; doPublish applies them as the maximum
     * send bandwidth, and the same values go to the server with every add, remove, subscribe and
     * unsubscribe notice.
     */
    private int videoBitrate;
    private int audioBitrate;
    private int subscriberBitrate = 0;
    /**
     * Filled from talker_bitrate and publisher_bitrate of the login response; the talker value
     * goes into the talker basic-info report and every publish stat sample, the publisher value
     * into the presenter report sent after startLive.
     */
    private int talkerBitrate = 0;
    private int publisherBitrate = 0;

    /**
     * Set only after the conference SDK accepts a publish and cleared by unpublish and leave;
     * publish and unpublish check it to refuse a second publish or an unpublish with nothing out.
     */
    private boolean published = false;
    /**
     * True between a successful startLive and a confirmed stopLive; leave uses it to decide
     * whether the server must be told to break the stream before success is reported.
     */
    private boolean liveStarted = false;

    /**
     * Set by the constructor when the device lists the matching software encoder; publish and
     * subscribe pick the first one present in the order H264, VP8, VP9.
     */
    private boolean h264Encoder = false;
    private boolean vp8Encoder = false;
    private boolean vp9Encoder = false;
    /**
     * These strings start empty so that reports made before join send empty values rather than
     * null; parseLoginResponse fills the ids, isp and chartServer, createLocalStream fills
     * resolution, and liveId is rewritten by startLive and each publish stats start.
     */
    private String userId = "";
    private String roomId = "";
    private String liveId = "";
    private String isp = "";
    private String chartServer = "";
    private String resolution = "";

    /**
     * Role string from the login response; roleCode maps it to presenter 0, talker 1, inspector 3
     * and anything else 2, and is what reconnectPublish hands to createToken.
     */
    private String role = "";
    private int roleCode = 0;
    private Handler mainHandler;

    private ServerApiClient api;
    private ReportClient statsReporter;

    private String recorderId;
    private EglBase eglBase;
    private ConferenceClient conferenceClient;
    private ConferenceClient otherConferenceClient;

    /**
     * cityBean holds the last dispatch response; baseBean holds the parsed login response and is
     * replaced on each successful join.
     */
    private CCCityBean cityBean;
    private CCBaseBean baseBean;

    private AtlasClientObserver atlasObserver;
    private otherAtlasClientObserver otherObserver;
    private TemplateStreamObserver templateObserver;
    private DefaultConferenceObserver defaultObserver;
    /**
     * Tracked HTTP calls are added here so cancelAllRequest can cancel them; the synchronized
     * wrapper lets network callbacks append while another thread iterates under the list's own
     * lock.
     */
    private List<EasyCall> calls;
    private OnAtlasMessageReceived messageListener;
    private String userAccount;
    /**
     * Set through setmAreaCode and read only when reconnectPublish asks for a fresh token;
     * createToken rejects null, so a stall reconnect needs it set first.
     */
    private String areaCode;
    private String domain = "";
    /**
     * ISP lines already used, newest first; join pushes the login isp and each createToken reply
     * pushes the isp it returns, and the whole list goes with every token request. Duplicates are
     * kept.
     */
    private ArrayList<String> ispList = new ArrayList<>();
    /**
     * Replaced by the metric response's interval, or by timerCallback from a top-level timer
     * field; stays 60 when no response parses.
     */
    private int timerInterval = 60;
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * publishStatsTimer is the single publish sampler and subscribeStatsTimers maps a stream id to
     * its sampler; both are swapped and cancelled under lock.
     */
    private Timer publishStatsTimer;
    private HashMap<String, Timer> subscribeStatsTimers = new HashMap<>();
    //推流卡顿重连标记
    private int overlapCount = 0;
    /**
     * Outcomes inspected by handleDelayedReports twelve seconds after publishing; the check
     * escalates only when every entry is something other than 1001, then empties the list.
     */
    private List<Integer> delayedReports = new ArrayList<>();

    private OnBaseStreamStatsListener statsListener;
    private CCNotifyStartRecorderErrorListener recorderErrorListener;

    public void setmAreaCode(String mAreaCode) {
        areaCode = mAreaCode;
    }

    private String getAreaCode() {
        return areaCode;
    }

    /**
     * Builds one ICE configuration shared by both conference clients, sets up an EGL context for
     * hardware video, initialises the shared preferences helper and main-thread handler, scans
     * encoders and requests the metric that sets the stats URL. Any exception is caught and
     * dropped, so fields assigned after the failing step keep their initial values.
     */
    public CCAtlasClient(Context context) {
        try {
            this.context = context;
            ConferenceClientConfiguration configuration = new ConferenceClientConfiguration();
            ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
            // One STUN server plus TURN relays over TCP and UDP on ports 80 and 443, so media can
            // still connect through networks that only allow those ports.
            iceServers.add(new PeerConnection.IceServer("stun:turn.classroom.example:80"));
            iceServers.add(new PeerConnection.IceServer("turn:turn.classroom.example:80?transport=tcp", "<turn-username>", "<turn-password>"));
            iceServers.add(new PeerConnection.IceServer("turn:turn.classroom.example:443?transport=tcp", "<turn-username>", "<turn-password>"));
            iceServers.add(new PeerConnection.IceServer("turn:turn.classroom.example:80?transport=udp", "<turn-username>", "<turn-password>"));
            iceServers.add(new PeerConnection.IceServer("turn:turn.classroom.example:443?transport=udp", "<turn-username>", "<turn-password>"));
            configuration.setIceServers(iceServers);
            conferenceClient = new ConferenceClient(configuration);
            defaultObserver = new DefaultConferenceObserver();
            otherConferenceClient = new ConferenceClient(configuration);
            templateObserver = new TemplateStreamObserver();

            // The same EGL context is given for encoding and decoding; getEglBase rebuilds it
            // after leave releases it.
            eglBase = EglBase.create();
            ClientContext.setApplicationContext(context);
            ClientContext.setVideoHardwareAccelerationOptions(eglBase.getEglBaseContext(), eglBase.getEglBaseContext());
            CCSharePBaseUtil.getInstance().setCCSharePBaseUtil(context);

            int count;
            mainHandler = new Handler(Looper.getMainLooper());
            api = ServerApiClient.getInstance();
            statsReporter = ReportClient.getInstance();
            calls = Collections.synchronizedList(new ArrayList<EasyCall>());
            // Only the software encoder names are matched; several flags can be true at once, and
            // publish and subscribe decide the preference.
            count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if (info.isEncoder()) {
                    if (info.getName().equals("OMX.google.h264.encoder")) {
                        h264Encoder = true;
                    } else if (info.getName().equals("OMX.google.vp8.encoder")) {
                        vp8Encoder = true;
                    } else if (info.getName().equals("OMX.google.vp9.encoder")) {
                        vp9Encoder = true;
                    }
                }
            }
            // Asynchronous; domainCallback later stores the reporting domain and interval, so
            // reports sent before it answers use whatever base URL ReportClient already had.
            api.getMetric(domainCallback);
        } catch (Exception e) {
        }
    }

    // 切到主线程返回结果
    private <T> void runCallbackSuccess(final CCAtlasCallBack<T> callBack, final T t) {
        // Posting through mainHandler delivers success on the main thread whichever network or SDK
        // thread called; a null callback is accepted and simply skipped when the task runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(t);
                }
            }
        });
    }

    /**
     * Failure counterpart of runCallbackSuccess with the same main-thread posting and null
     * handling; the code and message are captured at call time.
     */
    private <T> void runCallbackFailure(final int errCode, final String errMsg, final CCAtlasCallBack<T> callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 添加Atlas房间监听
     *
     * @param observer
     */
    public void addAtlasObserver(@NonNull AtlasClientObserver observer) {
        // Only one observer is held, so a second call replaces the first;
        // DefaultConferenceObserver calls it directly, without posting to the main thread.
        ParamChecks.requireNonNull(observer, "observer == null");
        this.atlasObserver = observer;
    }

    /***
     * 设置模板流监听（目前只有模板8的流支持开启和关闭）
     * @param observer
     */
    public void setOtherAtlasClientObserver(otherAtlasClientObserver observer) {
        // Receives only template 8 streams from otherConferenceClient; null is accepted and
        // silences those events.
        this.otherObserver = observer;
    }

    public EglBase getEglBase() {
        // eglBase is null after leave, so this rebuilds it and registers it again for hardware
        // encoding and decoding before returning.
        if (eglBase == null) {
            eglBase = EglBase.create();
            ClientContext.setVideoHardwareAccelerationOptions(eglBase.getEglBaseContext(), eglBase.getEglBaseContext());
        }
        return eglBase;
    }

    /**
     * 创建本地流（摄像头）。
     *
     * @param config
     * @return 创建结果，返回创建后的本地流对象
     */
    public CCStream createLocalStream(@NonNull LocalStreamConfig config) throws StreamException {
        // A second call without destoryLocalStream throws; that StreamException, like any other
        // failure here, is caught below, reported as 9005 and rethrown with the same message.
        try {
            ParamChecks.requireNonNull(config, "config == null");
            if (localStream != null) {
                throw new StreamException("Duplicate initialization is not allowed, please see destoryLocalStream");
            }
            // Stored for doPublish, which applies them as bandwidth caps and reports them to the
            // server.
            videoBitrate = config.videoBitrate;
            audioBitrate = config.audioBitrate;
            LocalCameraStreamParameters parameters = new LocalCameraStreamParameters(config.hasVideo, config.hasAudio, true);
            // Only Resolution_720P gives 1280x720; every other value falls back to 640x480. The
            // chosen size string is what basic-info reports send as resolution.
            if (config.resolution == LocalStreamConfig.Resolution_720P) {
                parameters.setResolution(1280, 720);
                resolution = "1280x720";
            } else {
                parameters.setResolution(640, 480);
                resolution = "640x480";
            }
            MediaConstraints audioConstarints = new MediaConstraints();
            audioConstarints.mandatory.add(
                    new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
            audioConstarints.mandatory.add(
                    new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
            parameters.setFps(config.fps);
            // CAMERA_FRONT selects the front camera, and any other value the back one.
            parameters.setCamera(config.cameraType == LocalStreamConfig.CAMERA_FRONT ? LocalCameraStreamParameters.CameraType.FRONT :
                    LocalCameraStreamParameters.CameraType.BACK);
            localStream = new LocalCameraStream(parameters);

            // The returned wrapper reports audio and video as present whatever config.hasAudio and
            // config.hasVideo say; the wrapped LocalCameraStream keeps the configured flags, which
            // doPublish copies into stream attributes.
            CCStream stream = new CCStream();
            stream.attachStream(localStream);
            stream.setHasAudio(true);
            stream.setHasVideo(true);
            return stream;
        } catch (Exception e) {
            reportError(9005);
            throw new StreamException(e.getMessage());
        }

    }

    /**
     * 用于关闭摄像头。调用该方法后，本地流不会上音视频数据。
     *
     */
    public void destoryLocalStream() {
        // Throws when there is no local stream; clearing the field afterwards is what lets
        // createLocalStream succeed again.
        ParamChecks.requireNonNull(localStream, "mCameraStream == null, please see createLocalStream");
        localStream.close();
        localStream = null;
    }


    /**
     * 切换摄像头的方向。
     *
     * @param callBack 摄像头切换结果，返回true表示前置摄像头，false表示后置摄像头
     */
    public void switchCamera(final CCAtlasCallBack<Boolean> callBack) {
        // Requires a local stream; the SDK result is forwarded on the main thread, with failures
        // mapped to 259.
        ParamChecks.requireNonNull(localStream, "mCameraStream == null, please see createLocalStream");
        localStream.switchCamera(new ActionCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(259, e.getMessage(), callBack);
            }
        });
    }

    public void setServiceDomain() {
        // Only makes sure the shared ServerApiClient has its HTTP client; no domain is chosen
        // here.
        ServerApiClient.getInstance().ensureHttpClient();
    }

    /**
     * 获取域名
     *
     * @param host
     * @param code
     * @param roomid
     * @param userid
     * @param callBack
     */
    public void changeServerDomain(final String host,final String code,String roomid, String userid, final CCAtlasCallBack<String> callBack) {
        // An existing server URL is kept; without one the default API host is installed so the
        // dispatch request has somewhere to go.
        if (ServerApiClient.getInstance().getServerUrl() != null) {
            ServerApiClient.getInstance().setServerUrl(ServerApiClient.getInstance().getServerUrl());
        }else{
            ServerApiClient.getInstance().setServerUrl("https://api.classroom.example/");
        }
        // The domain choice below runs on the main thread, because requestRoomDomain posts its
        // result there.
        requestRoomDomain(roomid, userid, new CCAtlasCallBack<RoomDomain>() {
            @Override
            public void onSuccess(final RoomDomain roomDomain) {
                // Each success branch sets the server URL and posts the callback, then breaks, so
                // at most one entry is applied. If no entry matches, callBack is not invoked.
                for (int i = 0; i < roomDomain.getDispatchBean().size(); i++) {
                    String areaCode = roomDomain.getDispatchBean().get(i).getAreaCode();
                    String domain = roomDomain.getDispatchBean().get(i).getDomain();
                    String groubUrl = "https://" + domain + "/";
                    // Entries with abroad 0 win as soon as a code is given, while abroad 1 entries
                    // need their areaCode to equal code. Example: entries [abroad 1 with area "X",
                    // abroad 0] and code "Y" skip the first and pick the second; code "X" picks
                    // the first.
                    if (roomDomain.getDispatchBean().get(i).getAbroad() == 0&&code!=null) {
                        ServerApiClient.getInstance().setServerUrl(groubUrl);
                        runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                        break;
                    } else if (roomDomain.getDispatchBean().get(i).getAbroad() == 1&&code!=null) {
                        if (areaCode.equals(code)) {
                            ServerApiClient.getInstance().setServerUrl(groubUrl);
                            runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                            break;
                        } else if (areaCode.equals(code)) {
                            ServerApiClient.getInstance().setServerUrl(groubUrl);
                            runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                            break;
                        } else if (areaCode.equals(code)) {
                            ServerApiClient.getInstance().setServerUrl(groubUrl);
                            runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                            break;
                        } else if (areaCode.equals(code)) {
                            ServerApiClient.getInstance().setServerUrl(groubUrl);
                            runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                            break;
                        } else if (areaCode.equals(code)) {
                            ServerApiClient.getInstance().setServerUrl(groubUrl);
                            runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                            break;
                        } else if (areaCode.equals(code)) {
                            ServerApiClient.getInstance().setServerUrl(groubUrl);
                            runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                            break;
                        }
                    } else if (!areaCode.equals(code) && !areaCode.equals(code) && !areaCode.equals(code)&&!areaCode.equals(code) && !areaCode.equals(code)
                            && !areaCode.equals(code) && !areaCode.equals(code) && !areaCode.equals(code) && !areaCode.equals(code)&& code==null) {
                        // Every areaCode.equals(code) test is false when code is null, so this
                        // branch is entered exactly when code is null. With host also null the
                        // current URL is reported unchanged on the first entry.
                        if (host == null) {
                            runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                            break;
                        } else if (roomDomain.getDispatchBean().get(i).getAbroad() == 1 && host.equals("csslcloud-as")) {
                            // For an abroad 1 entry and this exact host value, the entry's URL is
                            // installed and checked with requestActive; any answer reports it, and
                            // a transport failure falls back to probing every listed domain.
                            ServerApiClient.getInstance().setServerUrl(groubUrl);
                            api.requestActive(host, new EasyCallback() {
                                @Override
                                public void onResponse(EasyCall call, EasyResponse response) {
                                    runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                                }

                                @Override
                                public void onFailure(EasyCall call, Throwable t) {

                                    // One-element arrays let the anonymous callbacks update
                                    // counters that are declared final. Each domain is probed
                                    // for itself; once all have answered or failed, the fastest
                                    // that answered becomes the server URL.
                                    final long[] end = {0};
                                    final int[] num = {0};
                                    final String[] fastest = {null};
                                    for (int i = 0; i < roomDomain.getDispatchBean().size(); i++) {
                                        final String probeDomain = roomDomain.getDispatchBean().get(i).getDomain();
                                        final String probeUrl = "https://" + probeDomain + "/";
                                        // Each probe overwrites the server URL while requests are
                                        // in flight; the final choice is written once all probes
                                        // finish, so readers in between may see any candidate.
                                        ServerApiClient.getInstance().setServerUrl(probeUrl);
                                        final long[] start = {System.currentTimeMillis()};
                                        api.requestActive(probeDomain, new EasyCallback() {
                                            @Override
                                            public void onResponse(EasyCall call, EasyResponse response) {
                                                // start[0] turns from a start time into the elapsed
                                                // time on reply; each probe owns its own start
                                                // array, so timings never mix.
                                                start[0] = System.currentTimeMillis() - start[0];
                                                synchronized (num) {
                                                    // The first reply is taken, and a later one replaces
                                                    // it only if faster: replies of 120 ms and then 80
                                                    // ms leave the 80 ms domain in fastest. Locking on
                                                    // num keeps this comparison and the count consistent
                                                    // across reply threads.
                                                    if (fastest[0] == null || start[0] < end[0]) {
                                                        end[0] = start[0];
                                                        fastest[0] = probeUrl;
                                                    }
                                                    probed(null);
                                                }
                                            }

                                            @Override
                                            public void onFailure(EasyCall call, Throwable t) {
                                                synchronized (num) {
                                                    probed(t);
                                                }
                                            }

                                            // Counts replies and failures alike, and only the call
                                            // that brings num to the list size acts. fastest is
                                            // null there only if every probe failed, so that last
                                            // call came from onFailure and t is its throwable.
                                            private void probed(Throwable t) {
                                                num[0]++;
                                                if (num[0] == roomDomain.getDispatchBean().size()) {
                                                    if (fastest[0] == null) {
                                                        runCallbackFailure(260, t.getMessage(), callBack);
                                                        return;
                                                    }
                                                    ServerApiClient.getInstance().setServerUrl(fastest[0]);
                                                    runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                                                }
                                            }
                                        });
                                    }
                                }

                            });
                            break;
                        } else if (roomDomain.getDispatchBean().get(i).getAbroad() == 0) {
                            ServerApiClient.getInstance().setServerUrl(groubUrl);
                            runCallbackSuccess(callBack, ServerApiClient.getInstance().getServerUrl());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                runCallbackFailure(errCode, errMsg, callBack);
            }
        });
    }

    /**
     * Parses the metric answer: checkResult validates it, then data.domain becomes the stats base
     * URL and data.interval replaces timerInterval. Parse errors are dropped, leaving the earlier
     * values.
     */
    EasyCallback domainCallback = new EasyCallback() {

        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                String result = response.string();
                JSONObject object = ResponseParser.checkResult(result);
                String code = object.getString("result");
                JSONObject data = object.getJSONObject("data");
                String domaintemp = data.getString("domain");
                int interval = data.getInt("interval");
                timerInterval = interval;
                domain = domaintemp;
                statsReporter.setBaseUrl(domain);
            } catch (Exception e) {
            }
        }

        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };
    /**
     * Like domainCallback but reads timer from the top level of the response instead of from a
     * data object; only timerInterval changes.
     */
    EasyCallback timerCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                String result = response.string();
                JSONObject object = ResponseParser.checkResult(result);
                String code = object.getString("result");
                int interval = object.getInt("timer");
                timerInterval = interval;
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };
    /**
     * Reads and validates a reply whose content is not needed, such as the basic-info reports;
     * transport and parse failures are dropped.
     */
    EasyCallback emptyCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                String result = response.string();
                JSONObject object = ResponseParser.checkResult(result);
                String code = object.getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };
    /**
     * Same handling for batched stream statistics; the batch has already been removed from its
     * array by then, so nothing is resent.
     */
    EasyCallback statsCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                String result = response.string();
                JSONObject object = ResponseParser.checkResult(result);
                String code = object.getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };
    /**
     * Same handling for the error reports sent by reportError.
     */
    EasyCallback errorCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                String result = response.string();
                JSONObject object = ResponseParser.checkResult(result);
                String code = object.getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    /**
     * 解析区域域名数据
     *
     * @param response
     */
    private void parseDispatch(EasyResponse response) throws Exception {
        // Stores the raw dispatch JSON in a new cityBean; a read failure is logged and rethrown so
        // dispatch turns it into failure 260.
        try {
            String dispatchjson = response.string();
            Log.i(TAG, "initdispatch: " + dispatchjson);
            cityBean = new CCCityBean();
            cityBean.setBaseJson(dispatchjson);
        } catch (Exception ignored) {
            Log.i(TAG, "initdispatch: " + ignored);
            throw ignored;
        }
    }

    /**
     * 请求域名列表
     *
     * @param roomid
     * @param userid
     * @param callBack
     */
    private void requestRoomDomain(String roomid, String userid, final CCAtlasCallBack<RoomDomain> callBack) {
        // Both ids are required; the reply is parsed into a RoomDomain and any parse failure
        // becomes 260. The call is tracked so cancelAllRequest can stop it.
        ParamChecks.requireNonNull(roomid, "roomid == null");
        ParamChecks.requireNonNull(userid, "userid == null");
        EasyCall call = api.requestDispatchAlt(roomid, userid, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    RoomDomain mRoomDomain = ResponseParser.parseRoomDomain(response.string());
                    runCallbackSuccess(callBack, mRoomDomain);
                } catch (Exception e) {
                    runCallbackFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });
        calls.add(call);
    }


    /**
     * 请求区域域名
     */
    public void dispatch(String roomid, String userid, final CCAtlasCallBack<CCCityBean> callBack) {
        // Variant that returns the raw city data in cityBean instead of a parsed RoomDomain;
        // failures map to 260 the same way.
        ParamChecks.requireNonNull(roomid, "roomid == null");
        ParamChecks.requireNonNull(userid, "userid == null");
        EasyCall call = api.requestDispatch(roomid, userid, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    parseDispatch(response);
                    runCallbackSuccess(callBack, cityBean);
                } catch (Exception e) {
                    runCallbackFailure(260, e.getMessage(), callBack);
                }

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });
        calls.add(call);

    }

    /*
       获取token
    */
    public void createToken(String areacode, int role, final CCAtlasCallBack<CCBaseBean> callBack) {
        // Needs baseBean and userAccount from a completed join. The current ispList goes with the
        // request; on a reply the returned isp is pushed to the front before the result is
        // checked, and an OK result rejoins the conference with the new token through joinAtlas,
        // which then delivers the callback.
        ParamChecks.requireNonNull(areacode, "region == null");
        EasyCall call = api.requestAtlasToken(baseBean.getRoomid(), userAccount, areacode, role, ispList, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String result = response.string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    addIsp(jsonObject.getString("isp"));
                    if (jsonObject.getString("result").equals("OK")) {
                        joinAtlas(jsonObject.getString("token"), callBack);
                    } else {
                        runCallbackFailure(260, "重新获取token失败", callBack);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runCallbackFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });
        calls.add(call);
    }

    private void addIsp(String isp) {
        // Index 0 keeps the most recent isp first: after "a" then "b" the list reads [b, a];
        // repeated values are not removed.
        ispList.add(0, isp);
    }


    /**
     * 解析加入房间接口返回的数据
     *
     * @param response
     */
    private void parseLoginResponse(EasyResponse response) throws Exception {
        // Required keys are data.talker_bitrate, publisher_bitrate, the first chart_server entry,
        // live.isp, live.atlas_token, live.status and user.id, sessionid, roomid, role and name; a
        // missing one throws and join reports 260. The parent token, the mq_token pair and live.id
        // are optional.
        String bean = response.string();
        Log.i(TAG, "bean [ login response received ]");
        JSONObject jsonObject = ResponseParser.checkResult(bean);
        jsonObject = jsonObject.getJSONObject("data");

        talkerBitrate = jsonObject.getInt("talker_bitrate");
        publisherBitrate = jsonObject.getInt("publisher_bitrate");

        // 将统计服务器地址取出
        chartServer = jsonObject.getJSONArray("chart_server").getString(0);

        // 解析live
        JSONObject jsonLive = jsonObject.getJSONObject("live");
        // 获取当前数据的线路
        isp = jsonLive.getString("isp");
        // The local isp shadows the field but holds the same value; it is what goes into baseBean.
        String token = jsonLive.getString("atlas_token");
        String isp = jsonLive.getString("isp");
        int liveStatus = jsonLive.getInt("status");
        // 解析user
        JSONObject jsonUser = jsonObject.getJSONObject("user");
        userId = jsonUser.getString("id");
        String sessionid = jsonUser.getString("sessionid");
        roomId = jsonUser.getString("roomid");
        role = jsonUser.getString("role");
        // Example: "inspector" gives 3, and an unlisted role such as "student" falls to the last
        // branch and gives 2.
        if (role.equals("presenter")) {
            roleCode = 0;
        } else if (role.equals("talker")) {
            roleCode = 1;
        } else if (role.equals("inspector")) {
           roleCode = 3;
        } else {
            roleCode = 2;
        }
        final String username = jsonUser.getString("name");


        // 只有当角色为Talker，并且直播已开始时才取直播ID
        if (role.equals("talker") && liveStatus == 1) {
            // The liveId field is kept only for a talker joining a room already live (status 1);
            // baseBean's live id below is set whenever live.id exists.
            liveId = jsonLive.getString("id");
        }

        baseBean = new CCBaseBean();
        baseBean.setRoomid(roomId);
        baseBean.setUserid(userId);
        baseBean.setSessionid(sessionid);
        baseBean.setLiveStatusAtJoin(liveStatus);
        baseBean.setToken(token);
        baseBean.setBaseJson(bean);
        baseBean.setIsp(isp);
        baseBean.setUserName(username);
        baseBean.setUserRole(role);
        try {
            final String other_token = jsonLive.getString("atlas_token_parent");
            baseBean.setOtherToken(other_token);
        } catch (JSONException e) {
        }
        try {
            // mq_token is read as a pair, index 0 the MQTT server and index 1 its token, both used
            // by joinAtlas to connect; if an entry is missing the setters after it are skipped.
            final String new_mq = jsonObject.getJSONArray("mq_token").getString(0);
            baseBean.setNewMqServer(new_mq);
            baseBean.setMqServerToken(jsonObject.getJSONArray("mq_token").getString(1));
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            final String liveId = jsonLive.getString("id");
            baseBean.setLiveId(liveId);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
    }

    /**
     * 调用服务端加入房间接口
     *
     * @param callBack
     */
    public void join(String sessionId, String useracount, String areacode, final CCAtlasCallBack<CCBaseBean> callBack) {
        // On a reply the login is parsed, its isp pushed onto ispList, the main conference joined,
        // and the template room joined too when a parent token came back. Parse or join-start
        // errors give 260; a transport failure gives 260 and also reports 8003.
        ParamChecks.requireNonNull(sessionId, "sessionId == null");
        ParamChecks.requireNonNull(useracount, "userAcount == null");
        userAccount = useracount;
        EasyCall call = api.joinRoom(useracount, sessionId, areacode, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    parseLoginResponse(response);
                    ispList.add(0, baseBean.getIsp());
                    joinAtlas(baseBean.getToken(), callBack);
                    // The template room is joined without a callback, so its outcome never reaches
                    // the caller.
                    if (baseBean != null && baseBean.getOtherToken() != null) {
                        joinOtherAtlas(null);
                    }
                } catch (Exception e) {
                    runCallbackFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
                reportError(8003);
            }
        });
        calls.add(call);
    }

    /**
     * 加入Atlas房间，并连接消息服务
     *
     * @param callBack
     */
    private void joinAtlas(String token, final CCAtlasCallBack<CCBaseBean> callBack) {
        // The room observer is added before the join starts, so stream events delivered during the
        // join have a receiver.
        ParamChecks.requireNonNull(token, "token == null");

        conferenceClient.addObserver(defaultObserver);
        Log.i(TAG, "joinAtlas");
        conferenceClient.join(token, new ActionCallback<User>() {
            @Override
            public void onSuccess(User result) {
                // The caller hears success first; the talker basic-info report and the MQTT
                // connection follow.
                runCallbackSuccess(callBack, baseBean);
                if (role.equals("talker")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                statsReporter.reportBasicInfo(roomId, userId, liveId,
                                        isp, resolution, talkerBitrate + "", SysUtils.getSystemInfo(),
                                        chartServer, true, SysUtils.checkAudioPermission(context), baseBean.getToken(), SysUtils.getVerName(context), role, emptyCallback);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                }
                // MQTT connects with the server and token from mq_token and the room id; each
                // incoming payload is turned into a String with the platform default charset and
                // handed to messageListener, if one is set when it arrives.
                MqttManager.getInstance().connect(baseBean.getNewMqServer(), baseBean.getRoomid(), baseBean.getMqServerToken(), new MqttManager.OnSendMessageListener() {
                    @Override
                    public void onSuccess(String string) {

                    }

                    @Override
                    public void sendMqTtMessage(String top, MqttMessage message) {
                        if (messageListener != null) {
                            messageListener.OnMessageReceived(new String(message.getPayload()));
                        }
                    }

                });
            }

            @Override
            public void onFailure(WoogeenException e) {
                // A join failure whose message contains "Wrong room state" kills the app process
                // instead of calling back; other failures give 257.
                if (e.getMessage().contains("Wrong room state")) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    runCallbackFailure(257, e.getMessage(), callBack);
                }
            }
        });
    }

    /**
     * 加入模板8 房间
     *
     * @param callBack
     */
    private void joinOtherAtlas(CCAtlasCallBack<Void> callBack) {
        // Joins the template room with the parent token; success and failure are ignored, and its
        // stream events arrive through templateObserver.
        otherConferenceClient.addObserver(templateObserver);
        otherConferenceClient.join(baseBean.getOtherToken(), new ActionCallback<User>() {
            @Override
            public void onSuccess(User result) {

            }

            @Override
            public void onFailure(WoogeenException e) {

            }
        });
    }

    /**
     * 离开房间
     *
     * @param callBack
     */
    public void leave(final CCAtlasCallBack<Void> callBack) {
        // The publish flag, stats timers and EGL context are cleared before the asynchronous leave
        // starts, so samplers stop before the room is left; getEglBase rebuilds the context on
        // later use.
        published = false;
        cancelled.set(true);
        conferenceClient.removeObserver(defaultObserver);
        if (eglBase != null) {
            eglBase.release();
        }
        eglBase = null;
        synchronized (lock) {
            cancelTimer(publishStatsTimer);
            for (Timer timer : subscribeStatsTimers.values()) {
                cancelTimer(timer);
            }
            subscribeStatsTimers.clear();
        }
        conferenceClient.leave(new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // When a live session was started here the server must first accept breakStream;
                // success is reported and liveStarted cleared only after it answers OK. Otherwise
                // success is reported at once.
                if (liveStarted) {
                    EasyCall call = api.breakStream(baseBean.getUserid(), baseBean.getRoomid(),
                            new EasyCallback() {
                                @Override
                                public void onResponse(EasyCall call, EasyResponse response) {
                                    String json = response.string();
                                    try {
                                        ResponseParser.checkResult(json);
                                        runCallbackSuccess(callBack, null);
                                        liveStarted = false;
                                        conferenceClient.onRoomConnectFailed(null);
                                    } catch (Exception e) {
                                        runCallbackFailure(260, e.getMessage(), callBack);
                                    }
                                }

                                @Override
                                public void onFailure(EasyCall call, Throwable t) {
                                    runCallbackFailure(260, t.getMessage(), callBack);
                                }
                            });
                    calls.add(call);
                } else {
                    conferenceClient.onRoomConnectFailed(null);
                    runCallbackSuccess(callBack, null);
                }
                // MQTT is released right after the conference leave succeeds, without waiting for
                // breakStream to answer.
                MqttManager.getInstance().release();
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });
        // The template room is left without a callback, alongside the main leave.
        if (baseBean != null && baseBean.getOtherToken() != null) {
            otherConferenceClient.removeObserver(templateObserver);
            otherConferenceClient.leave(null);
        }
    }

    /**
     * 发布本地流到房间。已发布时再次调用会返回失败。
     *
     * @param callBack
     */
    public synchronized void publish(final CCAtlasCallBack<Void> callBack) {
        // Requires a local stream. The already-published check answers synchronously on the
        // caller's thread rather than posting to the main thread. Otherwise the server's live
        // status is asked first, and the stream goes out only when the live session has started;
        // if not, 262 is returned.
        ParamChecks.requireNonNull(localStream, "localstream == null, see createLocalStream");
        if (published) {
            if (callBack != null) {
                callBack.onFailure(262, "already publish");
            }
            return;
        }

        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean ccStartBean) {
                if (ccStartBean.getStart()) {
                    doPublish(callBack);
                } else {
                    runCallbackFailure(262, "Live does not start", callBack);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                runCallbackFailure(260, errMsg, callBack);
            }
        });
    }

    /**
     * 发布流
     *
     * @param callBack
     */
    private synchronized void doPublish(final CCAtlasCallBack<Void> callBack) {
        PublishOptions options = new PublishOptions();

        // Codec preference is H264, then VP8, then VP9; with none found the option is left unset.
        if (h264Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.H264);
        } else if (vp8Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP8);
        } else if (vp9Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP9);
        }
        options.setMaximumVideoBandwidth(videoBitrate);
        options.setMaximumAudioBandwidth(audioBitrate);
        HashMap<String, String> map = new HashMap<>();
        // These attributes travel with the stream; DefaultConferenceObserver on receiving clients
        // reads userid, video and audio back, and any value other than "true" counts as false.
        map.put("userid", baseBean.getUserid());
        map.put("video", String.valueOf(localStream.hasVideo()));
        map.put("audio", String.valueOf(localStream.hasAudio()));
        localStream.setAttributes(map);
        conferenceClient.publish(localStream, options, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The server hears of the new stream without a callback. published is set only
                // here, after the SDK accepted the stream, and the sampler starts last with a
                // wrapper carrying this user's id.
                EasyCall call = api.addStream(baseBean.getRoomid(), baseBean.getUserid(), localStream.getId(),
                        videoBitrate, audioBitrate, System.currentTimeMillis(), null);
                calls.add(call);

                published = true;
                pubCounter = 0;
                subCounter = 0;
                runCallbackSuccess(callBack, null);
                CCStream ccStream = new CCStream();
                ccStream.attachStream(localStream);
                ccStream.setUserid(baseBean.getUserid());

                startPublishStats(ccStream);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
                reportError(9004);
            }
        });
    }


    /**
     * 推流后定时统计流状态并上报
     *
     * @param ccStream
     */
    private void startPublishStats(final CCStream ccStream) {
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean ccStartBean) {

                liveId = ccStartBean.getLiveId();
                // liveId is refreshed from the live status first, so the stats carry the current
                // session; no sampler starts unless the local stream exists and has video.
                if (localStream == null || !localStream.hasVideo()) {
                    return;
                }

                try {
                    final List<Long> list = new ArrayList();
                    final Handler handlerTemp = new Handler(Looper.getMainLooper());
                    final JSONArray jsonArray = new JSONArray();
                    final Timer timerPub = new Timer();
                    synchronized (lock) {
                        // A previous publish sampler is cancelled before the new one takes its
                        // place, so only one runs at a time.
                        cancelTimer(publishStatsTimer);
                        publishStatsTimer = timerPub;
                    }
                   final CCPublicStream ccPublicStream = new CCPublicStream();
                    ccPublicStream.setStream(ccStream);
                    ccPublicStream.setType(0);
                    //12秒   判断发流是否成功
                    final Runnable runnableTemp = new Runnable() {
                        @Override
                        public void run() {

                            // Runs on the main thread twelve seconds after sampling starts and
                            // judges delayedReports.
                            handleDelayedReports(ccPublicStream, list, timerPub);

                        }
                    };
                    TimerTask timerTaskPub = new TimerTask() {
                        @Override
                        public void run() {

                            if (ccStream.getBaseStream().hasVideo()) {
                                getConnectionStats(ccStream, new CCAtlasCallBack<ConnectionStatsWrapper>() {
                                    @Override
                                    public void onSuccess(ConnectionStatsWrapper connectionStatsWrapper) {
                                        // getConnectionStats posts its callbacks to the main
                                        // thread, so list and jsonArray are only touched there
                                        // even though this task runs on the Timer thread. timePub
                                        // is Unix time in seconds.
                                        int timePub = (int) (System.currentTimeMillis() / 1000);
                                        long video_send_packets = connectionStatsWrapper.video_send_packets;
                                        long audio_send_packets = connectionStatsWrapper.audio_send_packets;
                                        long video_send_packets_lost = connectionStatsWrapper.video_send_packets_lost;
                                        long audio_send_packets_lost = connectionStatsWrapper.audio_send_packets_lost;
                                        double audio_lost_rate = 0;
                                        double video_lost_rate = 0;
                                        long video_bytesSent = connectionStatsWrapper.videoBytesSent;
                                        long video_WidthSent = connectionStatsWrapper.videoFrameWidthSent;
                                        long video_HeightSent = connectionStatsWrapper.videoFrameHeightSent;

                                        // Loss rates divide lost by sent packets before
                                        // SysUtils.getDoubleTwo; 3 lost of 300 sent gives 0.01.
                                        double audiocount = (double) audio_send_packets_lost * 1.0 / (double) audio_send_packets;
                                        try {
                                            audio_lost_rate = SysUtils.getDoubleTwo(audiocount);
                                            video_lost_rate = SysUtils.getDoubleTwo((double) video_send_packets_lost * 1.0 / (double) video_send_packets);
                                        } catch (Exception e) {

                                        }

                                        //视频流状态回调相关：视频分辨率变小与流相同通过videoframeWith是否为0进行判断来决定
                                        if (video_bytesSent != 0 && (video_WidthSent != 0 || video_HeightSent != 0)) {
                                            // list holds consecutive totals of video bytes sent; a
                                            // sample counts here only when bytes were sent and the
                                            // frame has a non-zero width or height.
                                            list.add(video_bytesSent);
                                            if (list.size() > 1) {
                                                //重叠
                                                if (list.get(list.size() - 1) - list.get(list.size() - 2) == 0) {

                                                    // Equal totals mean no video bytes went out in the
                                                    // last two seconds. Fewer than five stored samples
                                                    // reports 1002; a run reaching five, such as 500,
                                                    // 500, 500, 500, 500 over about eight seconds, is a
                                                    // stall.
                                                    if (list.size() < 5) {
                                                        //视频开启状态
                                                        if (ccStream.getBaseStream().hasVideo()) {
                                                          reportStreamState(ccPublicStream,1002);
                                                            Log.i(TAG,"PUB叠加1002: " + list.size());
                                                        }

                                                    } else {
                                                        //连续重叠达到5次
                                                        list.clear();
                                                        // Each stall adds to overlapCount; the third counted
                                                        // since the last successful reconnect calls
                                                        // reconnectPublish, earlier ones only report 1003.
                                                        // Either way the sampler and the twelve-second check
                                                        // are stopped.
                                                        overlapCount++;

                                                        if (overlapCount > 2) {
                                                            reconnectPublish(ccPublicStream,list);
                                                        }else{
                                                            Log.i(TAG,"PUB叠加1003: " + list.size());
                                                            reportStreamState(ccPublicStream,1003);
                                                        }

                                                        handlerTemp.removeCallbacks(runnableTemp);
                                                        cancelTimer(timerPub);


                                                    }
                                                } else {

                                                    // Growing totals report 1001 and restart the run;
                                                    // after the clear the next sample only refills the
                                                    // list, so the next comparison comes one sample
                                                    // later.
                                                    list.clear();
                                                    reportStreamState(ccPublicStream,1001);
                                                    Log.i(TAG,"PUB叠加1001: " + list.size());
                                                }
                                            }

                                        } else {
                                            //若连续５次都是０，接流ID为无画面延迟接流
                                            if (list.size() == 5) {
                                                // Zero samples are appended as 0 below, so after
                                                // five in a row the sixth finds size 5, reports 1003
                                                // and stops sampling. Growth resets a mixed run: [0,
                                                // 0] followed by 800 bytes compares 800 with 0 and
                                                // reports 1001.
                                                list.clear();
                                                reportStreamState(ccPublicStream,1003);

                                                handlerTemp.removeCallbacks(runnableTemp);
                                               Log.i(TAG,"PUB1003: " + list.size());
                                                cancelTimer(timerPub);
                                            } else {

                                                //视频开启状态
                                                if (ccStream.getBaseStream().hasVideo()) {
                                                    reportStreamState(ccPublicStream,1002);
                                                    Log.i(TAG,"PUB1002: " + list.size());
                                                }

                                            }
                                            // A zero is stored only while the local stream has
                                            // video.
                                            if (ccStream.getBaseStream().hasVideo()) {
                                                list.add((long) 0);
                                            }

                                        }
                                        // Every sample, healthy or not, goes into the batch,
                                        // tagged 1 and carrying the talker bitrate.
                                        JSONObject jsonObjectTemp = ReportClient.buildStatReport(ccStream.getStreamId(), 1,
                                                timePub, talkerBitrate, 0, (int) video_send_packets, 0,
                                                (int) audio_send_packets, 0, 0, (int) audio_lost_rate, (int) video_lost_rate, 0, 0, 0, (int) video_bytesSent, (int) video_WidthSent, (int) video_HeightSent);
                                        jsonArray.put(jsonObjectTemp);
                                        //当数量达到30，发送服务器
                                        if (jsonArray.length() == 30) {
                                            // Thirty samples, about a minute at two seconds each,
                                            // are sent as one batch and then removed from the
                                            // array; JSONArray.remove exists only from API level
                                            // 19, hence the version check.
                                            statsReporter.reportStreamInfo(roomId, userId, liveId, SysUtils.getSystemInfo(), role, jsonArray, statsCallback);
                                            for (int i = 0; i < 30; i++) {
                                                if (Build.VERSION.SDK_INT >= 19) {

                                                    jsonArray.remove(0);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errCode, String errMsg) {

                                    }
                                });
                            }
                        }
                    };
                    // First sample after 500 ms, then every 2000 ms on the Timer's background
                    // thread; the twelve-second check goes through the main-thread handler.
                    timerPub.schedule(timerTaskPub, 500, 2000);
                    //12秒   判断发流是否成功
                    handlerTemp.postDelayed(runnableTemp, 12000);

                } catch (Exception e) {
                    e.toString();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                reportError(262);
            }
        });

    }

    /**
     * Counts entries other than 1001, and only when all of them are, so that temp reaches sum on
     * the last entry, does it escalate exactly like a stall. Example: [1002, 1003] escalates,
     * [1001, 1002] does not, and an empty list does nothing.
     */
    private void handleDelayedReports(CCPublicStream ccPublicStream, List<Long> list, Timer timerPub) {

        int temp = 0;
        int sum = delayedReports.size();
        for (int i = 0; i < sum; i++) {
            if (delayedReports.get(i) == 1001) {
                Log.i(TAG,"延迟报告-推流成功: " + list.size());
            } else {
                temp++;
                if (temp == sum) {
                    overlapCount++;
                    if (overlapCount > 2) {
                        reconnectPublish(ccPublicStream,list);
                    }else{
                        reportStreamState(ccPublicStream,1003);
                    }
                    list.clear();
                    cancelTimer(timerPub);
                    Log.i(TAG,"PUB1003-接收SUB: " + list.size());
                }
            }
        }

        // Emptied each time so the next check starts fresh.
        delayedReports.clear();
    }

    private void reconnectPublish(final CCPublicStream ccPublicStream, final List<Long> list) {
        // Recovers a stalled publish by leaving the room and asking createToken for a new token
        // with the stored area code and role code, which rejoins the conference. Only after the
        // rejoin succeeds is 1003 reported and overlapCount set back to zero; failures at either
        // step are dropped.
        leave(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                createToken(getAreaCode(), roleCode, new CCAtlasCallBack<CCBaseBean>() {
                    @Override
                    public void onSuccess(CCBaseBean ccBaseBean) {
                        reportStreamState(ccPublicStream,1003);
                        Log.i(TAG,"PUB叠加重连1003: " + list.size());
                        overlapCount = 0;

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    private void reportStreamState(CCPublicStream ccPublicStream,int stateid){
        // The listener is called synchronously on the calling thread, the main thread for the
        // samplers; the same CCPublicStream object is reused with only its state id changed.
        ccPublicStream.setStateId(stateid);
        if(statsListener!=null){
            statsListener.OnStreamStats(ccPublicStream);
        }
    }

    /**
     * 取消发布本地流。调用publish后才可调用，否则本方法会返回失败。
     *
     * @param callBack
     */
    public synchronized void unpublish(final CCAtlasCallBack<Void> callBack) {
        // Requires a local stream; with nothing published it fails synchronously on the caller's
        // thread. After the SDK unpublishes, the sampler stops, the server is told, any recorder
        // is stopped, and success is posted.
        ParamChecks.requireNonNull(localStream, "localstream == null, see createLocalStream");
        if (!published) {
            if (callBack != null) {
                callBack.onFailure(262, "No stream has been published yet");
            }
            return;
        }

        conferenceClient.unpublish(localStream, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                published = false;
                synchronized (lock) {
                    cancelTimer(publishStatsTimer);
                }
                EasyCall call = api.removeStream(baseBean.getRoomid(), baseBean.getUserid(), localStream.getId(),
                        videoBitrate, audioBitrate, System.currentTimeMillis(), null);
                calls.add(call);

                //如果录制，停止录制
                if (recorderId != null) {
                    // Stopping the recorder is fire-and-forget; its result does not affect the
                    // callback.
                    RecordOptions options = new RecordOptions();
                    options.setRecorderId(recorderId);
                    conferenceClient.stopRecorder(options, new ActionCallback<RecordAck>() {
                        @Override
                        public void onSuccess(RecordAck result) {

                        }

                        @Override
                        public void onFailure(WoogeenException e) {

                        }
                    });
                }

                runCallbackSuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /**
     * 订阅房间内的流。
     *
     * @param stream
     * @param callBack
     */
    public synchronized void subscribe(final CCStream stream, final CCAtlasCallBack<CCStream> callBack) {
        // The stream must wrap a RemoteStream. Codec preference matches doPublish and the fastest
        // quality level is asked for. On success a new CCStream wraps the returned stream, keeping
        // the caller's user id and improve flag, and its sampler starts after the callback.
        SubscribeOptions options = new SubscribeOptions();
        final boolean improve = stream.getHasImprove();
        if (h264Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.H264);
        } else if (vp8Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP8);
        } else if (vp9Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP9);
        }
        options.setVideoQualityLevel(SubscribeOptions.VideoQualityLevel.BEST_SPEED);
        conferenceClient.subscribe((RemoteStream) stream.getBaseStream(), options, new ActionCallback<RemoteStream>() {
            @Override
            public void onSuccess(RemoteStream remoteStream) {
                EasyCall call = api.subscribeStream(baseBean.getRoomid(), baseBean.getUserid(), remoteStream.getId(),
                        videoBitrate, audioBitrate, System.currentTimeMillis(), null);
                calls.add(call);

                CCStream streamTemp = new CCStream();


                if (remoteStream.getAttributes().get("template") != null) {
                    // The template attribute must be numeric, or parseInt throws.
                    streamTemp.setTemplate(Integer.parseInt(remoteStream.getAttributes().get("template")));
                }

                streamTemp.setUserid(stream.getUserid());
                streamTemp.attachStream(remoteStream);

                //保留原流的大流属性
                streamTemp.setHasImprove(improve);
                runCallbackSuccess(callBack, streamTemp);

                startSubscribeStats(streamTemp);
                Log.d("debugTest", "subscribe-onSuccess: ");
            }

            @Override
            public void onFailure(WoogeenException e) {
                Log.i(TAG, "dbg---->onFailure: " + e.getMessage());
                runCallbackFailure(257, e.getMessage(), callBack);
                reportError(8001);
                Log.d("debugTest", "onFailure-onSuccess: " + e.getMessage());
            }
        });
    }

    /***
     * 开始订阅模板流
     * @param stream
     * @param callBack
     */
    public synchronized void otherSubscribe(final CCStream stream, final CCAtlasCallBack<CCStream> callBack) {
        // Same as subscribe but on otherConferenceClient, and the user id comes from the remote
        // stream rather than the caller's CCStream.
        SubscribeOptions options = new SubscribeOptions();
        final boolean improve = stream.getHasImprove();
        if (h264Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.H264);
        } else if (vp8Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP8);
        } else if (vp9Encoder) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP9);
        }
        options.setVideoQualityLevel(SubscribeOptions.VideoQualityLevel.BEST_SPEED);
        otherConferenceClient.subscribe((RemoteStream) stream.getBaseStream(), options, new ActionCallback<RemoteStream>() {
            @Override
            public void onSuccess(RemoteStream remoteStream) {
                EasyCall call = api.subscribeStream(baseBean.getRoomid(), baseBean.getUserid(), remoteStream.getId(),
                        videoBitrate, audioBitrate, System.currentTimeMillis(), null);
                calls.add(call);

                CCStream streamTemp = new CCStream();


                if (remoteStream.getAttributes().get("template") != null) {
                    streamTemp.setTemplate(Integer.parseInt(remoteStream.getAttributes().get("template")));
                }

                streamTemp.setUserid(remoteStream.getRemoteUserId());
                streamTemp.attachStream(remoteStream);

                //保留原流的大流属性
                streamTemp.setHasImprove(improve);
                runCallbackSuccess(callBack, streamTemp);

                startSubscribeStats(streamTemp);
            }

            @Override
            public void onFailure(WoogeenException e) {
                Log.i(TAG, "dbg---->onFailure: " + e.getMessage());
                runCallbackFailure(257, e.getMessage(), callBack);
                reportError(8001);
            }
        });
    }

    //标记上报字符
    private String statusLiveId="";
    /**
     * statusLiveId is written by getLiveStatus; both counters are set back to zero when a publish
     * succeeds.
     */
    private int pubCounter=0;
    private int subCounter=0;
    /**
     * 订阅后定时统计流状态并上报
     *
     * @param ccStream
     */
    private void startSubscribeStats(final CCStream ccStream) {
        // Only streams with video are sampled. The classification matches the publish sampler, but
        // a stall neither counts toward overlapCount nor reconnects, and the ten-second runnable
        // only logs.
        if (ccStream.getBaseStream().hasVideo()) {
            try {
                final List<Long> list = new ArrayList();
                final JSONArray jsonArray = new JSONArray();
                final Runnable runnableTemp;
                final CCPublicStream ccPublicStream = new CCPublicStream();
                ccPublicStream.setStream(ccStream);
                ccPublicStream.setType(1);
                final Timer timer = new Timer();
                synchronized (lock) {
                    // HashMap.put returns the timer previously stored for this stream id, which is
                    // cancelled so each stream has at most one sampler.
                    cancelTimer(subscribeStatsTimers.put(ccStream.getStreamId(), timer));
                }
                final Handler handlerTemp = new Handler(Looper.getMainLooper());
                runnableTemp = new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG,"SUB-Send消息: ");
                    }
                };
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        // A tick is skipped while the stream has no base stream or id yet.
                        if (ccStream.getBaseStream() != null && ccStream.getBaseStream().getId() != null) {
                            getConnectionStats(ccStream, new CCAtlasCallBack<ConnectionStatsWrapper>() {
                                @Override
                                public void onSuccess(ConnectionStatsWrapper connectionStatsWrapper) {
                                    int timeSub = (int) (System.currentTimeMillis() / 1000);
                                    long video_resv_packets = connectionStatsWrapper.video_resv_packets;
                                    long audio_resv_packets = connectionStatsWrapper.audio_resv_packets;
                                    long video_resv_delay = connectionStatsWrapper.video_resv_delay;
                                    long video_resv_packets_lost = connectionStatsWrapper.video_resv_packets_lost;
                                    long audio_resv_packets_lost = connectionStatsWrapper.audio_resv_packets_lost;
                                    double audio_lost_rate = 0;
                                    double video_lost_rate = 0;
                                    long video_bytesReceived = connectionStatsWrapper.videoBytesReceived;
                                    long video_WidthReceived = connectionStatsWrapper.videoFrameWidthReceived;
                                    long video_HeightReceived = connectionStatsWrapper.videoFrameHeightReceived;

                                    double audiocount = (double) audio_resv_packets_lost * 1.0 / (double) audio_resv_packets;
                                    try {
                                        audio_lost_rate = SysUtils.getDoubleTwo(audiocount);
                                        video_lost_rate = SysUtils.getDoubleTwo((double) video_resv_packets_lost * 1.0 / (double) video_resv_packets);
                                    } catch (Exception e) {

                                    }

                                    //视频流状态回调相关：视频分辨率变小与流相同通过video_WidthReceived是否为0进行判断来决定
                                    if(video_bytesReceived!=0&&(video_WidthReceived!=0||video_HeightReceived!=0)){
                                        // Received-byte totals follow the same rules as sent bytes
                                        // in the publish sampler, including the five-sample stall
                                        // threshold.
                                        list.add(video_bytesReceived);
                                        if(list.size()>1) {
                                            if(list.get(list.size()-1)-list.get(list.size()-2)==0){

                                                if(list.size()<5){
                                                    Log.i(TAG,"SUB叠加1002 :" + ccStream.getBaseStream().getId()+":"+list.size());

                                                    reportStreamState(ccPublicStream,1002);
                                                }else{
                                                    // 连续重叠达到5次
                                                    list.clear();

                                                    // A receive stall reports 1003 only if the server
                                                    // says the live session has started; sampling stops
                                                    // either way.
                                                    getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
                                                        @Override
                                                        public void onSuccess(CCStartBean ccStartBean) {
                                                            if(ccStartBean.getStart()){
                                                                reportStreamState(ccPublicStream,1003);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int errCode, String errMsg) {

                                                        }
                                                    });
                                                    Log.i(TAG,"SUB叠加1003: " + ccStream.getBaseStream().getId()+":"+list.size());
                                                    cancelTimer(timer);
                                                    handlerTemp.removeCallbacks(runnableTemp);

                                                }

                                            }else{

                                                list.clear();
                                                reportStreamState(ccPublicStream,1001);
                                                Log.i(TAG,"SUB叠加1001:" + ccStream.getBaseStream().getId()+":"+list.size());
                                            }
                                        }
                                    }else{
                                        //若连续５次都是０，接流ID为无画面延迟接流
                                        if(list.size()==5){
                                            // Unlike the stall path, the no-picture path reports
                                            // 1003 at once, and the live-status answer it requests
                                            // is ignored.
                                            list.clear();
                                            reportStreamState(ccPublicStream,1003);
                                            getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
                                                @Override
                                                public void onSuccess(CCStartBean ccStartBean) {

                                                }

                                                @Override
                                                public void onFailure(int errCode, String errMsg) {

                                                }
                                            });
                                            cancelTimer(timer);
                                            handlerTemp.removeCallbacks(runnableTemp);

                                            Log.i(TAG,"SUB1003: " + list.size());
                                        }else{

                                            reportStreamState(ccPublicStream,1002);
                                            Log.i(TAG,"SUB1002: " + list.size());
                                        }
                                        list.add((long)0);

                                    }
                                    // Subscriber samples are tagged 0 and carry receive counters,
                                    // delay and frame size in different fields from publisher
                                    // samples.
                                    JSONObject jsonObjectTemp = ReportClient.buildStatReport(ccStream.getStreamId(), 0, timeSub, 0,
                                            subscriberBitrate, 0, (int) video_resv_packets, 0,
                                            (int) audio_resv_packets, (int) video_resv_delay, (int) audio_lost_rate, (int) video_lost_rate, (int) video_bytesReceived, (int) video_WidthReceived, (int) video_HeightReceived, 0, 0, 0);
                                    jsonArray.put(jsonObjectTemp);

                                    //当数量达到30，发送服务器
                                    if (jsonArray.length() == 30) {
                                        // Same thirty-sample batching and API 19 check as the
                                        // publish sampler.
                                        statsReporter.reportStreamInfo(roomId, userId, liveId, SysUtils.getSystemInfo(), role, jsonArray, statsCallback);
                                        for (int i = 0; i < 30; i++) {
                                            if (Build.VERSION.SDK_INT >= 19) {

                                                jsonArray.remove(0);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {

                                }
                            });
                        }
                    }
                };
                // First sample after 500 ms, then every 2000 ms.
                timer.schedule(timerTask, 500, 2000);
                handlerTemp.postDelayed(runnableTemp, 10000);

            } catch (Exception e) {
                e.toString();
            }
        }
    }

    private void cancelTimer(Timer timer) {
        // Accepts null; cancel stops future runs but not one already executing, purge drops
        // cancelled tasks, and calling it twice does no harm.
        if(timer!=null){
            timer.cancel();
            timer.purge();
        }
    }

    private void runOnUiThread(Runnable task) {
        // mainHandler is bound to the main looper in the constructor.
        mainHandler.post(task);
    }

    /**
     * 创建 订阅流停止的 json
     *
     * @param type
     * @param streamid
     * @param status
     * @return
     */
    public static JSONObject createBlackStreamJson(String type, String streamid, int status) {
        // Builds {"type": type, "data": {"streamid": streamid, "status": status}}; ("x", "s1", 0)
        // gives {"type":"x","data":{"streamid":"s1","status":0}}. The JSON is printed to standard
        // output, and a put failure returns whatever was built so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            JSONObject json = new JSONObject();
            json.put("streamid", streamid);
            json.put("status", status);
            jsonObject.put("data", json);
            System.out.println(jsonObject.toString());
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * 取消订阅房间内的某个流。
     *
     * @param callBack
     */
    public synchronized void unsubcribe(CCStream stream, final CCAtlasCallBack<Void> callBack) {
        // Template 8 streams were subscribed through otherConferenceClient, so they are released
        // there; UnsubscribeCallback stops the stream's sampler on success.
        if (stream.getTemplate() == 8) {
            otherConferenceClient.unsubscribe((RemoteStream) stream.getBaseStream(), new UnsubscribeCallback(callBack,stream.getStreamId()));
        } else {
            conferenceClient.unsubscribe((RemoteStream) stream.getBaseStream(), new UnsubscribeCallback(callBack,stream.getStreamId()));
        }
    }

    /**
     * 混流
     *
     * @param callBack
     */
    public void mix(final CCAtlasCallBack<Void> callBack) {
        // Requires a local stream; SDK failure gives 257 and reports 8004.
        ParamChecks.requireNonNull(localStream, "stream == null");
        conferenceClient.mix(localStream, null, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
                reportError(8004);
            }
        });

    }

    /**
     * 解除混流
     *
     * @param callBack
     */
    public void unmix(final CCAtlasCallBack<Void> callBack) {
        // Requires a local stream; SDK failure gives 257 and reports 8005.
        ParamChecks.requireNonNull(localStream, "stream == null");
        conferenceClient.unmix(localStream, null, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
                reportError(8005);
            }
        });

    }

    /**
     * 设置流的混流位置
     *
     * @param stream
     * @param callBack
     */
    public void setRegion(@NonNull CCStream stream, final CCAtlasCallBack<Void> callBack) {
        // Stream type 0 is refused with 258 synchronously before the cast to RemoteStream;
        // otherwise the region is set to "1".
        ParamChecks.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        conferenceClient.setRegion((RemoteStream) stream.getBaseStream(), null, "1", new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /**
     * 获取流的混流位置
     *
     * @param stream
     * @param callBack
     */
    public void getRegion(@NonNull CCStream stream, final CCAtlasCallBack<String> callBack) {
        // Same type-0 guard; the region string from the SDK is passed back.
        ParamChecks.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        conferenceClient.getRegion((RemoteStream) stream.getBaseStream(), null, new ActionCallback<String>() {
            @Override
            public void onSuccess(String result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /**
     * 通过服务端将房间内的流转推到指定的rtmp地址
     *
     * @param serverUrl
     * @param callBack
     */
    public void addExternalOutput(@NonNull String serverUrl, final CCAtlasCallBack<Void> callBack) {
        if (TextUtils.isEmpty(serverUrl) || !serverUrl.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }

        conferenceClient.addExternalOutput(serverUrl, new ActionCallback<ExternalOutputAck>() {
            @Override
            public void onSuccess(ExternalOutputAck result) {
                runCallbackSuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
                reportError(8008);
            }
        });
    }

    /**
     * 更新转推流地址
     *
     * @param serverUrl
     * @param callBack
     */
    public void updateExternalOutput(@NonNull String serverUrl, final CCAtlasCallBack<Void> callBack) {
        // Same URL rule as addExternalOutput; SDK failures give 257 and send no error report.
        if (TextUtils.isEmpty(serverUrl) || !serverUrl.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }

        conferenceClient.updateExternalOutput(serverUrl, new ActionCallback<ExternalOutputAck>() {
            @Override
            public void onSuccess(ExternalOutputAck result) {
                runCallbackSuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /**
     * 停止转推
     *
     * @param serverUrl
     * @param callBack
     */
    public void removeExternalOutput(@NonNull String serverUrl, final CCAtlasCallBack<Void> callBack) {
        // Same URL rule; SDK failures give 257 and report 8009.
        if (TextUtils.isEmpty(serverUrl) || !serverUrl.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
            return;
        }

        conferenceClient.removeExternalOutput(serverUrl, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runCallbackSuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
                reportError(8009);
            }
        });
    }

    /**
     * 禁止从服务器端接收指定的音频流数据。
     *
     * @param stream
     * @param callBack
     */
    public void pauseAudio(@NonNull CCStream stream, final CCAtlasCallBack<Void> callBack) {
        // Type 0 is refused with 258 before the stream is cast to RemoteStream; pauseAudio,
        // playAudio, pauseVideo and playVideo share this guard and map SDK failures to 257.
        ParamChecks.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        conferenceClient.pauseAudio((RemoteStream) stream.getBaseStream(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });

    }

    /**
     * 恢复从服务器端接收指定的音频流数据。
     *
     * @param stream
     * @param callBack
     */
    public void playAudio(@NonNull CCStream stream, final CCAtlasCallBack<Void> callBack) {
        // Reverses pauseAudio with the same guard and codes.
        ParamChecks.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        conferenceClient.playAudio((RemoteStream) stream.getBaseStream(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /**
     * 禁止从服务器端接收指定的视频流数据。
     *
     * @param stream
     * @param callBack
     */
    public void pauseVideo(@NonNull CCStream stream, final CCAtlasCallBack<Void> callBack) {
        // Same guard as pauseAudio, acting on the video track.
        ParamChecks.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        conferenceClient.pauseVideo((RemoteStream) stream.getBaseStream(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });

    }

    /**
     * 恢复从服务器端接收指定的视频流数据。
     *
     * @param stream
     * @param callBack
     */
    public void playVideo(@NonNull CCStream stream, final CCAtlasCallBack<Void> callBack) {
        // Reverses pauseVideo with the same guard and codes.
        ParamChecks.requireNonNull(stream, "stream == null");
        if (stream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        conferenceClient.playVideo((RemoteStream) stream.getBaseStream(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                runCallbackSuccess(callBack, result);
            }

            @Override
            public void onFailure(WoogeenException e) {
                runCallbackFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /***
     * 获取流的网络状况 （用于展示网络信号）
     * @param stream
     * @param callBack
     */
    public void getConnectionStats(@NonNull CCStream stream, final CCAtlasCallBack<ConnectionStatsWrapper> callBack) {
        // The wrapper exposes the SDK stats as the fields the samplers read. A failure without an
        // exception object never reaches the callback.
        ParamChecks.requireNonNull(stream, "stream == null");
        conferenceClient.getConnectionStats(stream.getBaseStream(), new ActionCallback<ConnectionStats>() {
            @Override
            public void onSuccess(ConnectionStats result) {
                ConnectionStatsWrapper wrapper = new ConnectionStatsWrapper(result);
                runCallbackSuccess(callBack, wrapper);
            }

            @Override
            public void onFailure(WoogeenException e) {
                if (e != null) {
                    runCallbackFailure(257, e.getMessage(), callBack);
                }
            }
        });
    }

    /**
     * 获取直播状态
     *
     * @param callBack
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> callBack) {
        // Needs baseBean. started is required; liveid is read twice, leniently into the bean and
        // strictly into statusLiveId, so a response without liveid ends in failure 257.
        EasyCall call = api.getLiveStat(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject jsonObject = ResponseParser.checkResult(response.string());
                    CCStartBean ccStartBean = new CCStartBean();
                    ccStartBean.setStart(jsonObject.getBoolean("started"));
                    ccStartBean.setLiveId(jsonObject.optString("liveid"));
                    statusLiveId= jsonObject.getString("liveid");
                    runCallbackSuccess(callBack, ccStartBean);
                } catch (Exception e) {
                    runCallbackFailure(257, e.getMessage(), callBack);
                }

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);

            }
        });
        calls.add(call);
    }

    /**
     * 开始上课
     *
     * @param callBack
     */
    public void startLive(final CCAtlasCallBack<Void> callBack) {
        // The body is read on the network thread but parsed on the main thread. On success liveId
        // goes into the field and baseBean, liveStarted is set, and a presenter sends a basic-info
        // report with publisherBitrate; the success callback is posted again and so runs after
        // this task.
        EasyCall call = api.startLive(baseBean.getRoomid(), userAccount, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, final EasyResponse response) {
                final String json = response.string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = ResponseParser.checkResult(json);
                            liveId = jsonObject.optString("liveId");
                            baseBean.setLiveId(liveId);
                            liveStarted = true;
                            runCallbackSuccess(callBack, null);
                            if (role.equals("presenter")) {
                                statsReporter.reportBasicInfo(roomId, userId, liveId,
                                        isp, resolution, publisherBitrate + "", SysUtils.getSystemInfo(),
                                        chartServer, true, SysUtils.checkAudioPermission(context), baseBean.getToken(), SysUtils.getVerName(context), role, emptyCallback);
                            }
                        } catch (Exception e1) {
                            runCallbackFailure(260, e1.getMessage(), callBack);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });
        calls.add(call);
    }

    /**
     * 结束上课
     *
     * @param callBack
     */
    public void stopLive(final CCAtlasCallBack<Void> callBack) {
        // liveStarted is cleared only after the server confirms, so after a failed stop leave
        // still calls breakStream.
        EasyCall call = api.stopLive(baseBean.getRoomid(), userAccount, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                final String json = response.string();
                try {
                    ResponseParser.checkResult(json);
                    liveStarted = false;
                    runCallbackSuccess(callBack, null);
                } catch (Exception e) {
                    runCallbackFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });
        calls.add(call);
    }

    /**
     * 取消所有请求，在退出页面时，需要调用此方法。
     */
    public void cancelAllRequest() {
        // Iterating a synchronizedList needs its lock, which also keeps callbacks from adding
        // calls mid-loop. Only calls already executed are cancelled, but every entry is dropped.
        synchronized (calls) {
            for (EasyCall call : calls) {
                if (call.isExecuted()) {
                    call.cancel();
                }
            }
            calls.clear();
        }
    }

    /**
     * 开始录制
     */
    public void recordStart(final CCAtlasCallBack<Void> callBack) {
        // Refreshes baseBean's live id from the live status first; a parse failure is only printed
        // and the previous id is used for the record request.
        api.getLiveStat(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject jsonObject = ResponseParser.checkResult(response.string());
                    baseBean.setLiveId(jsonObject.optString("liveid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EasyCall recordcall = api.startRecord(baseBean.getLiveId(), new EasyCallback() {
                        @Override
                        public void onResponse(EasyCall call, EasyResponse response) {
                            String json = response.string();
                            try {
                                ResponseParser.checkResult(json);
                                runCallbackSuccess(callBack, null);
                            } catch (Exception e) {
                                runCallbackFailure(260, e.getMessage(), callBack);
                            }

                        }

                        @Override
                        public void onFailure(EasyCall call, Throwable t) {
                            runCallbackFailure(260, t.getMessage(), callBack);
                        }
                    });
                calls.add(recordcall);
                }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });

    }

    /**
     * 结束录制
     */
    public void recordEnd(final CCAtlasCallBack<Void> callBack) {
        // Same two-step pattern as recordStart, ending the recording.
        api.getLiveStat(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject jsonObject = ResponseParser.checkResult(response.string());
                    baseBean.setLiveId(jsonObject.optString("liveid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EasyCall recordcall = api.endRecord(baseBean.getLiveId(), new EasyCallback() {

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String json = response.string();
                        try {
                            ResponseParser.checkResult(json);
                            runCallbackSuccess(callBack, null);
                        } catch (Exception e) {
                            runCallbackFailure(260, e.getMessage(), callBack);
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        runCallbackFailure(260, t.getMessage(), callBack);
                    }
                });
                calls.add(recordcall);
            }
            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });

    }

    /**
     * 暂停录制
     */
    public void recordPause(final CCAtlasCallBack<Void> callBack) {
        // Same two-step pattern as recordStart, pausing the recording.
        api.getLiveStat(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject jsonObject = ResponseParser.checkResult(response.string());
                    baseBean.setLiveId(jsonObject.optString("liveid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EasyCall recordcall = api.pauseRecord(baseBean.getLiveId(), new EasyCallback() {

                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String json = response.string();
                        try {
                            ResponseParser.checkResult(json);
                            runCallbackSuccess(callBack, null);
                        } catch (Exception e) {
                            runCallbackFailure(260, e.getMessage(), callBack);
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        runCallbackFailure(260, t.getMessage(), callBack);
                    }
                });
                calls.add(recordcall);
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });

    }

    /**
     * 恢复录制
     */
    public void recordResume(final CCAtlasCallBack<Void> callBack) {
        // Same two-step pattern as recordStart, resuming the recording.
        api.getLiveStat(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject jsonObject = ResponseParser.checkResult(response.string());
                    baseBean.setLiveId(jsonObject.optString("liveid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EasyCall recordcall = api.resumeRecord(baseBean.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String json = response.string();
                        try {
                            ResponseParser.checkResult(json);
                            runCallbackSuccess(callBack, null);
                        } catch (Exception e) {
                            runCallbackFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        runCallbackFailure(260, t.getMessage(), callBack);
                    }
                });
                calls.add(recordcall);

            }
            @Override
            public void onFailure(EasyCall call, Throwable t) {
                runCallbackFailure(260, t.getMessage(), callBack);
            }
        });

    }

    /**
     * Publishes to the room topic a message such as {"time": current ms, "type": "list_sync",
     * "data": {"userid": userId, "timestamp": timestamp}}; needs baseBean from join.
     */
    public void CCAtlasSendMessage(String userId, long timestamp, final CCAtlasCallBack<Void> callBack) {
        JSONObject object = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            object.put("time", System.currentTimeMillis());
            object.put("type", "list_sync");
            json.put("userid", userId);
            json.put("timestamp", timestamp);
            object.put("data", json);
            MqttManager.getInstance().publish(baseBean.getRoomid(), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void CCAtlasSendDocSync(String userId, String pageData, long timestamp) {
        // Same envelope with type doc_sync and pageData added to data.
        JSONObject object = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            object.put("time", System.currentTimeMillis());
            object.put("type", "doc_sync");
            json.put("userid", userId);
            json.put("timestamp", timestamp);
            json.put("pageData", pageData);
            object.put("data", json);
            MqttManager.getInstance().publish(baseBean.getRoomid(), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAtlasMessageReceived(OnAtlasMessageReceived onAtlasMessageReceived) {
        // Read at delivery time by the MQTT listener set up in joinAtlas, so it can be set before
        // or after joining.
        this.messageListener = onAtlasMessageReceived;

    }

    public ConferenceClient getClient() {
        return conferenceClient;
    }

    private void reportError(int error_code) {
        // Uses the current room, user, live id and role, which are empty strings before join; send
        // errors are swallowed.
        try {
            statsReporter.reportError(roomId, userId, liveId, error_code, role, errorCallback);
        } catch (Exception e) {
            e.toString();
        }
    }

    public void setOnBaseStreamStatsListener(OnBaseStreamStatsListener onStreamStatsListener) {
        // Receives the 1001, 1002 and 1003 states from both samplers and from reconnectPublish.
        statsListener=onStreamStatsListener;

    }

    public void sendMqMessage(String msg){
        // Publishes msg unchanged to the room topic; needs baseBean from join.
        MqttManager.getInstance().publish(baseBean.getRoomid(), msg);
    }

    public void setCCNotifyStartRecorderErrorListener(CCNotifyStartRecorderErrorListener ccNotifyStartRecorderErrorListener) {
        recorderErrorListener = ccNotifyStartRecorderErrorListener;
    }

    /**
     * Turns main-room SDK events into CCStream wrappers for atlasObserver; user joins, leaves and
     * text messages are ignored.
     */
    private final class DefaultConferenceObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public final void onUserJoined(User user) {

        }

        @Override
        public final void onUserLeft(User user) {

        }

        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            // Streams without attributes are skipped entirely.
            if (remoteStream.getAttributes() == null || remoteStream.getAttributes().size() == 0) {
                return;
            }
            CCStream streamTemp = new CCStream();
            String remoteuserid = remoteStream.getAttributes().get("userid");
            // Screen streams count as video only; camera streams take their flags from attributes,
            // where a missing value reads as false through Boolean.valueOf.
            if (!(remoteStream instanceof RemoteScreenStream)) {
                boolean isvideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                boolean isaudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                boolean improve = Boolean.valueOf(remoteStream.getAttributes().get("improve"));
                String username = remoteStream.getAttributes().get("name");
                streamTemp.setHasVideo(isvideo);
                streamTemp.setHasAudio(isaudio);
                streamTemp.setHasImprove(improve);
                streamTemp.setUserName(username);

            } else {
                streamTemp.setHasVideo(true);
                streamTemp.setHasAudio(false);
                streamTemp.setHasImprove(false);
            }
            streamTemp.setUserid(remoteuserid);
            streamTemp.attachStream(remoteStream);
            // A stream is marked as this client's own when its id equals the local stream's id.
            streamTemp.setSelfStream((localStream != null && remoteStream.getId().equals(localStream.getId())));
            if (atlasObserver != null) {
                atlasObserver.onStreamAdded(streamTemp);
            }
        }

        @Override
        public void onStreamRemoved(RemoteStream remoteStream) {
            // There is no empty-attribute guard here, so an empty map yields a wrapper with a null
            // user id and false flags.
            CCStream streamTemp = new CCStream();
            String remoteuserid = remoteStream.getAttributes().get("userid");
            if (!(remoteStream instanceof RemoteScreenStream)) {
                boolean isvideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                boolean isaudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                boolean improve = Boolean.valueOf(remoteStream.getAttributes().get("improve"));
                String username = remoteStream.getAttributes().get("name");
                streamTemp.setHasVideo(isvideo);
                streamTemp.setHasAudio(isaudio);
                streamTemp.setHasImprove(improve);
                streamTemp.setUserName(username);
            } else {
                streamTemp.setHasVideo(true);
                streamTemp.setHasAudio(false);
                streamTemp.setHasImprove(false);
            }
            streamTemp.setUserid(remoteuserid);
            streamTemp.attachStream(remoteStream);
            streamTemp.setSelfStream((localStream != null && remoteStream.getId().equals(localStream.getId())));
            if (atlasObserver != null) {
                atlasObserver.onStreamRemoved(streamTemp);
            }
        }

        @Override
        public void onStreamError(Stream stream, WoogeenException e) {
            // Forwards the stream id and message, then reports 8007.
            if (atlasObserver != null) {
                atlasObserver.onStreamError(stream.getId(), e.getMessage());
            }
            reportError(8007);

        }

        @Override
        public void onMessageReceived(String sender, String message, boolean broadcast) {

        }

        @Override
        public void onServerDisconnected() {
            // Forwards the disconnect, then reports 8006.
            if (atlasObserver != null) {
                atlasObserver.onServerDisconnected();
            }
            reportError(8006);
        }
    }

    /**
     * Events from the main room, invoked directly from DefaultConferenceObserver on whatever
     * thread the SDK delivers them.
     */
    public interface AtlasClientObserver {

        void onStreamAdded(CCStream stream);

        void onStreamRemoved(CCStream stream);

        void onStreamError(String streamId, String errMsg);

        void onServerDisconnected();
    }

    /**
     * Same shape for template 8 streams; TemplateStreamObserver forwards added, removed and error
     * events but does nothing on server disconnect.
     */
    public interface otherAtlasClientObserver {

        void onStreamAdded(CCStream stream);

        void onStreamRemoved(CCStream stream);

        void onStreamError(String streamId, String errMsg);

        void onServerDisconnected();
    }

    /**
     * Filters the template room's events to streams whose template attribute is 8; a missing or
     * non-numeric template makes parseInt throw.
     */
    private final class TemplateStreamObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onUserJoined(User user) {

        }

        @Override
        public void onUserLeft(User user) {

        }

        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            // Builds the wrapper like DefaultConferenceObserver but also records the template
            // number, which unsubcribe uses to pick the client.
            if (remoteStream.getAttributes() == null || remoteStream.getAttributes().size() == 0) {
                return;
            }

            String template = remoteStream.getAttributes().get("template");

            if (Integer.parseInt(template) == 8) {
                CCStream streamTemp = new CCStream();
                String remoteuserid = remoteStream.getAttributes().get("userid");
                if (!(remoteStream instanceof RemoteScreenStream)) {
                    boolean isvideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                    boolean isaudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                    boolean improve = Boolean.valueOf(remoteStream.getAttributes().get("improve"));
                    String username = remoteStream.getAttributes().get("name");
                    streamTemp.setHasVideo(isvideo);
                    streamTemp.setHasAudio(isaudio);
                    streamTemp.setHasImprove(improve);
                    streamTemp.setUserName(username);
                } else {
                    streamTemp.setHasVideo(true);
                    streamTemp.setHasAudio(false);
                    streamTemp.setHasImprove(false);
                }
                streamTemp.setTemplate(Integer.parseInt(template));
                streamTemp.setUserid(remoteuserid);
                streamTemp.attachStream(remoteStream);
                streamTemp.setSelfStream((localStream != null && remoteStream.getId().equals(localStream.getId())));
                if (otherObserver != null) {
                    otherObserver.onStreamAdded(streamTemp);
                }
            }
        }

        @Override
        public void onStreamRemoved(RemoteStream remoteStream) {
            // Only an empty attribute map is skipped here.
            if (remoteStream.getAttributes().size() == 0) {
                return;
            }
            String template = remoteStream.getAttributes().get("template");
            if (Integer.parseInt(template) == 8) {
                CCStream streamTemp = new CCStream();
                String remoteuserid = remoteStream.getAttributes().get("userid");
                if (!(remoteStream instanceof RemoteScreenStream)) {
                    boolean isvideo = Boolean.valueOf(remoteStream.getAttributes().get("video"));
                    boolean isaudio = Boolean.valueOf(remoteStream.getAttributes().get("audio"));
                    boolean improve = Boolean.valueOf(remoteStream.getAttributes().get("improve"));
                    String username = remoteStream.getAttributes().get("name");
                    streamTemp.setHasVideo(isvideo);
                    streamTemp.setHasAudio(isaudio);
                    streamTemp.setHasImprove(improve);
                    streamTemp.setUserName(username);
                } else {
                    streamTemp.setHasVideo(true);
                    streamTemp.setHasAudio(false);
                    streamTemp.setHasImprove(false);
                }
                streamTemp.setTemplate(Integer.parseInt(template));
                streamTemp.setUserid(remoteuserid);
                streamTemp.attachStream(remoteStream);
                streamTemp.setSelfStream((localStream != null && remoteStream.getId().equals(localStream.getId())));
                if (otherObserver != null) {
                    otherObserver.onStreamRemoved(streamTemp);
                }
            }
        }

        @Override
        public void onStreamError(Stream stream, WoogeenException e) {
            if (otherObserver != null) {
                otherObserver.onStreamError(stream.getId(), e.getMessage());
            }

        }

        @Override
        public void onMessageReceived(String sender, String message, boolean broadcast) {

        }

        @Override
        public void onServerDisconnected() {
        }
    }

    /**
     * Completion handler shared by both unsubscribe paths; it keeps the stream id because the
     * sampler timers are keyed by it.
     */
    private final class UnsubscribeCallback implements ActionCallback<Void> {
        private CCAtlasCallBack<Void> callBack;
        private String streamid;

        UnsubscribeCallback(CCAtlasCallBack<Void> callBack,String streamid) {
            this.callBack = callBack;
            this.streamid=streamid;
        }

        @Override
        public void onSuccess(Void result) {
            // The sampler is stopped before the server hears of the unsubscribe; failure gives 257
            // and reports 8002.
            synchronized (lock) {
                cancelTimer(subscribeStatsTimers.remove(streamid));
            }
            EasyCall call = api.unsubscribeStream(baseBean.getRoomid(), baseBean.getUserid(), streamid,
                    videoBitrate, audioBitrate, System.currentTimeMillis(), null);
            calls.add(call);
            runCallbackSuccess(callBack, result);
        }

        @Override
        public void onFailure(WoogeenException e) {
            runCallbackFailure(257, e.getMessage(), callBack);
            reportError(8002);
        }
    }

    /**
     * Receives each MQTT payload as text.
     */
    public interface OnAtlasMessageReceived {
        void OnMessageReceived(String msg);
    }



    /**
     * Stored by setCCNotifyStartRecorderErrorListener.
     */
    public interface CCNotifyStartRecorderErrorListener {

        void CCNotifyStartRecorderError(String msg);
    }

    /**
     * Receives state changes of sampled streams: type 0 is the publisher and 1 a subscriber; state
     * 1001 means bytes grew, 1002 no growth yet, 1003 a stall or no picture.
     */
    public interface OnBaseStreamStatsListener {

        void OnStreamStats(CCPublicStream ccPublicStream);
    }

}
