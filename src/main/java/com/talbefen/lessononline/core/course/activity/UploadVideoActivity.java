/*
 * Lets the user pick a cover image and a local video, then publish them together as a course
 * video. The cover is uploaded to a COS bucket as soon as it is picked, and its object path is
 * kept in picPath. The video goes to UploadService, which the activity binds at creation so a
 * handler can poll its progress every 50 ms into the loading dialog. UploadReceiver listens for
 * the "video.upload" action: a finish status posts cover path, video id, title and duration to the
 * backend, and an error code closes the dialog. submit needs a title, a finished cover upload and
 * a chosen video first.
 */
package com.talbefen.lessononline.core.course.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bumptech.glide.Glide;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.core.play.upload.PictureUtils;
import com.talbefen.lessononline.core.play.upload.UploadService;
import com.talbefen.lessononline.core.play.util.MediaUtil;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.RequestCallBack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 功能描述: 课程视频上传
 */

public class UploadVideoActivity extends BaseActivity {
    /**
     * Bound by ButterKnife.bind in onCreate, which runs after setContentView so the views exist.
     */
    @BindView(R.id.et_upload_video_name)
    EditText mEt_upload_video_name;
    @BindView(R.id.iv_upload_video_icon)
    ImageView mIv_upload_video_icon;
    @BindView(R.id.iv_upload_video_video)
    ImageView mIv_upload_video_video;
    @BindView(R.id.tv_upload_video_progress)
    TextView mTv_upload_video_progress;
    /**
     * Set only in showLoadingDialog; the progress handler writes to it, so polling must start only
     * after the dialog is built, as submit does.
     */
    private TextView mTv_loading_progress;

    /**
     * Holds the COS object key, not the local file, and is set only when the cover upload
     * succeeds; submit treats empty as "cover not finished".
     */
    private String picPath;//封面地址
    private String videoPath;//视频地址
    private String videoName;
    /**
     * Seconds, truncated from milliseconds: a 65,432 ms clip gives 65.
     */
    private int videoLength;//视频时长

    /**
     * One retriever is reused for every selected video.
     */
    private MediaMetadataRetriever media = new MediaMetadataRetriever();

    /**
     * Request codes that onActivityResult uses to route picker results.
     */
    private int REQUEST_VIDEO = 1;
    private int REQUEST_ALBUM = 2;

