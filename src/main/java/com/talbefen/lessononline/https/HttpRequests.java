/*
 * Wraps the lesson platform's HTTP API as one method per server endpoint. Each method fills a
 * CommonParams with form fields, usually starting with the session token read from MyApplication,
 * and sends it through the single shared Https instance, as a POST except for the two search
 * calls, which use GET. The older methods pass an anonymous CommonCallBack that parses the JSON
 * body with fastjson and hands the object or raw string to a RequestCallBack. The later methods
 * pass a BaseCallBack built from a BaseCallBackListener and a response class. Callers reach
 * everything through getInstance, and the token-reading methods need the user info in
 * MyApplication set first.
 */
package com.talbefen.lessononline.https;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.entity.AdvisoryDetail;
import com.talbefen.lessononline.entity.AllCate;
import com.talbefen.lessononline.entity.AllLessons;
import com.talbefen.lessononline.entity.AllVideos;
import com.talbefen.lessononline.entity.Appointment;
import com.talbefen.lessononline.entity.BankMsg;
import com.talbefen.lessononline.entity.CollectionLive;
import com.talbefen.lessononline.entity.CollectionVideo;
import com.talbefen.lessononline.entity.CourseDetail;
import com.talbefen.lessononline.entity.CreateOrder;
import com.talbefen.lessononline.entity.CustomizedCourse;
import com.talbefen.lessononline.entity.DemandEntity;
import com.talbefen.lessononline.entity.FirstClass;
import com.talbefen.lessononline.entity.HistoryLivingChild;
import com.talbefen.lessononline.entity.HistoryVideo;
import com.talbefen.lessononline.entity.HomeBanner;
import com.talbefen.lessononline.entity.HotDetail;
import com.talbefen.lessononline.entity.LessonArch;
import com.talbefen.lessononline.entity.LessonLive;
import com.talbefen.lessononline.entity.LessonVideo;
import com.talbefen.lessononline.entity.LinkLesson;
import com.talbefen.lessononline.entity.LivingList;
import com.talbefen.lessononline.entity.MoreVideos;
import com.talbefen.lessononline.entity.MyLessonsDing;
import com.talbefen.lessononline.entity.MyLessonsLiving;
import com.talbefen.lessononline.entity.MyLessonsVideo;
import com.talbefen.lessononline.entity.MyLessonsYue;
import com.talbefen.lessononline.entity.OrgAdvisory;
import com.talbefen.lessononline.entity.OrgMore;
import com.talbefen.lessononline.entity.OrgSecond;
import com.talbefen.lessononline.entity.OrgTab;
import com.talbefen.lessononline.entity.SearchHots;
import com.talbefen.lessononline.entity.SearchResultDetails;
import com.talbefen.lessononline.entity.SearchTeacherResultDetail;
import com.talbefen.lessononline.entity.ShopDetail;
import com.talbefen.lessononline.entity.ShopIncomeDetail;
import com.talbefen.lessononline.entity.ShopLesson;
import com.talbefen.lessononline.entity.SingleLesson;
import com.talbefen.lessononline.entity.TeacherData;
import com.talbefen.lessononline.entity.TeacherList;
import com.talbefen.lessononline.entity.VerifyPayPsd;
import com.talbefen.lessononline.entity.VideoLibrary;
import com.talbefen.lessononline.https.http.CommonCallBack;
import com.talbefen.lessononline.https.http.CommonParams;
import com.talbefen.lessononline.https.http.Https;
import com.talbefen.lessononline.https.response.AlipayResponse;
import com.talbefen.lessononline.https.response.BalanceResponse;
import com.talbefen.lessononline.https.response.BondResponse;
import com.talbefen.lessononline.https.response.ChatListResponse;
import com.talbefen.lessononline.https.response.CommentListResponse;
import com.talbefen.lessononline.https.response.DemandResponse;
import com.talbefen.lessononline.https.response.DemandTeacherResponse;
import com.talbefen.lessononline.https.response.MessageResponse;
import com.talbefen.lessononline.https.response.MessageTypeResponse;
import com.talbefen.lessononline.https.response.OrderConfirmResponse;
import com.talbefen.lessononline.https.response.OrderDetailResponse;
import com.talbefen.lessononline.https.response.OrderResponse;
import com.talbefen.lessononline.https.response.QuestionResponse;
import com.talbefen.lessononline.https.response.ShareInfoResponse;
import com.talbefen.lessononline.https.response.TeacherListResponse;
import com.talbefen.lessononline.https.response.VideoNumResponse;
import com.talbefen.lessononline.https.response.VipInfoResponse;
import com.talbefen.lessononline.https.response.WechatResponse;
import com.talbefen.lessononline.utils.DateTimeUtils;

import java.util.List;

/**
 * Stateless apart from the transport object, so one instance can serve every screen. Each method
 * builds its own parameters and callback, and no request depends on an earlier call on this
 * object.
 */
public class HttpRequests {

    /**
     * The transport every request goes through. It is created once in the constructor and never
     * reassigned, so all calls share whatever configuration Https holds.
     */
    private Https mHttp;

    /**
     * Private so that the only instance is the one created by the SafeMode holder; other code has
     * to go through getInstance.
     */
    private HttpRequests() {
        // Built eagerly here, so the Https object exists as soon as the holder class initializes
        // the singleton.
        mHttp = new Https();
    }

    /**
     * Holder-class singleton: the JVM initializes SafeMode, and with it the HttpRequests instance,
     * on the first call, and class initialization runs once under the JVM's lock, so concurrent
     * first calls get the same object with no explicit synchronization.
     */
    public static HttpRequests getInstance() {
        return SafeMode.mRequest;
    }

