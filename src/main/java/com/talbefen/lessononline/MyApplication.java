/*
 * Sets up the process-wide application object and holds app-wide state. On creation it records
 * itself and its context for static access, then starts crash reporting and upgrade checks, the
 * interactive classroom SDK, sharing and push registration, chat, and the image loader, in that
 * order. Static fields keep location data, flags and the cached UserInfo. saveToken writes the
 * login token and user id to the "Lesson_online" preferences, and getToken reads them back into
 * the cached UserInfo. A lifecycle callback counts activities so that destroying the last one
 * resets and releases the interactive session, and one DWMediaPlayer is built on demand and torn
 * down by releaseDWPlayer.
 */
package com.talbefen.lessononline;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sskt.CCInteractSDK;
import com.bokecc.sskt.CCInteractSession;
import com.bokecc.sskt.MyBroadcastReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.PlatformConfig;
import com.talbefen.lessononline.core.cctv.interact.InteractSessionManager;
import com.talbefen.lessononline.core.home.activity.HomeActivity;
import com.talbefen.lessononline.service.UmengNotificationService;

import io.rong.imkit.RongIM;

import java.util.Map;

public class MyApplication extends Application {
    public static final String LESSON_ONLINE = "Lesson_online";

    /**
     * Set at the start of onCreate; until then getInstance throws, so static helpers that read
     * preferences cannot run earlier.
     */
    private static MyApplication mInstance;


    /**
     * The application context, also set in onCreate; getAppContext returns null before that.
     */
    private static Context mContext;

    /**
     * Number of activities started minus stopped; a change from 0 to 1 is logged as moving to the
     * foreground.
     */
    private int mCount;
    /**
     * Number of activities created minus destroyed, used to release the interactive session when
     * it drops to zero or below.
     */
    private int mActivityCount = 0;

    public DWMediaPlayer dwPlayer;


    private static final String TAG = "--LessonOnline-->";

    /**
     * Returns the instance recorded in onCreate, and throws IllegalStateException if called before
     * onCreate has run.
     */
    public static MyApplication getInstance() {
        if(mInstance == null) {
            throw new IllegalStateException("Application is not created.");
        }
        return mInstance;
    }

    public static int mAppStatus = -1;

    public static int sClassDirection = 0;

    public static long mNamedTimeEnd = 0;
    public static int mNamedTotalCount  = 0;
    public static int mNamedCount = 0;
    /** 行政区域编码 */
    public static String mAreaCode;
    /** 第一次进入筛选页的城市名称 */
    public static String mFisrtCityName;

    public static boolean isConnect = false;

    public static int isSpeakStatus = 0 ;

    public static Boolean test = false;

    public static String city = "";
    public static String province = "";
    public static String province_code = "";
    public static String city_code = "";
    public static Double lng = 0.0;
    public static Double lat = 0.0;
    public static String mVersion;

    public static Uri conversation_uri = null;

    public static AudioManager audioManager;

    /** 类的用户信息 */
    public static UserInfo mUserInfo;