    /*与 Context.RECEIVER_NOT_EXPORTED 取值相同，仅接收本应用发出的广播*/
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Null until onServiceConnected runs; the progress handler calls getProgress on it.
     */
    private UploadService.UploadBinder binder;
    private Intent service;
    private ServiceConnection serviceConnection;
    /**
     * Set true as soon as bindService is called, not when the connection arrives; only onDestroy
     * clears it.
     */
    private boolean isBind;
    private UploadReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);
        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();
        receiver = new UploadReceiver();
        // From API 33 the receiver is registered with the not-exported flag; older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, new IntentFilter("video.upload"), FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("video.upload"));
        }
        // Must exist before binderService, which binds this intent; submit later replaces it with
        // one carrying the upload extras.
        service = new Intent(getApplicationContext(), UploadService.class);
        binderService();
    }

    /**
     * One handler serves the back icon, both pickers and the commit button.
     */
    @OnClick({R.id.rl_upload_video_icon, R.id.rl_upload_video_video, R.id.bt_upload_video_commit, R.id.iv_common_left})
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left:
                finish();
                break;
            case R.id.rl_upload_video_icon:
                // Requests a single picture without camera; uploadImg reads the first entry of the
                // "picker_result" list.
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", false);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            case R.id.rl_upload_video_video:
                mToast.showShortToast("正在搜索视频文件");
                Intent intentVideo;
                // ACTION_OPEN_DOCUMENT needs API 19; older systems fall back to
                // ACTION_GET_CONTENT, and CATEGORY_OPENABLE limits results to openable files.
                if (Build.VERSION.SDK_INT < 19) {
                    intentVideo = new Intent(Intent.ACTION_GET_CONTENT);
                } else {
                    intentVideo = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                }
                intentVideo.setType("video/*");
                intentVideo.addCategory(Intent.CATEGORY_OPENABLE);
                // The chooser throws ActivityNotFoundException when no installed app can handle
                // the intent.
                try {
                    startActivityForResult(Intent.createChooser(intentVideo, "请选择一个视频文件"), REQUEST_VIDEO);
                } catch (ActivityNotFoundException e) {
                    mToast.showShortToast("请安装文件管理器");
                }
                break;
            case R.id.bt_upload_video_commit:
                submit();
                break;

        }
    }

    /*先从本地上传视频至点播，等待上传完毕后获取视频id ,并上传至后台*/
    private void submit() {
        // Checks run in order title, cover, video; the first missing one shows its toast and
        // nothing is started.
        videoName = mEt_upload_video_name.getText().toString();
        if (TextUtils.isEmpty(videoName)) {
            mToast.showShortToast("标题未输入");
        } else if (TextUtils.isEmpty(picPath)) {
            mToast.showShortToast("封面图片未上传完成，请稍等");
        } else if (TextUtils.isEmpty(videoPath)) {
            mToast.showShortToast("视频文件未选择");
        } else {
            // The dialog is shown first so mTv_loading_progress exists before the first poll
            // message is handled.
            showLoadingDialog();
            mHandler.sendEmptyMessage(0);
            // This broadcast has no extras, so the receiver reads status -1 and errorCode -1 and
            // only runs its rebind check.
            sendBroadcast(new Intent("video.upload"));//发送广播
            // "U_" followed by the current epoch milliseconds as decimal text.
            String uploadId = "U_".concat(System.currentTimeMillis() + "");//上传id
            service = new Intent(getApplicationContext(), UploadService.class);
            // Title, tag and description all take the entered name, and categoryId is left empty.
            service.putExtra("title", videoName);
            service.putExtra("tag", videoName);
            service.putExtra("desc", videoName);
            service.putExtra("filePath", videoPath);
            service.putExtra("uploadId", uploadId);
            service.putExtra("categoryId", "");
            startService(service);
        }
    }

    /*显示加载框*/
    private void showLoadingDialog() {
        View inflate = LayoutInflater.from(UploadVideoActivity.this).inflate(R.layout.dialog_loading, null);
        mTv_loading_progress = (TextView) inflate.findViewById(R.id.tv_loading_progress);
        mDialog.createDialog(UploadVideoActivity.this, inflate, Gravity.CENTER, 0.5, 0.3);
    }

    /**
     * Created during construction on the main thread, so messages are handled there and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each poll reschedules itself 50 ms later; 1 to 99 shows the percent, 0
                    // leaves the text unchanged, and 100 shows "100%" then removes the poll just
                    // queued, ending the loop.
                    int progress = binder.getProgress();
                    mHandler.sendEmptyMessageDelayed(0, 50);
                    if (progress > 0 && progress < 100) {
                        mTv_loading_progress.setText(progress + "%");
                    } else if (progress == 100) {
                        mTv_loading_progress.setText(progress + "%");
                        mHandler.removeMessages(0);
                    }
                    break;
            }
        }
    };

    /*获取视频时长*/
    private int getVideoDuration(String path) {
        // Duration comes back as a millisecond string, parsed to int here.
        media.setDataSource(path);
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长单位为毫秒
        return Integer.parseInt(duration);
    }

    private void binderService() {
        // The disconnect callback does nothing, so binder keeps its last value.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = (UploadService.UploadBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if needed, so a binder is available before
        // startService is ever called.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
        isBind = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined; both helpers return at once when data is null, as with a
        // cancelled pick that returns no intent.
        if (requestCode == REQUEST_VIDEO) {//搜索视频
            searchVideo(data);
        }
        if (requestCode == REQUEST_ALBUM) {//封面上传cos
            uploadImg(data);
        }
    }

    /*选择视频*/
    private void searchVideo(Intent data) {
        if (data != null) {
            // Build.VERSION.SDK parsed to int gives the same API level as SDK_INT.
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            Uri uri = data.getData();
            String filePath;
            // PictureUtils resolves the content Uri to a file path by API level; an empty result
            // is rejected with a toast.
            if (sdkVersion >= 19) {
                filePath = PictureUtils.getPath_above19(this, uri);
            } else {
                filePath = PictureUtils.getFilePath_below19(this, uri);
            }
            if (TextUtils.isEmpty(filePath)) {
                mToast.showShortToast("文件有误，请重新选择");
            } else {
                videoPath = filePath;
                // The first frame becomes the thumbnail, read from the path parsed back into a
                // Uri.
                mIv_upload_video_video.setImageBitmap(MediaUtil.getVideoFirstFrame(UploadVideoActivity.this, Uri.parse(videoPath)));//获取视频缩略图
                videoLength = getVideoDuration(videoPath) / 1000;
            }
        }
    }

    /*封面上传cos*/
    private void uploadImg(Intent data) {
        if (data != null) {
            // App id and region configure the COS client, with debug logging turned on.
            String appid = "YOUR_COS_APPID";
            String region = "ap-beijing";
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(appid, region)
                    .setDebuggable(true)
                    .builder();
            URL url = null;
            try {
                url = new URL("https://203.0.113.10/sts.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // Temporary session credentials are fetched with a GET request to the URL built above.
            QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(new HttpRequest.Builder<String>()
                    .url(url)
                    .method("GET")
                    .build());

            CosXmlService cosXml = new CosXmlService(this, serviceConfig, credentialProvider);
            ArrayList<String> tmpResult = data.getStringArrayListExtra("picker_result");
            // The picker returns local paths; the first one is shown with Glide right away, before
            // its upload finishes.
            final String picturePath = tmpResult.get(0);
            Glide.with(UploadVideoActivity.this).load(picturePath).into(mIv_upload_video_icon);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXml, transferConfig);
            String bucket = "example-bucket";//存储桶
            // Parts are joined with no separator: phone "p1" at 1000 seconds gives
            // "/user/p11000userimg.jpg".
            final String cosPath = "/user/" + MyApplication.mUserInfo.phone + System.currentTimeMillis() / 1000 + "userimg.jpg";
            String srcPath = picturePath;
            // A null uploadId asks the transfer manager to start a new upload rather than resume
            // one.
            String uploadId = null;
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
            cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // Percent of bytes sent: 512 of 2048 gives 25.0.
                    float progress = 1.0f * complete / target * 100;
                }
            });
            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // Only success sets picPath, so after a failure submit keeps reporting that
                    // the cover is unfinished.
                    picPath = cosPath;
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {

                }
            });
            cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                @Override
                public void onStateChanged(TransferState state) {

                }
            });
        }
    }

    private class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            // Rebinds if the activity is marked unbound before handling the status.
            if (!isBind) {
                binderService();
            }
            String uploadId = intent.getStringExtra("uploadId");
            int uploadStatus = intent.getIntExtra("status", -1);
            // 400: 视频上传完成
            if (uploadStatus == UploadService.STATUS_FINISH) {
                // The service supplies the video id; the request also sends the COS cover key, the
                // title and the duration in seconds as text.
                String videoId = intent.getStringExtra("videoId");
                HttpRequests.getInstance().requestUploadVideo(picPath, videoId, videoName, String.valueOf(videoLength), new RequestCallBack<String>() {
                    @Override
                    public void requestObj(String obj) {
                        // The backend code is compared as the string "200"; any other code shows
                        // the server's message.
                        JSONObject jsonObject = JSON.parseObject(obj);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (code.equals("200")) {
                            mDialog.exitDialog();
                            mToast.showShortToast("上传成功,等待审核");
                            // not mHandler: its progress loop's removeMessages(0) would also drop this post
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(UploadVideoActivity.this, VideoManageActivity.class);
                                    // CLEAR_TOP reuses an existing VideoManageActivity in the task
                                    // and closes activities above it; this one then finishes
                                    // itself.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 500);
                        } else {
                            mDialog.exitDialog();
                            mToast.showShortToast(message);
                        }
                    }

                    @Override
                    public void requestFail(String info) {
                        mDialog.exitDialog();
                        mToast.showShortToast(info);
                    }
                });
            }
            // -1 means no error was sent; any other value stops polling and closes the dialog, and
            // only three known codes also show a toast.
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode != -1) {
                mHandler.removeMessages(0);
                mDialog.exitDialog();
            }
            if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
                Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
                Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
                Toast.makeText(context, "上传失败，请检查账户信息", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unbinds, unregisters the receiver and clears queued messages so no progress poll runs
        // after destruction.
        isBind = false;
        unbindService(serviceConnection);
        unregisterReceiver(receiver);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