    /**
     * Sends only the token and returns the response body unparsed, so the caller has to interpret
     * the JSON itself.
     */
    public void requestNews(final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Reads the token straight from the mUserInfo field, so if no user info has been stored
        // yet this line throws a NullPointerException on the caller's thread and no request is
        // sent.
        params.put("token", MyApplication.mUserInfo.token);
        String url = "https://api.courses.example/index.php/Api/Index/news";
        // The pattern used by every RequestCallBack method: call super first so the base
        // CommonCallBack does its own handling, then forward the result. Any work done in the base
        // class happens before the caller sees the data.
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Forwards the raw response string with no parsing and no check of a status field
                // in the body.
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On failure only the base handler runs and the caller's callback is not called,
                // so a screen waiting on requestNews gets no failure signal from here.
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 轮播图
     *
     * @param callBack
     */
    public void requestBanner(final RequestCallBack<List<HomeBanner.ResultBean.BannerBean>> callBack) {
        // No token and no fields: the banner list is requested anonymously, so this works before
        // login.
        CommonParams params = new CommonParams();
        String url = "https://api.courses.example/index.php/Api/Threeindex/sowingmap";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The whole body is parsed into HomeBanner first. The two getters below then
                // unwrap it. If the JSON has no result object, getResult returns null and the next
                // line throws inside the success callback instead of reaching requestFail.
                HomeBanner homeBanner = JSON.parseObject(result, HomeBanner.class);
                HomeBanner.ResultBean resultBean = homeBanner.getResult();
                // Only the banner list is handed on, not the wrapper. If the result has no banner
                // array the caller receives null and has to handle it.
                List<HomeBanner.ResultBean.BannerBean> mListBanners = resultBean.getBanner();
                callBack.requestObj(mListBanners);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Unlike requestNews, failure is forwarded with the transport's message, so banner
                // callers get exactly one of requestObj or requestFail.
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 首页热门课程 视频直播活动  不分页
     *
     * @param callBack
     */
    public void requestHotDetail(final RequestCallBack<HotDetail.ResultBean> callBack) {
        CommonParams params = new CommonParams();
        // Anonymous request with empty parameters. Per its Javadoc the endpoint returns the whole
        // home page block in one unpaged response.
        String url = "https://api.courses.example/index.php/Api/Threeindex/index";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HotDetail hotDetail = JSON.parseObject(result, HotDetail.class);
                // Unwraps to the inner ResultBean, so the caller never sees the outer envelope. A
                // null result reaches the caller as null, because nothing here dereferences it.
                HotDetail.ResultBean resultBean = hotDetail.getResult();
                callBack.requestObj(resultBean);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 首页广告
     *
     * @param callBack
     */
    public void requestAdvert(final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Like requestNews, this returns the raw body and swallows failures. Only the success path
        // reaches the caller.
        String url = "https://api.courses.example/index.php/Api/Guanggao/index";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 首页More  全部视频课程分页
     *
     * @param pageNum  页数
     * @param callBack
     */
    public void requestHomeMoreVideos(int pageNum, final RequestCallBack<MoreVideos> callBack) {
        CommonParams params = new CommonParams();
        // This endpoint takes its page number under the key page, while most list endpoints in
        // this class use pageNum. The key has to match each endpoint, so copying a neighbour's
        // parameter block can silently break paging.
        params.put("page", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Threeindex/allclass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The whole MoreVideos wrapper is passed on rather than an inner list, so paging
                // fields in the body stay available to the caller.
                MoreVideos moreVideos = JSON.parseObject(result, MoreVideos.class);
                callBack.requestObj(moreVideos);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 课程详情
     *
     * @param pid
     * @param callBack
     */
    public void requestCourseDetail(String pid, final RequestCallBack<CourseDetail.ResultBean> callBack) {
        CommonParams params = new CommonParams();
        // Uses MyApplication.getToken rather than reading mUserInfo directly, so how a missing
        // user is handled here depends on that accessor, not on a field dereference in this class.
        params.put("token", MyApplication.getToken());
        // The key is pId with a capital I. The server keys are case-sensitive strings, and
        // neighbouring methods use pid, pId and cId for different endpoints.
        params.put("pId", pid);
        String url = "https://api.courses.example/index.php/Api/Class/details";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CourseDetail courseDetail = JSON.parseObject(result, CourseDetail.class);
                CourseDetail.ResultBean resultBean = courseDetail.getResult();
                callBack.requestObj(resultBean);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 资讯详情
     *
     * @param information_id
     * @param callBack
     */
    public void requestAdvisoryDetail(String information_id, final RequestCallBack<AdvisoryDetail> callBack) {
        CommonParams params = new CommonParams();
        // No token is sent: article details are fetched by id alone.
        params.put("information_id", information_id);
        String url = "https://api.courses.example/index.php/Api/Information/details";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                AdvisoryDetail advisoryDetail = JSON.parseObject(result, AdvisoryDetail.class);
                callBack.requestObj(advisoryDetail);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 机构页面 机构 名师tab
     *
     * @param callBack
     */
    public void requestOrgTab(final RequestCallBack<OrgTab> callBack) {
        CommonParams params = new CommonParams();
        // Fetches the category tabs anonymously. The parsed OrgTab is passed whole so the caller
        // can pick the ids that requestOrgMore and requestOrgSecond later take as cid.
        String url = "https://api.courses.example/index.php/Api/Cate/index";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                OrgTab orgTab = JSON.parseObject(result, OrgTab.class);
                callBack.requestObj(orgTab);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 机构页面more
     *
     * @param cid           分类id
     * @param isAppointment 是否预约
     * @param isPopular     是否为热门
     * @param pageNum       页数
     * @param callBack
     */
    public void requestOrgMore(String cid, int isAppointment, int isPopular, int pageNum, final RequestCallBack<OrgMore> callBack) {
        CommonParams params = new CommonParams();
        // The int flags are turned into decimal strings because CommonParams takes strings. For
        // example isAppointment 1 becomes "1" and pageNum 3 becomes "3".
        params.put("cId", cid);
        params.put("isAppointment", String.valueOf(isAppointment));
        params.put("isPopular", String.valueOf(isPopular));
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Threeindex/organization";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The response is parsed into OrgMore. requestFamousMore below reuses the same
                // class for a different endpoint, so both must keep a compatible JSON shape.
                OrgMore orgMore = JSON.parseObject(result, OrgMore.class);
                callBack.requestObj(orgMore);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 名师页面more
     *
     * @param cid           分类id
     * @param isAppointment 是否预约  1代表按时间排序 2默认
     * @param isPopular     是否为热门 1代表按时间排序 2默认
     * @param pageNum       页数
     * @param callBack
     */
    public void requestFamousMore(String cid, int isAppointment, int isPopular, int pageNum, final RequestCallBack<OrgMore> callBack) {
        CommonParams params = new CommonParams();
        // Same four fields and key names as requestOrgMore; only the endpoint differs. Per the
        // Javadoc, 1 asks for time ordering and 2 for the default.
        params.put("cId", cid);
        params.put("isAppointment", String.valueOf(isAppointment));
        params.put("isPopular", String.valueOf(isPopular));
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Threeindex/teacher";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                OrgMore orgMore = JSON.parseObject(result, OrgMore.class);
                callBack.requestObj(orgMore);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure stops at the base class here, unlike in requestOrgMore, so callers of
                // the two sibling methods get different failure behaviour.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 机构页面 资讯
     *
     * @param pageNum  页数
     * @param callBack
     */
    public void requestOrgAdvisory(int pageNum, final RequestCallBack<OrgAdvisory> callBack) {
        CommonParams params = new CommonParams();
        // Paged with the key page, the same as the home list, not pageNum.
        params.put("page", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Information/index";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                OrgAdvisory orgAdvisory = JSON.parseObject(result, OrgAdvisory.class);
                callBack.requestObj(orgAdvisory);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 次级页面 课程
     *
     * @param cid
     * @param callBack
     */
    public void requestOrgSecond(String cid, final RequestCallBack<OrgSecond> callBack) {
        CommonParams params = new CommonParams();
        params.put("cId", cid);
        // Only the category id is sent. The answer is the second-level category data parsed into
        // OrgSecond.
        String url = "https://api.courses.example/index.php/Api/Cate/ttcate";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                OrgSecond orgSecond = JSON.parseObject(result, OrgSecond.class);
                callBack.requestObj(orgSecond);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded, so a caller that waits on this request to hide a
                // loading indicator gets no callback when the network fails.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 直播列表
     *
     * @param type     类型 1直播中 2直播预告
     * @param page
     * @param callBack
     */
    public void requestLivingList(int type, int page, final RequestCallBack<LivingList> callBack) {
        CommonParams params = new CommonParams();
        // Token through getToken, then type and page as strings. With type 1 and page 2 the form
        // carries type=1 and pageNum=2.
        params.put("token", MyApplication.getToken());
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(page));
        String url = "https://api.courses.example/index.php/Api/Liveb/liveblist";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LivingList livingList = JSON.parseObject(result, LivingList.class);
                callBack.requestObj(livingList);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 直播页面 预约
     *
     * @param queryTime 查询当月  当前时间
     * @param callBack
     */
    public void requestYueList(String queryTime, final RequestCallBack<Appointment> callBack) {
        CommonParams params = new CommonParams();
        // queryTime goes through as the caller formatted it. No date conversion happens here,
        // unlike requestCreateLiving.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("queryTime", queryTime);
        String url = "https://api.courses.example/index.php/Api/Me/yuelist";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Appointment appointment = JSON.parseObject(result, Appointment.class);
                callBack.requestObj(appointment);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 直播页面 发起预约
     *
     * @param starttime
     * @param endtime
     * @param money
     * @param cateid
     * @param callBack
     */
    public void requestCreateAppointment(String starttime, String endtime, String money, String cateid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Creating an appointment sends the times, money and category untouched as strings. Any
        // format or range check has to happen before this call.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        params.put("money", money);
        params.put("cateid", cateid);
        String url = "https://api.courses.example/index.php/Api/Me/addyueliveb";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // The success path returns the raw body, but failure is not passed on, so an error
                // reaches the caller only when the server answers with an error body.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 创建直播间
     * 分类id (cate_id) 标题(title) 直播间介绍(introduce) 开放时间年月日时分(time)
     * 时长(lentime)  价格(money)  直播间封面(img)  直播间库存数(stock)
     *
     * @param title
     * @param introduce
     * @param cate_id
     * @param money
     * @param time
     * @param lentime
     * @param img
     * @param stock
     * @param callBack
     */
    public void requestCreateLiving(String title, String introduce, String cate_id, String money, String time, String lentime, String img, String stock, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Creating a live room reads the token through getToken, while the appointment calls above
        // read mUserInfo.token directly.
        params.put("token", MyApplication.getToken());
        params.put("title", title);
        params.put("introduce", introduce);
        params.put("cate_id", cate_id);
        params.put("money", money);
        // The date string is converted to milliseconds and integer-divided by 1000, so the server
        // gets whole seconds. A result of 1700000000123 ms becomes "1700000000", and the
        // sub-second part is dropped. The leading "" turns the long into a string.
        params.put("time", "" + DateTimeUtils.convertDateToMsec(time) / 1000);
        // lentime is parsed and multiplied by 60, so "45" is sent as "2700". A blank, null or
        // non-numeric value throws NumberFormatException here, on the caller's thread, before any
        // request is made.
        params.put("lentime", "" + Integer.parseInt(lentime) * 60);
        params.put("img", img);
        params.put("stock", stock);
        String url = "https://api.courses.example/index.php/Api/Liveb/livebadd";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The raw body is returned. Whether creation succeeded is for the caller to read
                // from the JSON.
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 编辑直播间
     * cid 直播间id 分类id (cate_id) 标题(title) 直播间介绍(introduce) 开放时间年月日时分(time)
     * 时长(lentime)  价格(money)  库存数(stock)
     *
     * @param cid
     * @param title
     * @param introduce
     * @param cate_id
     * @param money
     * @param time
     * @param lentime
     * @param stock
     * @param callBack
     */
    public void requestEditLiving(String cid, String title, String introduce, String cate_id, String money, String time, String lentime, String img, String stock, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getToken());
        // cid picks the room being edited. The remaining fields follow the same conversions as
        // requestCreateLiving, so the same "45" becomes "2700" and the same parse rules apply.
        params.put("cid", cid);
        params.put("title", title);
        params.put("introduce", introduce);
        params.put("cate_id", cate_id);
        params.put("money", money);
        // The same seconds conversion as on create. An edit that keeps the old time still has to
        // pass a string that convertDateToMsec accepts.
        params.put("time", "" + DateTimeUtils.convertDateToMsec(time) / 1000);
        // Shares the parse rule with create: a non-numeric duration throws before the POST.
        params.put("lentime", "" + Integer.parseInt(lentime) * 60);
        params.put("stock", stock);
        String url = "https://api.courses.example/index.php/Api/Liveb/editliveb";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 添加直播历史
     *
     * @param pid
     */
    public void requestAddHistory(String pid) {
        // Fire-and-forget: there is no caller callback, and both handlers only call the base
        // class, so the response and any failure are dropped.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        String url = "https://api.courses.example/index.php/Api/History/addhis";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 添加直播到收藏
     *
     * @param cId
     * @param callBack
     */
    public void requestAddCollection(String cId, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // Adding a favourite sends the id under cId, but removing one in requestRemoveCollection
        // sends it under pid. The two endpoints are not symmetric in key names.
        params.put("cId", cId);
        String url = "https://api.courses.example/index.php/Api/Liveb/addsubscribe";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 从我的收藏中移除
     *
     * @param pid
     * @param callBack
     */
    public void requestRemoveCollection(String pid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // The removal endpoint sits under the Me path, not under Liveb where the add call goes.
        params.put("pid", pid);
        String url = "https://api.courses.example/index.php/Api/Me/subscribedel";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // As with the add call, failure is not reported to the caller. Only a response
                // body reaches requestObj.
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 加入套课到我的课程表
     *
     * @param cId
     * @param callBack
     */
    public void requestAddLessons(String cId, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("cId", cId);
        // Joining a lesson set posts the set's id under cId to the order endpoint and returns the
        // raw body.
        String url = "https://api.courses.example/index.php/Api/Order/joinclass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 给套课上传视频
     *
     * @param pid
     * @param videoid
     * @param classhour
     * @param title
     * @param introduce
     * @param callBack
     */
    public void requestUploadLessonsVideo(String pid, String videoid, String classhour, String title, String introduce, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Attaches an existing video to a lesson set. pid picks the set, videoid the clip, and
        // classhour, title and introduce describe the new lesson. Everything is passed as given.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        params.put("videoid", videoid);
        params.put("classhour", classhour);
        params.put("title", title);
        params.put("introduce", introduce);
        String url = "https://api.courses.example/index.php/Api/Classroom/upclasses";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Writes the full response to logcat at info level before forwarding it.
                Log.i("Taylor", "上传套课视频 = " + result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 课程大纲
     *
     * @param pid
     * @param callBack
     */
    public void requestLessonArch(String pid, final RequestCallBack<LessonArch> callBack) {
        CommonParams params = new CommonParams();
        // The outline is requested by pId alone, with no token.
        params.put("pId", pid);
        String url = "https://api.courses.example/index.php/Api/Class/outline";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LessonArch lessonArch = JSON.parseObject(result, LessonArch.class);
                callBack.requestObj(lessonArch);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Failure is not forwarded to the callback.
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 个人中心 历史 点播历史
     *
     * @param pageNum
     * @param callBack
     */
    public void requestHistoryVideo(int pageNum, final RequestCallBack<HistoryVideo> callBack) {
        CommonParams params = new CommonParams();
        // The history lists need the direct token field, so they throw a NullPointerException if
        // called before user info is set.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/History/video";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Parsed into HistoryVideo. The live, appointment and customized history calls
                // below all share the HistoryLivingChild class instead.
                HistoryVideo historyVideo = JSON.parseObject(result, HistoryVideo.class);
                callBack.requestObj(historyVideo);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 个人中心 历史  直播历史
     *
     * @param pageNum
     * @param callBack
     */
    public void requestHistoryLivingChild(int pageNum, final RequestCallBack<HistoryLivingChild> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(pageNum));
        // Live history and the two methods after it differ only in the endpoint name: liveb, yue
        // and make all return JSON parsed as HistoryLivingChild.
        String url = "https://api.courses.example/index.php/Api/History/liveb";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HistoryLivingChild historyLivingChild = JSON.parseObject(result, HistoryLivingChild.class);
                callBack.requestObj(historyLivingChild);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 个人中心 历史  预约历史
     *
     * @param pageNum
     * @param callBack
     */
    public void requestHistoryYueChild(int pageNum, final RequestCallBack<HistoryLivingChild> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(pageNum));
        // Appointment history reuses HistoryLivingChild, so its JSON shape has to match the live
        // history response.
        String url = "https://api.courses.example/index.php/Api/History/yue";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HistoryLivingChild historyLivingChild = JSON.parseObject(result, HistoryLivingChild.class);
                callBack.requestObj(historyLivingChild);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 个人中心 历史  订制历史
     *
     * @param pageNum
     * @param callBack
     */
    public void requestHistoryDingChild(int pageNum, final RequestCallBack<HistoryLivingChild> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(pageNum));
        // Customized history, again parsed as HistoryLivingChild.
        String url = "https://api.courses.example/index.php/Api/History/make";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HistoryLivingChild historyLivingChild = JSON.parseObject(result, HistoryLivingChild.class);
                callBack.requestObj(historyLivingChild);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 个人中心 删除历史
     *
     * @param history_id 为空时不传
     * @param type       为-1时不传
     * @param callBack
     */
    public void requestHistoryClear(String history_id, int type, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Only the token is always sent. The other two fields are optional and are left out
        // entirely rather than sent blank.
        params.put("token", MyApplication.mUserInfo.token);
        // TextUtils.isEmpty is true for null and "", so both mean no history_id field at all. For
        // example history_id "15" and type -1 send token and history_id only.
        if (!TextUtils.isEmpty(history_id)) {
            params.put("history_id", history_id);
        }
        // -1 is the marker for no type. Any other value, including 0, is sent, so type 0 and
        // history_id null send token and type=0.
        if (type != -1) {
            params.put("type", String.valueOf(type));
        }
        String url = "https://api.courses.example/index.php/Api/History/hisdel";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Failure is not forwarded; the caller learns only of responses that arrive.
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * 相关课程
     *
     * @param pid
     * @param pageNum
     * @param callBack
     */
    public void requestLinkLesson(String pid, int pageNum, final RequestCallBack<LinkLesson> callBack) {
        CommonParams params = new CommonParams();
        // Related courses are requested without a token, keyed by pId and paged with pageNum.
        params.put("pId", pid);
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Class/relevant";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LinkLesson linkLesson = JSON.parseObject(result, LinkLesson.class);
                callBack.requestObj(linkLesson);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 生成订单
     *
     * @param pId
     * @param pBuyType
     * @param buytype
     * @param callBack
     */
    public void requestCreateOrder(String pId, String pBuyType, String buytype, final RequestCallBack<CreateOrder> callBack) {
        CommonParams params = new CommonParams();
        // Order creation sends the product id and two purchase-type strings as given. The parsed
        // CreateOrder is handed on whole, so the caller reads the order id from it for the payment
        // calls further down.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pId", pId);
        params.put("pBuyType", pBuyType);
        params.put("buytype", buytype);
        String url = "https://api.courses.example/index.php/Api/Order/index";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CreateOrder createOrder = JSON.parseObject(result, CreateOrder.class);
                callBack.requestObj(createOrder);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Failure is forwarded, so the order flow gets either the parsed order or a
                // message.
                callBack.requestFail(strMsg);
            }
        });
    }

    /**
     * 编辑预约
     *
     * @param pid
     * @param starttime
     * @param endtime
     * @param money
     * @param cateid
     * @param callBack
     */
    public void requestEditAppointment(String pid, String starttime, String endtime, String money, String cateid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Editing an appointment sends the same fields as requestCreateAppointment plus pid to
        // pick the record.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        params.put("money", money);
        params.put("cateid", cateid);
        String url = "https://api.courses.example/index.php/Api/Me/edityueliveb";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not reported to the caller.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 热门 最新 价格 课程中心好课精选
     *
     * @param cId        分类id
     * @param isHot      最热
     * @param orderPrice 价格 为2时传空
     * @param pageNum    页数
     * @param isFree     是否为免费
     * @param classhour  不上传
     * @param callBack
     */
    public void requestChooseCenterVideo(String cId, int isHot, int orderPrice, int pageNum, int isFree, int classhour, final RequestCallBack<LessonVideo> callBack) {
        CommonParams params = new CommonParams();
        // The course centre sends the token through getToken. Sorting and filter flags follow as
        // strings.
        params.put("token", MyApplication.getToken());
        params.put("cId", cId);
        params.put("isHot", String.valueOf(isHot));
        // orderPrice 2 means no price ordering. Here the key is still sent, but with an empty
        // value, so orderPrice=2 posts orderPrice= with nothing after it, while 1 posts
        // orderPrice=1.
        if (orderPrice == 2) {
            params.put("orderPrice", "");
        } else {
            params.put("orderPrice", String.valueOf(orderPrice));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("isFree", String.valueOf(isFree));
        String url = "https://api.courses.example/index.php/Api/Class/indextwo";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The whole LessonVideo wrapper is returned so the caller can page through it.
                LessonVideo lessonVideo = JSON.parseObject(result, LessonVideo.class);
                callBack.requestObj(lessonVideo);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 热门 最新 价格 课程中心 直播
     *
     * @param cId        分类id
     * @param isHot      最热
     * @param orderPrice 价格 为2时不传
     * @param pageNum    页数
     * @param isFree     是否为免费
     * @param livebing
     * @param callBack
     */
    public void requestChooseCenterLive(String cId, int isHot, int orderPrice, int pageNum, int isFree, int livebing, final RequestCallBack<LessonLive> callBack) {
        CommonParams params = new CommonParams();
        // The live version differs from the video version: no token is sent at all, and livebing
        // is one more filter field.
        params.put("cId", cId);
        params.put("isHot", String.valueOf(isHot));
        // Here orderPrice 2 leaves the key out entirely, unlike requestChooseCenterVideo, which
        // sends it empty. The two endpoints are fed differently for the same caller value.
        if (orderPrice != 2) {
            params.put("orderPrice", String.valueOf(orderPrice));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("isFree", String.valueOf(isFree));
        params.put("livebing", String.valueOf(livebing));
        String url = "https://api.courses.example/index.php/Api/Class/threeliveb";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LessonLive lessonLive = JSON.parseObject(result, LessonLive.class);
                callBack.requestObj(lessonLive);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 店铺介绍
     *
     * @param sid
     * @param callBack
     */
    public void requestShopIntroduce(String sid, final RequestCallBack<ShopDetail> callBack) {
        CommonParams params = new CommonParams();
        // Shop introduction and requestShopDetail below hit the same details endpoint. This one
        // names the shop by sid and reads mUserInfo.token directly, and the other sends only the
        // token.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("sid", sid);
        String url = "https://api.courses.example/index.php/Api/Shop/details";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShopDetail shopDetail = JSON.parseObject(result, ShopDetail.class);
                callBack.requestObj(shopDetail);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not passed on.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 店铺管理 店铺首页
     *
     * @param callBack
     */
    public void requestShopDetail(final RequestCallBack<ShopDetail> callBack) {
        CommonParams params = new CommonParams();
        // Without a sid, the shop is identified by the token alone, read through getToken.
        params.put("token", MyApplication.getToken());
        String url = "https://api.courses.example/index.php/Api/Shop/details";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShopDetail shopDetail = JSON.parseObject(result, ShopDetail.class);
                callBack.requestObj(shopDetail);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 工作室 已关联老师
     *
     * @param callBack
     */
    public void requestTeacherList(final RequestCallBack<TeacherList> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // Lists the teachers linked to the current shop, identified by the token only.
        String url = "https://api.courses.example/index.php/Api/Shop/relationlist";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Parsed into TeacherList. Do not confuse this with the later requestTeacherList
                // overload, which takes an order id and a BaseCallBackListener and returns
                // TeacherListResponse.
                TeacherList teacherList = JSON.parseObject(result, TeacherList.class);
                callBack.requestObj(teacherList);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 工作室 解除关联老师
     *
     * @param teacherid
     * @param callBack
     */
    public void requestUnBindTeacher(String teacherid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // Unlinking a teacher sends that teacher's id. Failure is forwarded here, unlike the list
        // call above.
        params.put("teacherid", teacherid);
        String url = "https://api.courses.example/index.php/Api/Shop/removegl";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 老师详情
     *
     * @param cid
     * @param callBack
     */
    public void requestTeacherDetail(String cid, final RequestCallBack<TeacherData> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // The teacher is picked by cid, under a lowercase key.
        params.put("cid", cid);
        String url = "https://api.courses.example/index.php/Api/Teacher/index";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                TeacherData teacherData = JSON.parseObject(result, TeacherData.class);
                callBack.requestObj(teacherData);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 老师收益
     *
     * @param callBack
     */
    public void requestTeacherIncome(String teacherid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        String url = "https://api.courses.example/index.php/Api/Class/teacher_Profit";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The profit summary comes back as the raw response string.
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 老师收益明细
     *
     * @param type
     * @param pageNum
     * @param callBack
     */
    public void requestTeacherIncomeDetail(int type, int pageNum, final RequestCallBack<ShopIncomeDetail> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // type and pageNum are sent as decimal strings and the response is parsed into
        // ShopIncomeDetail.
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Profit/profit";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShopIncomeDetail shopIncomeDetail = JSON.parseObject(result, ShopIncomeDetail.class);
                callBack.requestObj(shopIncomeDetail);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 验证老师支付密码
     *
     * @param paypass
     * @param callBack
     */
    public void requestVerifyPayPsd(String paypass, final RequestCallBack<VerifyPayPsd> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // The payment password is put into the form as entered. VerifyPayPsd carries the server's
        // verdict back to the caller.
        params.put("paypass", paypass);
        String url = "https://api.courses.example/index.php/Api/Withdraw/pay_pass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                VerifyPayPsd verifyPayPsd = JSON.parseObject(result, VerifyPayPsd.class);
                callBack.requestObj(verifyPayPsd);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                // Failure is forwarded, so a verification screen always gets a callback, success
                // or message.
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 设置老师支付密码
     *
     * @param paypass
     * @param callBack
     */
    public void requestSetPayPsd(String paypass, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // Setting the password uses the Me path, while verification lives under Withdraw. The
        // response is the raw string.
        params.put("paypass", paypass);
        String url = "https://api.courses.example/index.php/Api/Me/paypass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 修改老师支付密码
     *
     * @param oldpaypass
     * @param callBack
     */
    public void requestUpdatePayPsd(String oldpaypass, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // Only the token and the old password are sent to the change endpoint, under the key
        // oldpaypass.
        params.put("oldpaypass", oldpaypass);
        String url = "https://api.courses.example/index.php/Api/Me/savepaypass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 我的银行卡
     *
     * @param callBack
     */
    public void requestBankMsg(final RequestCallBack<BankMsg> callBack) {
        CommonParams params = new CommonParams();
        // Bank card info is fetched with the token alone and parsed into BankMsg.
        params.put("token", MyApplication.mUserInfo.token);
        String url = "https://api.courses.example/index.php/Api/Withdraw/getbank";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BankMsg bankMsg = JSON.parseObject(result, BankMsg.class);
                callBack.requestObj(bankMsg);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded to the callback.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 解除绑定银行卡
     *
     * @param callBack
     */
    public void requestUnbindBank(final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Unbinding takes no card id, only the token, so the server decides which card to remove.
        params.put("token", MyApplication.mUserInfo.token);
        String url = "https://api.courses.example/index.php/Api/Withdraw/bankdel";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 绑定银行卡获取验证码
     *
     * @param phone
     * @param callBack
     */
    public void requestBankVerifyCode(String phone, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // The phone number is sent without the token, so a code can be requested before the bind
        // call itself.
        params.put("phone", phone);
        // The type key is always present, with a blank value, whereas requestVerify further down
        // lets the caller set it.
        params.put("type", "");
        String url = "https://api.courses.example/index.php/Api/Verify/verify";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 绑定银行卡
     *
     * @param bankcard
     * @param idcard
     * @param bank
     * @param name
     * @param phone
     * @param verify
     * @param callBack
     */
    public void requestBindBank(String bankcard, String idcard, String bank, String name, String phone, String verify, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Binding sends the card, identity, bank name, holder name, phone and the code from
        // requestBankVerifyCode, all as given.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("bankcard", bankcard);
        params.put("idcard", idcard);
        params.put("bank", bank);
        params.put("name", name);
        params.put("phone", phone);
        params.put("verify", verify);
        String url = "https://api.courses.example/index.php/Api/Withdraw/bankadd";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded here, though the code request before it does forward
                // failures.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 提现
     *
     * @param money
     * @param paypass
     * @param callBack
     */
    public void requestCashOut(String money, String paypass, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Withdrawal sends the amount and the payment password as given, and forwards both
        // outcomes.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("money", money);
        params.put("paypass", paypass);
        String url = "https://api.courses.example/index.php/Api/Withdraw/index_two";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 关联老师
     *
     * @param phone
     * @param callBack
     */
    public void requestRelateTeacherPhone(String phone, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // The relation status is checked by phone number alone, with no token.
        params.put("phone", phone);
        String url = "https://api.courses.example/index.php/Api/Shop/relationstatus";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 确认关联老师
     *
     * @param phone
     * @param verify
     * @param pass
     * @param callBack
     */
    public void requestRelateTeacher(String phone, String verify, String pass, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Confirming the link sends the token, the teacher's phone, a verification code and a
        // password. The raw body comes back.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("phone", phone);
        params.put("verify", verify);
        params.put("pass", pass);
        String url = "https://api.courses.example/index.php/Api/Shop/relationteacher";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded to the callback.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 我的订制课程
     *
     * @param type
     * @param page
     * @param callBack
     */
    public void requestCustomizedCourse(int type, int page, final RequestCallBack<CustomizedCourse> callBack) {
        CommonParams params = new CommonParams();
        // The customized-course list uses page, not pageNum, as its paging key.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        String url = "https://api.courses.example/index.php/Api/Shop/demandclass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CustomizedCourse customizedCourse = JSON.parseObject(result, CustomizedCourse.class);
                callBack.requestObj(customizedCourse);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 视频库
     *
     * @param pType
     * @param pageNum
     * @param callBack
     */
    public void requestVideoLibrary(int pType, int pageNum, final RequestCallBack<VideoLibrary> callBack) {
        CommonParams params = new CommonParams();
        // The video library uses pType as the filter key, with pageNum for paging.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pType", String.valueOf(pType));
        params.put("pageNum", String.valueOf(pageNum));
        // Logs the endpoint before the call, and the response below is logged as well, so every
        // video library load leaves two info lines in logcat.
        Log.i("Taylor", "视频库HTTP_REQUEST = https://api.courses.example/index.php/Api/Me/videolist");
        String url = "https://api.courses.example/index.php/Api/Me/videolist";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("Taylor", "视频库 = " + result);
                // Parsed into VideoLibrary after logging. If parsing throws, the log line has
                // already been written.
                VideoLibrary videoLibrary = JSON.parseObject(result, VideoLibrary.class);
                callBack.requestObj(videoLibrary);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 删除视频库
     *
     * @param pid
     * @param callBack
     */
    public void requestDelVideoLibrary(String pid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Deleting a library video sends its pid with the token.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        String url = "https://api.courses.example/index.php/Api/Me/delvideo";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded to the callback.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 上传垂直圈视频
     *
     * @param img
     * @param fileid
     * @param name
     * @param length
     * @param callBack
     */
    public void requestUploadVideo(String img, String fileid, String name, String length, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Registers an uploaded clip: img is the cover, fileid and name identify the file, and
        // length is passed as the caller formatted it.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("img", img);
        params.put("fileid", fileid);
        params.put("name", name);
        params.put("length", length);
        String url = "https://api.courses.example/index.php/Api/Video/index";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 单节课程
     *
     * @param type
     * @param pageNum
     * @param callBack
     */
    public void requestSingleLesson(int type, int pageNum, final RequestCallBack<SingleLesson> callBack) {
        CommonParams params = new CommonParams();
        // Single lessons are filtered by type and paged with pageNum, and the response is parsed
        // into SingleLesson.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Me/oneclass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SingleLesson singleLesson = JSON.parseObject(result, SingleLesson.class);
                callBack.requestObj(singleLesson);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 套课
     *
     * @param type
     * @param pageNum
     * @param callBack
     */
    public void requestAllLessons(int type, int pageNum, final RequestCallBack<AllLessons> callBack) {
        CommonParams params = new CommonParams();
        // Lesson sets use the same type and pageNum pair as single lessons but a Class endpoint,
        // and they parse into AllLessons.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Class/classes";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                AllLessons allLessons = JSON.parseObject(result, AllLessons.class);
                callBack.requestObj(allLessons);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 删除课程
     *
     * @param cid
     * @param callBack
     */
    public void requestDelLesson(String cid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Deletion goes to the live-room delete endpoint, keyed by cid.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("cid", cid);
        String url = "https://api.courses.example/index.php/Api/Liveb/delliveb";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 单节课 套课下架
     *
     * @param pid
     * @param callBack
     */
    public void requestLessonDown(String pid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Taking a lesson off sale and requestLessonUp differ only in the endpoint, goodsdown
        // against goodsup. Both send pid with the token.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        String url = "https://api.courses.example/index.php/Api/Me/goodsdown";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded, here or in requestLessonUp.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 单节课 套课上架
     *
     * @param pid
     * @param callBack
     */
    public void requestLessonUp(String pid, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        String url = "https://api.courses.example/index.php/Api/Me/goodsup";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 获取开课所有分类
     *
     * @param callBack
     */
    public void requestAllCate(final RequestCallBack<AllCate> callBack) {
        CommonParams params = new CommonParams();
        // The category list is fetched anonymously.
        String url = "https://api.courses.example/index.php/Api/Cate/allcate";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                AllCate allCate = JSON.parseObject(result, AllCate.class);
                callBack.requestObj(allCate);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded, so a category picker can wait with no answer when the
                // network fails.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 获取可用视频
     *
     * @param pageNum
     * @param callBack
     */
    public void requestAllVideos(int pageNum, final RequestCallBack<AllVideos> callBack) {
        CommonParams params = new CommonParams();
        // Lists the videos the current user can attach, paged with pageNum.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Me/usevideo";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                AllVideos allVideos = JSON.parseObject(result, AllVideos.class);
                callBack.requestObj(allVideos);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 创建单节课
     *
     * @param title
     * @param teacher
     * @param introduce
     * @param cateid
     * @param money
     * @param pBuyType
     * @param videoid
     * @param callBack
     */
    public void requestCreateSingleLesson(String title, String teacher, String introduce, String cateid, String money, int pBuyType, String videoid, String discount_money, String groupnum, String astarttime, String grouptime, int vip, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Required fields go first. The optional ones below are left out when blank, so the server
        // sees them as absent rather than empty.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("title", title);
        params.put("teacher", teacher);
        params.put("introduce", introduce);
        params.put("cateid", cateid);
        params.put("money", money);
        // pBuyType is always sent. Only 0 skips discount_money, so pBuyType 0 never sends a
        // discount and any other value, for example 2, sends discount_money even when it is null.
        params.put("pBuyType", String.valueOf(pBuyType));
        if (pBuyType != 0) {
            params.put("discount_money", discount_money);
        }
        params.put("videoid", videoid);
        // astarttime and grouptime are converted from the caller's date string to whole seconds
        // with convertYMDHMToMsec, a different converter from the one the live-room calls use. For
        // example 1700000000999 ms becomes "1700000000".
        if (!TextUtils.isEmpty(astarttime)) {
            params.put("astarttime", "" + DateTimeUtils.convertYMDHMToMsec(astarttime) / 1000);
        }
        if (!TextUtils.isEmpty(grouptime)) {
            params.put("grouptime", "" + DateTimeUtils.convertYMDHMToMsec(grouptime) / 1000);
        }
        // vip is always sent, so 0 goes out as "0" rather than being left out.
        params.put("vip", String.valueOf(vip));
        // groupnum is sent only when not null and not empty.
        if (!TextUtils.isEmpty(groupnum)) {
            params.put("groupnum", groupnum);
        }
        String url = "https://api.courses.example/index.php/Api/Me/addoneclass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The success body is returned raw, and failure is forwarded as a message.
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 新建套课
     *
     * @param name
     * @param introduce
     * @param cate_id
     * @param classhour
     * @param money
     * @param pBuyType
     * @param img
     * @param discount_money
     * @param groupnum
     * @param astarttime
     * @param grouptime
     * @param vip
     * @param callBack
     */
    public void requestCreateAllLessons(String name, String introduce, String cate_id, String classhour, String money, int pBuyType, String img, String discount_money, String groupnum, String astarttime, String grouptime, int vip, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Creating a set follows the same optional-field rules as requestCreateSingleLesson, but
        // sends name and img instead of title, teacher and videoid, and uses the key cate_id
        // instead of cateid.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("name", name);
        params.put("introduce", introduce);
        params.put("cate_id", cate_id);
        params.put("classhour", classhour);
        params.put("money", money);
        params.put("pBuyType", String.valueOf(pBuyType));
        // The same rule: pBuyType 0 leaves out discount_money, and any other value sends it.
        if (pBuyType != 0) {
            params.put("discount_money", discount_money);
        }
        params.put("img", img);
        // Blank start and group times are left out. Set ones become seconds through
        // convertYMDHMToMsec.
        if (!TextUtils.isEmpty(astarttime)) {
            params.put("astarttime", "" + DateTimeUtils.convertYMDHMToMsec(astarttime) / 1000);
        }
        if (!TextUtils.isEmpty(grouptime)) {
            params.put("grouptime", "" + DateTimeUtils.convertYMDHMToMsec(grouptime) / 1000);
        }
        params.put("vip", String.valueOf(vip));
        if (!TextUtils.isEmpty(groupnum)) {
            params.put("groupnum", groupnum);
        }
        String url = "https://api.courses.example/index.php/Api/Class/addclasses";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Unlike creating a single lesson, failure here is not forwarded to the caller.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 编辑单节课
     *
     * @param pid
     * @param title
     * @param teacher
     * @param introduce
     * @param cateid
     * @param money
     * @param pBuyType
     * @param videoid
     * @param discount_money
     * @param groupnum
     * @param astarttime
     * @param grouptime
     * @param vip
     * @param callBack
     */
    public void requestEditSingleLesson(String pid, String title, String teacher, String introduce, String cateid, String money, int pBuyType, String videoid, String discount_money, String groupnum, String astarttime, String grouptime, int vip, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Editing a single lesson sends pid to pick the lesson, then the same fields as on create.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pid", pid);
        params.put("title", title);
        params.put("teacher", teacher);
        params.put("introduce", introduce);
        params.put("cateid", cateid);
        params.put("money", money);
        params.put("pBuyType", String.valueOf(pBuyType));
        // Discount follows the create rule: it is sent for any pBuyType other than 0.
        if (pBuyType != 0) {
            params.put("discount_money", discount_money);
        }
        // videoid is optional on edit, unlike on create, where it is always sent. A blank value
        // keeps it out of the form.
        if (!TextUtils.isEmpty(videoid)) {
            params.put("videoid", videoid);
        }
        if (!TextUtils.isEmpty(astarttime)) {
            params.put("astarttime", "" + DateTimeUtils.convertYMDHMToMsec(astarttime) / 1000);
        }
        if (!TextUtils.isEmpty(grouptime)) {
            params.put("grouptime", "" + DateTimeUtils.convertYMDHMToMsec(grouptime) / 1000);
        }
        params.put("vip", String.valueOf(vip));
        if (!TextUtils.isEmpty(groupnum)) {
            params.put("groupnum", groupnum);
        }
        String url = "https://api.courses.example/index.php/Api/Me/editoneclass";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded to the callback.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 编辑套课
     *
     * @param name
     * @param introduce
     * @param cate_id
     * @param classhour
     * @param money
     * @param pBuyType
     * @param pid
     * @param discount_money
     * @param groupnum
     * @param astarttime
     * @param grouptime
     * @param vip
     * @param callBack
     */
    public void requestEditAllLessons(String name, String introduce, String cate_id, String classhour, String money, int pBuyType, String pid, String discount_money, String groupnum, String astarttime, String grouptime, int vip, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // Editing a set mirrors requestCreateAllLessons, with pid in place of img. The keys stay
        // name, cate_id and classhour.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("name", name);
        params.put("introduce", introduce);
        params.put("cate_id", cate_id);
        params.put("classhour", classhour);
        params.put("money", money);
        params.put("pBuyType", String.valueOf(pBuyType));
        if (pBuyType != 0) {
            params.put("discount_money", discount_money);
        }
        // pid is put unconditionally, so it is sent even when null or blank.
        params.put("pid", pid);
        if (!TextUtils.isEmpty(astarttime)) {
            params.put("astarttime", "" + DateTimeUtils.convertYMDHMToMsec(astarttime) / 1000);
        }
        if (!TextUtils.isEmpty(grouptime)) {
            params.put("grouptime", "" + DateTimeUtils.convertYMDHMToMsec(grouptime) / 1000);
        }
        params.put("vip", String.valueOf(vip));
        if (!TextUtils.isEmpty(groupnum)) {
            params.put("groupnum", groupnum);
        }
        String url = "https://api.courses.example/index.php/Api/Class/editclasses";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Logs the full edit response at info level.
                Log.i("Taylor", "套课编辑 = " + result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // Failure is not forwarded to the callback.
                super.onFailure(t, errorMsg);
            }
        });
    }

    /**
     * 店铺课程分页
     *
     * @param teacherid
     * @param page
     * @param function 接口路径
     * @param callBack
     */
    public void requestShopLessons(String teacherid, int page, String function, final RequestCallBack<ShopLesson> callBack) {
        CommonParams params = new CommonParams();
        // No token is sent: a shop's lessons are public and picked by teacherid.
        params.put("teacherid", teacherid);
        params.put("page", String.valueOf(page));
        // function is sent as a form field and also becomes the last part of the URL below, so one
        // method serves several shop list endpoints.
        params.put("function", function);
        // The path is joined directly, so function has to be a path like Controller/action with no
        // leading slash. For example "Shop/lessons" gives ".../Api/Shop/lessons".
        String url = "https://api.courses.example/index.php/Api/" + function;
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShopLesson shopLesson = JSON.parseObject(result, ShopLesson.class);
                callBack.requestObj(shopLesson);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 我的课程 视频
     *
     * @param pageNum
     * @param callBack
     */
    public void requestMyLessonsVideo(int pageNum, final RequestCallBack<MyLessonsVideo> callBack) {
        CommonParams params = new CommonParams();
        // The four my-course tabs that follow share this shape: token plus a page number, one
        // endpoint per tab and one parse class per tab.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Me/myclass_video";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLessonsVideo myLessonsVideo = JSON.parseObject(result, MyLessonsVideo.class);
                callBack.requestObj(myLessonsVideo);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 我的课程 直播
     *
     * @param pageNum
     * @param callBack
     */
    public void requestMyLessonsLiving(int pageNum, final RequestCallBack<MyLessonsLiving> callBack) {
        CommonParams params = new CommonParams();
        // The live tab uses pageNum and parses into MyLessonsLiving.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Me/myclass_liveb";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLessonsLiving myLessonsLiving = JSON.parseObject(result, MyLessonsLiving.class);
                callBack.requestObj(myLessonsLiving);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 我的课程 预约
     *
     * @param pageNum
     * @param callBack
     */
    public void requestMyLessonsYue(int pageNum, final RequestCallBack<MyLessonsYue> callBack) {
        CommonParams params = new CommonParams();
        // The appointment tab is parsed into MyLessonsYue.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Me/myclass_yue";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLessonsYue myLessonsYue = JSON.parseObject(result, MyLessonsYue.class);
                callBack.requestObj(myLessonsYue);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 我的课程 订制
     *
     * @param pageNum
     * @param callBack
     */
    public void requestMyLessonsDing(int pageNum, final RequestCallBack<MyLessonsDing> callBack) {
        CommonParams params = new CommonParams();
        // The customized tab pages with page, not pageNum as in the three tabs above, even though
        // the parameter is still called pageNum.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("page", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Me/myclass_demand";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLessonsDing myLessonsDing = JSON.parseObject(result, MyLessonsDing.class);
                callBack.requestObj(myLessonsDing);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 搜索热词
     *
     * @param callBack
     */
    public void requestSearchHots(final RequestCallBack<SearchHots> callBack) {
        CommonParams params = new CommonParams();
        // Hot search terms are fetched anonymously with no fields.
        String url = "https://api.courses.example/index.php/Api/Search/hotsearch";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SearchHots searchHots = JSON.parseObject(result, SearchHots.class);
                callBack.requestObj(searchHots);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 课程筛选全部
     *
     * @param callBack
     */
    public void requestFirstClass(final RequestCallBack<FirstClass> callBack) {
        CommonParams params = new CommonParams();
        // The full category tree for course filtering, also anonymous.
        String url = "https://api.courses.example/index.php/Api/Cate/more";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                FirstClass firstClass = JSON.parseObject(result, FirstClass.class);
                callBack.requestObj(firstClass);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 课程搜索 课程
     *
     * @param type      全部 0 直播 1 点播 2
     * @param classtype 视频 0 直播 1 全部 -1 不传
     * @param cateid    所有分类ID
     * @param content   关键字
     * @param page      页数
     * @param sort      classtype不为-1时传
     * @param callBack
     */
    public void requestSearchLessonDetails(int type, int classtype, String cateid, String content, int page, int sort, final RequestCallBack<SearchResultDetails> callBack) {
        CommonParams params = new CommonParams();
        // type, content and page are always sent. content is put as given, so a null keyword is
        // handed to CommonParams unchanged.
        params.put("type", String.valueOf(type));
        params.put("content", content);
        params.put("page", String.valueOf(page));
        // classtype -1 means all. It leaves out both classtype and, at the check below, sort, so
        // sort only matters when classtype is 0 or 1.
        if (classtype != -1) {
            params.put("classtype", String.valueOf(classtype));
        }
        // A null or empty category id leaves the filter out.
        if (!TextUtils.isEmpty(cateid)) {
            params.put("cateid", cateid);
        }
        if (classtype != -1) {
            params.put("sort", String.valueOf(sort));
        }
        String url = "https://api.courses.example/index.php/Api/Search/details";
        // Search is the one path in this class sent with GET. The same parameters go through
        // mHttp.get, and how they are put into the URL is up to Https.
        mHttp.get(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SearchResultDetails searchResultDetails = JSON.parseObject(result, SearchResultDetails.class);
                callBack.requestObj(searchResultDetails);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }


    /**
     * 老师搜索 老师
     *
     * @param type    1 直播 2 点播 3 单节课 4 套课
     * @param content 关键字
     * @param page    页数
     * @param callBack
     */
    public void requestSearchTeacherDetails(int type, String content, int page, final RequestCallBack<SearchTeacherResultDetail> callBack) {
        CommonParams params = new CommonParams();
        // Teacher search uses the same endpoint as lesson search with only type, content and page.
        // The response is parsed into a different class, SearchTeacherResultDetail.
        params.put("type", String.valueOf(type));
        params.put("content", content);
        params.put("page", String.valueOf(page));
        String url = "https://api.courses.example/index.php/Api/Search/details";
        // Also a GET, like requestSearchLessonDetails.
        mHttp.get(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SearchTeacherResultDetail searchTeacherResultDetail = JSON.parseObject(result, SearchTeacherResultDetail.class);
                callBack.requestObj(searchTeacherResultDetail);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 编辑店铺信息
     *
     * @param sid
     * @param img
     * @param name
     * @param introduce
     * @param bg_img
     * @param callBack
     */
    public void requestEditShopDetails(String sid, String img, String name, String introduce, String bg_img, final RequestCallBack<String> callBack) {
        CommonParams params = new CommonParams();
        // sid is always sent. The four editable fields are each sent only when non-empty, so a
        // partial edit changes just the fields supplied. For example only a new name sends token,
        // sid and name.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("sid", sid);
        if (!TextUtils.isEmpty(img))
            params.put("img", img);
        if (!TextUtils.isEmpty(name))
            params.put("name", name);
        if (!TextUtils.isEmpty(introduce))
            params.put("introduce", introduce);
        if (!TextUtils.isEmpty(bg_img))
            params.put("bg_img", bg_img);
        String url = "https://api.courses.example/index.php/Api/Shop/shop_edit";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Logs the edit response before forwarding it.
                Log.i("Taylor","修改店铺详情 = "+result);
                callBack.requestObj(result);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 视频收藏
     *
     * @param page
     * @param callBack
     */
    public void requestCollectionVideos(int page, final RequestCallBack<CollectionVideo> callBack) {
        CommonParams params = new CommonParams();
        // Video favourites are paged with pageNum and parsed into CollectionVideo.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(page));
        String url = "https://api.courses.example/index.php/Api/Me/videoCollection";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CollectionVideo collectionVideo = JSON.parseObject(result, CollectionVideo.class);
                callBack.requestObj(collectionVideo);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 直播收藏
     *
     * @param page
     * @param callBack
     */
    public void requestCollectionLives(int page, final RequestCallBack<CollectionLive> callBack) {
        CommonParams params = new CommonParams();
        // Live favourites use the same shape, parsed into CollectionLive.
        params.put("token", MyApplication.mUserInfo.token);
        params.put("pageNum", String.valueOf(page));
        String url = "https://api.courses.example/index.php/Api/Me/livebCollection";
        mHttp.post(url, params, new CommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CollectionLive collectionLive = JSON.parseObject(result, CollectionLive.class);
                callBack.requestObj(collectionLive);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                callBack.requestFail(errorMsg);
            }
        });
    }

    /**
     * 垂直圈有效直播数量
     *
     * @param callBackListener
     */
    public void requestLiveCount(BaseCallBackListener<VideoNumResponse> callBackListener) {
        // From here on, methods do not parse anything themselves. They build the fields and pass
        // the caller's listener with the expected response class into a BaseCallBack, which the
        // transport calls back.
        String url = "https://api.courses.example/index.php/Api/Me/videonum";
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        // VideoNumResponse.class is what BaseCallBack receives next to the listener. Changing one
        // without the other leaves the declared listener type and the class out of step.
        mHttp.post(url, params, new BaseCallBack(callBackListener, VideoNumResponse.class));
    }

    /**
     * pc卖直播
     *
     * @param callBackListener
     */
    public void requestSelLive(BaseCallBackListener<String> callBackListener) {
        // Token-only request, with the answer left as a String for the listener.
        String url = "https://api.courses.example/index.php/Api/Me/selliveb";
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 直播保证金价格
     *
     * @param callBackListener
     */
    public void requestLiveRecharge(BaseCallBackListener<String> callBackListener) {
        // Token-only query of the live deposit, returned as a String.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        String url = "https://api.courses.example/index.php/Api/Aboutus/baozhengjin";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 是否申请过直播
     *
     * @param callBackListener
     */
    public void requestLiveApply(BaseCallBackListener<String> callBackListener) {
        // Token-only check of whether a live application exists, returned as a String.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        String url = "https://api.courses.example/index.php/Api/Me/livebapply";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 常见问题
     *
     * @param callBackListener
     */
    public void requestQuestion(BaseCallBackListener<QuestionResponse> callBackListener) {
        // The FAQ request sends the token even though the content is generic, and it expects
        // QuestionResponse.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        String url = "https://api.courses.example/index.php/Api/Changjian/wenti";
        mHttp.post(url, params, new BaseCallBack(callBackListener, QuestionResponse.class));
    }

    /**
     * 药客币余额
     *
     * @param callBackListener
     */
    public void requestYkbBalance(BaseCallBackListener<BalanceResponse> callBackListener) {
        // The coin balance comes back as BalanceResponse.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        String url = "https://api.courses.example/index.php/Api/Me/account";
        mHttp.post(url, params, new BaseCallBack(callBackListener, BalanceResponse.class));
    }

    /**
     * 个人中心 修改信息
     *
     * @param avatar
     * @param gender
     * @param bir
     * @param address
     * @param callBackListener
     */
    public void requestSaveInfo(String avatar, String gender, String bir,
                                String address, BaseCallBackListener<String> callBackListener) {
        // The parameter names differ from the keys: avatar goes as image, gender as sex and bir as
        // birthday. All four are put even when null, so the caller should pass the current values
        // for fields it does not change.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("image", avatar);
        params.put("sex", gender);
        params.put("birthday", bir);
        params.put("address", address);
        String url = "https://api.courses.example/index.php/Api/Me/editall";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 个人中心 修改信息 修改名称
     *
     * @param name
     * @param callBackListener
     */
    public void requestSaveName(String name, BaseCallBackListener<String> callBackListener) {
        // Name changes use their own endpoint and key, separate from requestSaveInfo.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.mUserInfo.token);
        params.put("name", name);
        String url = "https://api.courses.example/index.php/Api/Me/modifyname";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 查询保证金额度
     *
     * @param callBackListener
     */
    public void requestBondValue(BaseCallBackListener<BondResponse> callBackListener) {
        // The bond amount is fetched anonymously as BondResponse.
        CommonParams params = new CommonParams();
        String url = "https://api.courses.example/index.php/Api/Append/bond";
        mHttp.post(url, params, new BaseCallBack(callBackListener, BondResponse.class));
    }

    /**
     * 第三方空白帐号登陆
     *
     * @param unioid
     * @param login_type
     * @param callBackListener
     */
    public void requestOtherLogin(String unioid, String login_type, BaseCallBackListener<String> callBackListener) {
        // Third-party login sends no token, because it is the call that establishes a session.
        // unioid and login_type identify the external account.
        CommonParams params = new CommonParams();
        params.put("unioid", unioid);
        params.put("login_type", login_type);
        String url = "https://api.courses.example/index.php/Api/Login/threelogin";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 手机号密码登陆
     *
     * @param phone     手机号
     * @param password 密码
     * @param callBackListener
     */
    public void requestLogin(String phone, String password, BaseCallBackListener<String> callBackListener) {
        // Password login sends the password under the key pass, with no token.
        CommonParams params = new CommonParams();
        params.put("phone", phone);
        params.put("pass", password);
        String url = "https://api.courses.example/index.php/Api/Login/passlogin";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 第三方帐号绑定
     *
     * @param unioid
     * @param login_type
     * @param callBackListener
     */
    public void requestOthorBind(String unioid, String login_type, BaseCallBackListener<String> callBackListener) {
        // Binding reads the token through getUserInfo() and sends login_type under the key type,
        // not login_type as the login call does.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("unioid", unioid);
        params.put("type", login_type);
        String url = "https://api.courses.example/index.php/Api/Setup/binding";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 第三方帐号解除绑定
     *
     * @param login_type
     * @param callBackListener
     */
    public void requestOthorUnBind(String login_type, BaseCallBackListener<String> callBackListener) {
        // Unbinding needs only the token and the account type.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("type", login_type);
        String url = "https://api.courses.example/index.php/Api/Setup/untie";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 获取融云token
     */
    public void requestRongToken(String phone, BaseCallBackListener<String> callBackListener) {
        // Exchanges the session token and phone for a token for the chat service, returned as a
        // raw String.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("phone", phone);
        String url = "https://api.courses.example/index.php/Api/Rongyun/getToken";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * h5页面获取个人认证
     *
     * @param callBackListener
     */
    public void requestAuth(BaseCallBackListener<String> callBackListener) {
        // Token-only query of the user's verification status, returned as a String.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        String url = "https://api.courses.example/index.php/Api/Prove/selprove";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 查询评论列表
     *
     * @param pageNum
     * @param pid
     * @param callBackListener
     */
    public void requestCommentList(String pageNum, String pid, BaseCallBackListener<CommentListResponse> callBackListener) {
        // pageNum arrives already as a String here and is put as given, unlike the older methods
        // that take an int.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("pageNum", pageNum);
        params.put("pId", pid);
        String url = "https://api.courses.example/index.php/Api/Class/evaluate";
        mHttp.post(url, params, new BaseCallBack(callBackListener, CommentListResponse.class));
    }

    /**
     * 评论
     *
     * @param pId
     * @param starNum
     * @param commentInfo
     * @param callBackListener
     */
    public void requestAddComment(String pId, String starNum, String commentInfo, BaseCallBackListener<CommentListResponse> callBackListener) {
        // Posting a comment sends the star count and text as given and expects CommentListResponse
        // back, the same class as the list call.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("pId", pId);
        params.put("starNum", starNum);
        params.put("commentInfo", commentInfo);
        String url = "https://api.courses.example/index.php/Api/Class/evaluate_add";
        mHttp.post(url, params, new BaseCallBack(callBackListener, CommentListResponse.class));
    }

    /**
     * 分享连接接口
     *
     * @param callBackListener
     */
    public void requestShareInfo(BaseCallBackListener<ShareInfoResponse> callBackListener) {
        // Share data is fetched with no fields.
        CommonParams params = new CommonParams();
        String url = "https://api.courses.example/index.php/Api/Append/shareApp";
        mHttp.post(url, params, new BaseCallBack(callBackListener, ShareInfoResponse.class));
    }

    /**
     * 分享vip连接
     *
     * @param callBackListener
     */
    public void requestShareVip(String type,BaseCallBackListener<ShareInfoResponse> callBackListener) {
        // The VIP share link is chosen by type and sent without a token.
        CommonParams params = new CommonParams();
        params.put("type",type);
        String url = "https://api.courses.example/index.php/Api/Append/sharevip";
        mHttp.post(url, params, new BaseCallBack(callBackListener, ShareInfoResponse.class));
    }

    /**
     * 剩余VIP天数和职称  1为等级  2为剩余天数
     *
     * @param callBackListener
     */
    public void requestVipInfo(BaseCallBackListener<VipInfoResponse> callBackListener) {
        // Token-only. Per the Javadoc, the answer carries both the level and the remaining days.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        String url = "https://api.courses.example/index.php/Api/Me/vip";
        mHttp.post(url, params, new BaseCallBack(callBackListener, VipInfoResponse.class));
    }

    /**
     * VIP生成订单
     *
     * @param type       月/年  1/2
     * @param money
     * @param callBackListener
     */
    public void requestVipOrder(String type, String money, BaseCallBackListener<String> callBackListener) {
        // Creates a VIP order from type and money as given. The raw String is returned, so the
        // caller extracts the order id for the payment calls.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("type", type);
        params.put("money",money);
        String url = "https://api.courses.example/index.php/Api/Order/viporder";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 微信支付
     *
     * @param orderid
     * @param viporderid
     * @param money
     * @param body
     * @param callBackListener
     */
    public void requestWechatPay(String orderid, String viporderid, String money, String body, BaseCallBackListener<WechatResponse> callBackListener) {
        // WeChat and Alipay payment take the same four fields, orderid, viporderid, money and
        // body, and differ only in endpoint and response class.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("orderid", orderid);
        params.put("viporderid", viporderid);
        params.put("money", money);
        params.put("body", body);
        String url = "https://api.courses.example/index.php/Api/Wxpay/gen_order";
        mHttp.post(url, params, new BaseCallBack(callBackListener, WechatResponse.class));
    }

    /**
     * 支付宝
     *
     * @param orderid
     * @param viporderid
     * @param money
     * @param body
     * @param callBackListener
     */
    public void requestAlipay(String orderid, String viporderid, String money, String body, BaseCallBackListener<AlipayResponse> callBackListener) {
        // Alipay payment, parsed as AlipayResponse.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("orderid", orderid);
        params.put("viporderid", viporderid);
        params.put("money", money);
        params.put("body", body);
        String url = "https://api.courses.example/index.php/Api/Alipay/index";
        mHttp.post(url, params, new BaseCallBack(callBackListener, AlipayResponse.class));
    }

    /**
     * vip激活
     *
     * @param cdk
     * @param password
     * @param callBackListener
     */
    public void requestVipActiate(String cdk, String password, BaseCallBackListener<AlipayResponse> callBackListener) {
        // Redeems a code with its password and hands the answer to BaseCallBack as AlipayResponse.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("cdk", cdk);
        params.put("password", password);
        String url = "https://api.courses.example/index.php/Api/Coupon/useCdk";
        mHttp.post(url, params, new BaseCallBack(callBackListener, AlipayResponse.class));
    }

    /**
     * 需求列表  最热最新
     *
     * @param cId Integer
     * @param isHot 全部需求为0  最热为1
     * @param orderPrice 价格 2 升序 1 降序    对应paymoney
     * @param pageNum 页数 String
     * @param callBackListener
     */
    public void requestDemandList(String cId,String isHot, String orderPrice, String pageNum, BaseCallBackListener<DemandListResponse> callBackListener) {
        // Every field is a caller-supplied String and is sent even when null. Per the Javadoc,
        // isHot 0 lists all demands and 1 the hottest.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("cId", cId);
        params.put("isHot", isHot);
        params.put("orderPrice", orderPrice);
        params.put("pageNum", pageNum);
        String url = "https://api.courses.example/index.php/Api/Demand/demandlist";
        mHttp.post(url, params, new BaseCallBack(callBackListener, DemandListResponse.class));
    }

    /**
     * 出价
     *
     * @param type
     * @param demandId
     * @param price
     * @param callBackListener
     */
    public void requestBidDemand(String type, String demandId, String price, BaseCallBackListener<String> callBackListener) {
        // A bid sends price under the key money and demandId under demandid.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("type", type);
        params.put("demandid", demandId);
        params.put("money", price);
        String url = "https://api.courses.example/index.php/Api/Demand/bid";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 老师关联信息
     *
     * @param demandid
     */
    public void requestDemandTeacher(String demandid, BaseCallBackListener<DemandTeacherResponse> callBackListener) {
        // Lists the teachers tied to a demand, as DemandTeacherResponse.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("demandid", demandid);
        String url = "https://api.courses.example/index.php/Api/Demand/teacherlist";
        mHttp.post(url, params, new BaseCallBack(callBackListener, DemandTeacherResponse.class));
    }

    /**
     * 补充信息
     *
     * @param demandid
     * @param callBackListener
     */
    public void requestSupplement(String demandid, BaseCallBackListener<DemandListResponse> callBackListener) {
        // The details endpoint is parsed with DemandListResponse, the list class, so both
        // endpoints have to return compatible JSON.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("demandid", demandid);
        String url = "https://api.courses.example/index.php/Api/Demand/details";
        mHttp.post(url, params, new BaseCallBack(callBackListener, DemandListResponse.class));
    }

    /**
     * 发布需求
     *
     * @param entity
     * @param callBackListener
     */
    public void requestDemand(DemandEntity entity, BaseCallBackListener<DemandResponse> callBackListener) {
        // Posting a demand copies eight getters of DemandEntity into the form. getImage goes under
        // the key img, and every value is put whether or not it is set.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("cateid", entity.getCateid());
        params.put("starttime", entity.getStarttime());
        params.put("endtime", entity.getEndtime());
        params.put("money", entity.getMoney());
        params.put("content", entity.getContent());
        params.put("voice", entity.getVoice());
        params.put("voice_time", entity.getVoice_time());
        params.put("img", entity.getImage());
        String url = "https://api.courses.example/index.php/Api/Demand/index";
        mHttp.post(url, params, new BaseCallBack(callBackListener, DemandResponse.class));
    }

    /**
     * 所有订单
     *
     * @param screen
     * @param pageNum
     * @param callBackListener
     */
    public void requestOrderList(String screen, int pageNum, BaseCallBackListener<OrderResponse> callBackListener) {
        // The order list is filtered by screen as given and paged under the key page, with pageNum
        // turned to a string.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("screen", screen);
        params.put("page", String.valueOf(pageNum));
        String url = "https://api.courses.example/index.php/Api/Order/order";
        mHttp.post(url, params, new BaseCallBack(callBackListener, OrderResponse.class));
    }

    /**
     * 删除订单
     *
     * @param orderId
     * @param callBackListener
     */
    public void requestOrderDelete(String orderId, BaseCallBackListener<String> callBackListener) {
        // Delete and cancel, next, send the same token and order_id pair to different endpoints.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("order_id", orderId);
        String url = "https://api.courses.example/index.php/Api/Order/delorder";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param callBackListener
     */
    public void requestOrderCancel(String orderId, BaseCallBackListener<String> callBackListener) {
        // Cancelling an order uses the same fields as deleting one.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("order_id", orderId);
        String url = "https://api.courses.example/index.php/Api/Order/cancelorder";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 支付密码状态
     *
     * @param callBackListener
     */
    public void requestPwdState(BaseCallBackListener<String> callBackListener) {
        // Token-only check of the payment password state, returned as a String.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        String url = "https://api.courses.example/index.php/Api/Me/paypassstatus";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 药客币支付
     *
     * @param orderId
     * @param pwd
     * @param callBackListener
     */
    public void requestYKBPayment(String orderId, String pwd, BaseCallBackListener<String> callBackListener) {
        // Coin payment sends the order id and the payment password under paypass.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("order_id", orderId);
        params.put("paypass", pwd);
        String url = "https://api.courses.example/index.php/Api/Order/payment";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 提交举报
     *
     * @param orderId
     * @param cate
     * @param text
     * @param img
     * @param contact
     * @param callBackListener
     */
    public void requestReport(String orderId, String cate, String text, String img, String contact, BaseCallBackListener<String> callBackListener) {
        // The report posts five caller-supplied fields with the token, each put even when null.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("order_id", orderId);
        params.put("cate", cate);
        params.put("text", text);
        params.put("img", img);
        params.put("contact", contact);
        String url = "https://api.courses.example/index.php/Api/Teacher/report";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 订单详情
     *
     * @param orderId
     * @param callBackListener
     */
    public void requestOrderDetail(String orderId, BaseCallBackListener<OrderDetailResponse> callBackListener) {
        // Order details come back as OrderDetailResponse.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("order_id", orderId);
        String url = "https://api.courses.example/index.php/Api/Order/orderdetails";
        mHttp.post(url, params, new BaseCallBack(callBackListener, OrderDetailResponse.class));
    }

    /**
     * 选老师中标对应老师列表
     *
     * @param orderId
     * @param callBackListener
     */
    public void requestTeacherList(String orderId, BaseCallBackListener<TeacherListResponse> callBackListener) {
        // An overload of requestTeacherList: this one takes an order id, sent as oid, and a
        // BaseCallBackListener, so the compiler picks it by argument types.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("oid", orderId);
        String url = "https://api.courses.example/index.php/Api/Order/eliminateteacher";
        mHttp.post(url, params, new BaseCallBack(callBackListener, TeacherListResponse.class));
    }

    /**
     * 关闭需求
     *
     * @param demandId
     * @param callBackListener
     */
    public void requestDemandClose(String demandId, BaseCallBackListener<String> callBackListener) {
        // Closing a demand needs only its id and the token.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("demandid", demandId);
        String url = "https://api.courses.example/index.php/Api/Demand/closedemand";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 选老师中标
     *
     * @param teacherid
     * @param demandid
     * @param pass
     * @param callBackListener
     */
    public void requestDemandChoose(String teacherid, String demandid, String pass, BaseCallBackListener<String> callBackListener) {
        // Choosing a winning teacher sends the teacher, the demand and a password under pass.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("teacherid", teacherid);
        params.put("demandid", demandid);
        params.put("pass", pass);
        String url = "https://api.courses.example/index.php/Api/Order/selectteacher";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 拒绝老师
     *
     * @param teacherid
     * @param demandId
     * @param callBackListener
     */
    public void requestDemandRefuse(String teacherid, String demandId, BaseCallBackListener<String> callBackListener) {
        // Refusing a teacher sends the same ids as choosing one, without the password.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("teacherid", teacherid);
        params.put("demandid", demandId);
        String url = "https://api.courses.example/index.php/Api/Order/refuseteacher";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 完善需求  补充需求
     *
     * @param demandid
     * @param content
     * @param voice
     * @param img
     * @param voice_time
     * @param callBackListener
     */
    public void requestDemandImprove(String demandid, String content, String voice, String img, String voice_time, BaseCallBackListener<String> callBackListener) {
        // Adds content, voice, image and voice length to a demand, each put as given.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("demandid", demandid);
        params.put("content", content);
        params.put("voice", voice);
        params.put("img", img);
        params.put("voice_time", voice_time);
        String url = "https://api.courses.example/index.php/Api/Demand/supdemand";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 支付订单信息
     *
     * @param orderid
     */
    public void requestOrderConfirm(String orderid, BaseCallBackListener<OrderConfirmResponse> callBackListener) {
        // Fetches the payment summary for one order under the key orderid, unlike the order_id the
        // other order calls use.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("orderid", orderid);
        String url = "https://api.courses.example/index.php/Api/Order/indextwo";
        mHttp.post(url, params, new BaseCallBack(callBackListener, OrderConfirmResponse.class));
    }

    /**
     * 获取消息类型
     *
     * @param callBackListener
     */
    public void requestMessageType(BaseCallBackListener<MessageTypeResponse> callBackListener) {
        // Token-only list of message categories.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        String url = "https://api.courses.example/index.php/Api/News/cates";
        mHttp.post(url, params, new BaseCallBack(callBackListener, MessageTypeResponse.class));
    }

    /**
     * 查询消息信息
     *
     * @param type
     * @param callBackListener
     */
    public void requestMessageList(String type, BaseCallBackListener<MessageResponse> callBackListener) {
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        // The page is fixed at "1", so this method only ever fetches the first page of messages
        // for a type.
        params.put("page", "1");
        params.put("type", type);
        String url = "https://api.courses.example/index.php/Api/News/index";
        mHttp.post(url, params, new BaseCallBack(callBackListener, MessageResponse.class));
    }

    /**
     * 消息详情
     *
     * @param news_id
     * @param callBackListener
     */
    public void requestMessageDetail(String news_id, BaseCallBackListener<String> callBackListener) {
        // One message is fetched by news_id and returned as a String.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("news_id", news_id);
        String url = "https://api.courses.example/index.php/Api/News/details";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 聊天列表
     *
     * @param page
     * @param callBackListener
     */
    public void requestChatList(String page, BaseCallBackListener<ChatListResponse> callBackListener) {
        // Chat list paging arrives as a String and is sent under page.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        params.put("page", page);
        String url = "https://api.courses.example/index.php/Api/News/chatnews";
        mHttp.post(url, params, new BaseCallBack(callBackListener, ChatListResponse.class));
    }

    /**
     * 获取二维码
     *
     * @param callBackListener
     */
    public void requestCode(BaseCallBackListener<String> callBackListener) {
        // Token-only request for the QR code, returned as a String.
        CommonParams params = new CommonParams();
        params.put("token", MyApplication.getUserInfo().token);
        String url = "https://api.courses.example/index.php/Api/SharesaleCcc/share_samllc_QrCode";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 验证码获取
     *
     * @param phone
     * @param type
     * @param callBackListener
     */
    public void requestVerify(String phone, String type, BaseCallBackListener<String> callBackListener) {
        // Sends a code request for the phone with a caller-chosen type, to the same endpoint
        // requestBankVerifyCode uses.
        CommonParams params = new CommonParams();
        params.put("phone", phone);
        params.put("type", type);
        String url = "https://api.courses.example/index.php/Api/Verify/verify";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * 支付宝提现
     *
     * @param alipay
     * @param money
     * @param verify
     * @param name
     * @param callBackListener
     */
    public void requestCash(String alipay, String money, String verify, String name, BaseCallBackListener<String> callBackListener) {
        CommonParams params = new CommonParams();
        // Here the session token is sent under the key user_id rather than token.
        params.put("user_id", MyApplication.getUserInfo().token);
        params.put("alipaynumber", alipay);
        params.put("money", money);
        params.put("verify", verify);
        params.put("name", name);
        // A fixed type string goes with every request from this method.
        params.put("type","3");
        String url = "https://api.courses.example/index.php/Api/AgentWithdraw/AgentWithdraw";
        mHttp.post(url, params, new BaseCallBack(callBackListener, String.class));
    }

    /**
     * Holds the singleton so that it is created only when getInstance first touches this class,
     * not when HttpRequests itself loads.
     */
    public static class SafeMode {
        /**
         * Final and static, so it is assigned once during class initialization and cannot be
         * replaced.
         */
        private static final HttpRequests mRequest = new HttpRequests();
    }
}