    /**
     * @returns 获取用户信息
     */
    public static UserInfo getUserInfo() {
        // Lazily creates an empty UserInfo so callers never get null; after setUserInfo(null), the
        // next call creates a fresh one.
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    //把userid和token保存到sp中
    public static void saveToken(String token, String userid) {
        // Updates the cached UserInfo as well as the preferences, putting the user id in its phone
        // field just as getToken does when reloading. commit writes synchronously, so the values
        // are stored when this returns.
        UserInfo mUserInfo = MyApplication.getUserInfo();
        mUserInfo.token = token;
        mUserInfo.phone = userid;
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(LESSON_ONLINE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.TOKEN, token);
        editor.putString(UserInfo.USER_ID, userid);
        editor.commit();
    }

    public static String getToken() {
        // Reads back what saveToken wrote; with nothing saved, both the token and phone become
        // empty strings. Each call overwrites the cached token and phone.
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(LESSON_ONLINE, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString(UserInfo.TOKEN, "");
        UserInfo mUserInfo = MyApplication.getUserInfo();
        mUserInfo.token = token;
        mUserInfo.phone = sharedPreferences.getString(UserInfo.USER_ID, "");
        return token;
    }

    /**
     * Holder for the current user's profile; TOKEN and USER_ID are the preference keys used by
     * saveToken and getToken.
     */
    public static class UserInfo {

        public static final String USER_ID = "userid";
        public static final String TOKEN = "token";
        /**
         * 用户id
         */
        public String userid;
        /**
         * 用户名
         */
        public String username;
        /**
         * 头像地址
         */
        public String head_pic;

        public String pkid;
        /**
         * 心情
         */
        public String mood;
        /**
         * 电话
         */
        public String phone;
        /**
         * 邮箱
         */
        public String email;
        /**
         * 地址
         */
        public String location;
        /**
         * 性别
         */
        public String gender;

        public String latitude;
        public String longitude;
        public String token;
        public String pwd;
        // 微信登录凭证
        public String wopenid;
        /**
         * 融云聊天token
         */
        public String rong_token;
        /**
         * 用户认证状态
         */
        public int authentication;
        public Bitmap head_pic_bm;
        public String uuid;
        /**
         * 是否是vip
         */
        public String is_vip;
        /**
         * 推荐码
         */
        public String sharecode;
        /**
         * 认证视频url
         */
        public String video;
        /**
         * 认证视频状态
         */
        public String auth_video_status;
        //是否签到
        public String isSignIn;
        // 获取用户粉丝数量
        public String followNum;
        // 用户活动地址
        public String address;
        // 用户生日
        public String birthday;
        // 用户链接（完善信息标识）
        public String link;

        // 用户详细信息
        public String userinfo;
        //签到天数
        public String sign_day;
        //积分
        public String integral;
        //阳光券余额
        public String ykbBalance;
        public String age;//年龄

        public void setHeadPicBm(Bitmap bm) {
            Log.e("date", "the bitmap is " + bm);
            this.head_pic_bm = bm;
        }

        public UserInfo() {

        }

        /**
         * Builds a profile from a parsed map. Fields read with a direct (String) cast stay null
         * when the key is missing and throw ClassCastException when the value has another type.
         * Fields built with +"" accept any type but turn a missing key into the text "null"; for
         * example, no "age" key gives age "null".
         */
        public UserInfo(Map<String, Object> userInfo) {
            this.userid = (String) userInfo.get("user_id");
            this.username = (String) userInfo.get("name");
            this.pwd = (String) userInfo.get("password");
            this.head_pic = (String) userInfo.get("head_pic");
            this.pkid = (String) userInfo.get("pkid");
            this.mood = (String) userInfo.get("mood");
            this.phone = (String) userInfo.get("phone");
            this.email = (String) userInfo.get("email");
            this.longitude = (String) userInfo.get("longitude");
            this.location = (String) userInfo.get("location");
            this.latitude = (String) userInfo.get("latitude");
            this.age = userInfo.get("age")+"";
            this.gender = userInfo.get("sex")+"";
            this.sharecode = userInfo.get("sharecode")+"";
            this.uuid = userInfo.get("uuid")+"";
            this.token = userInfo.get("token")+"";
            this.is_vip = userInfo.get("is_vip")+"";
            this.auth_video_status = userInfo.get("auth_video_status")+"";
            this.isSignIn =  userInfo.get("isSignIn")+"";
            this.followNum =  userInfo.get("followNum")+"";
            this.address = userInfo.get("address")+"";
            this.birthday = userInfo.get("birthday")+"";
            this.link = userInfo.get("link")+"";
            this.userinfo = userInfo.get("userinfo")+"";
            this.sign_day = userInfo.get("sign_day")+"";
            this.integral = userInfo.get("integral")+"";
            this.ykbBalance = userInfo.get("ykbBalance")+""; 
            // A missing or non-numeric idVerification is caught and its stack trace printed,
            // leaving authentication at 0.
            try {
                this.authentication = Integer.parseInt((String) userInfo.get("idVerification"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (username == null) {
                username = "";
            }
            this.wopenid = (String) userInfo.get("wopenid");
            // When a non-empty user id exists but no phone, the user id is used as the phone; for
            // example, user_id "42" with no phone gives phone "42".
            if (this.userid != null && !"".equals(this.userid)){
                if (this.phone == null || "".equals(this.phone)){
                    this.phone = this.userid;
                }
            }
        }

        @Override
        public String toString() {
            return "user info is userid=" + userid + ";username =" + username + ";head_pic=" + head_pic + ";pkid=" + pkid
                    + ";mood=" + mood + ";phone=" + phone + ";email=" + email + ";location=" + location + ";wxopenid=" + wopenid + "; uuid = " +
                    uuid + ";is_vip=" + is_vip + ";auth_video_status=" + auth_video_status + "" ;
        }
    }

    private static boolean isH5 = false;

    public static boolean isIsH5() {
        return isH5;
    }

    public static void setIsH5(boolean isH5) {
        MyApplication.isH5 = isH5;
    }

    /**
     * Lazily creates one shared player; after releaseDWPlayer, the next call builds a new one.
     */
    public DWMediaPlayer getDWPlayer(){
        if(dwPlayer==null)
            dwPlayer = new DWMediaPlayer();
            return dwPlayer;
    }

    public void releaseDWPlayer(){
        // reset followed by release frees the player; clearing the field makes getDWPlayer create
        // a fresh player instead of returning the released one.
        if(dwPlayer!=null){
            dwPlayer.reset();
            dwPlayer.release();
            dwPlayer = null;
        }
    }

    public PackageInfo getLocalPackageInfo() {
        return getPackageInfo(getPackageName());
    }

    /**
     * Returns null when the package is not found, after printing the stack trace.
     */
    public PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files; it runs in attachBaseContext so that classes in them
        // can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set first because getVersionCode reads getAppContext and initPushAgent
        // calls getInstance, which throws while mInstance is null.
        mInstance = this;
        mContext = getApplicationContext();
        mVersion =  String.valueOf(getVersionCode());
        // 更新sdk
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // The upgrade check starts 1 * 1000 = 1000 ms after initialisation, and upgrade screens
        // may appear only over HomeActivity.
        Beta.initDelay = 1 * 1000;
        Beta.canShowUpgradeActs.add(HomeActivity.class);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",true);
        // 初始化CC的SDK
        initCC();
        // 初始化友盟分享和推送
        initUMeng();
        initPushAgent();

        // The chat SDK is started only in the app's main process or in the process named
        // io.rong.push; if getCurProcessName returns null, both tests fail and it is skipped.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }

        //universalImageLoader
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher_background)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files. Any
        // display without its own options caches in memory and on disk and falls back to the
        // launcher images for empty or failed URIs.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)//缓存的文件数量
                .writeDebugLogs() // Remove for release app
                .build();//开始构建
        ImageLoader.getInstance().init(configuration);

    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurProcessName(Context context) {

        // Matches this process's pid against the running app processes and returns null if none
        // matches.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
    /**
     * Device token delivered by the push registration callback; it stays null until onSuccess
     * runs.
     */
    private String mDeviceToken;

    /**
     * 初始化友盟分享
     */
    private void initUMeng() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY",  "YOUR_WEIBO_APP_SECRET", "https://weibo.com/");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
    /**
     * 初始化友盟推送
     */
    private void initPushAgent() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // 注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                MyApplication.this.mDeviceToken = deviceToken;
                // 注册成功会返回device token
                Log.i("###", "推送服务注册成功后返回的token： " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i("###", "推送服务注册失败： " + s);
            }
        });
        //发布时将debug模式关闭
        InAppMessageManager.getInstance(getApplicationContext()).setInAppMsgDebugMode(true);
        mPushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        // The alias is the user id that saveToken stored earlier, or the empty default if none was
        // saved; a login later in this run does not change the alias set here.
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(LESSON_ONLINE, Context.MODE_PRIVATE);
        String userId  = sharedPreferences.getString(UserInfo.USER_ID,"");
        mPushAgent.addAlias(userId, "ANDROID_PHONE_ALIAS_TYPE", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.i("###","addAlias : " + s );
            }
        });// 推送设置别名，在需要向设备发推送时建议调用这个接口，将别名进行上传，提前建立别名与设备的关系。

    }


    public int getVersionCode(){
        // Reads this app's own package info through getAppContext, so it depends on mContext
        // having been set in onCreate.
        return getPackageInfo(getAppContext().getPackageName()).versionCode;
    }

    private void initCC() {
        // The audio manager is kept in a static field and also handed to the broadcast receiver
        // singleton.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 初始化CC的SDK
        CCInteractSDK.init(getApplicationContext(), true);
        // Bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID_2", true);
        // 初始化广播接收者
        MyBroadcastReceiver.getInstance().initial(audioManager);
        // 统计app的生命周期：创建一次计数器加1，销毁一次减1，
        // 如果计数小于等于0了，就重置并释放互动会话
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.i(TAG, "onActivityCreated: ");
                mActivityCount++;
            }

            public void onActivityStarted(Activity activity) {
                Log.i(TAG, "onActivityStarted: ");
                // mCount is 0 only when no activity is started, so the first start after that
                // marks a return to the foreground.
                if (mCount == 0) {
                    Log.i(TAG, "**********切到前台**********");
                }
                mCount++;
            }

            public void onActivityResumed(Activity activity) {
                Log.i(TAG, "onActivityResumed: ");
            }

            public void onActivityPaused(Activity activity) {
                Log.i(TAG, "onActivityPaused: ");
            }

            public void onActivityStopped(Activity activity) {
                Log.i(TAG, "onActivityStopped: ");
                mCount--;
                if (mCount == 0) {
                    // 切到后台
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.i(TAG, "onActivitySaveInstanceState: ");
            }

            public void onActivityDestroyed(Activity activity) {
                Log.i(TAG, "onActivityDestroyed: ");
                mActivityCount--;
                // When the last activity is destroyed, other than for a configuration change, the
                // session manager is reset and all interactive session resources are released. The
                // <= test also fires if the count has gone below zero.
                if (mActivityCount <= 0 && !activity.isChangingConfigurations()) {
                    InteractSessionManager.getInstance().reset();
                    // 释放资源
                    CCInteractSession.getInstance().releaseAll();
                }
            }
        });
    }
}
