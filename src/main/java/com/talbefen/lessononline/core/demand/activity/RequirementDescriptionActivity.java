/*
 * Collects a lesson request (third-level category, start date and time, duration, description,
 * optional voice note and up to nine images), checks it, and passes it to DemandBudgetActivity.
 * onCreate binds the views and starts getData, which fetches categories on a worker thread and
 * fills the shared types and hashMaps fields. It then posts to the handler, which builds the
 * three-column category grid on the main thread. Tapping a category sets cateid. The picker result
 * fills imagePaths, and the recorder singleton AudioRecordUtil holds the voice path and duration
 * that submit reads.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.base.CommonAdapter;
import com.talbefen.lessononline.base.CommonViewHolder;
import com.talbefen.lessononline.core.OnItemClickLitener;
import com.talbefen.lessononline.core.demand.adapter.SingleAdapter;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.AudioRecordUtil;
import com.talbefen.lessononline.utils.TimeUtils;
import com.talbefen.lessononline.utils.VoiceUtils;
import com.talbefen.lessononline.view.NonScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 需求描述
 */
public class RequirementDescriptionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the picker; onActivityResult only reacts to REQUEST_IMAGE, so results under
     * this code are ignored.
     */
    private static final int REQUEST_ALBUM1 = 2;
    /**
     * 相册选择
     */
    private ArrayList<String> mSelectPath;
    /**
     * Request code that pickImage passes to requestPermission when read-storage access is missing.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * Request code for the multi-image selector; onActivityResult handles only this code.
     */
    private static final int REQUEST_IMAGE = 0x00C9;// 从相册中选择
    private static final int REQUEST_IMAGG = 0x00CA;
    private ImageView back;// 返回
    private ImageView voice;//语音
    private ImageView camera;// 选择图片
    private EditText duration;// 课程时长数量
    private TextView demandType;// 具体的需求种类
    private EditText describe;// 描述
    private LinearLayout lyType;// 选择分类
    private Button submit;// 提交
    private NonScrollGridView image_gridView;//图片组件
    private RecyclerView recyclerview;//选择分类
    private TextView date, time;
    private ArrayList<HashMap<String, String>> mData;//定义集合
    private List<String> datas;//分类名称的集合
    private List<String> ids;//分类的ids
    /**
     * Maps each parent cid from the response to its list of {cid, cName} maps; the worker thread
     * in getData writes it.
     */
    private HashMap<String, ArrayList> types = new HashMap<>();//三级分类的集合
    /**
     * Category list for this screen's cid; getData sets it and the handler reads it to build the
     * grid.
     */
    private List<HashMap<String, String>> hashMaps = new ArrayList<>();
    private String cid;
    private String filePath;
    private long startMillis;
    private long nowMillis;
    private boolean checked = true;
    /**
     * Stays empty until a grid item is tapped; submit refuses to continue while it is empty.
     */
    private String cateid = "";
    /**
     * A single list instance that is cleared and refilled in place; the grid adapter and the
     * outgoing intent both use it.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private MediaRecorder mMediaRecorder;
    private MediaRecorder mRecorder;
    private long mElapsedMillis;
    private long mStartingTimeMillis;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. It ignores msg.obj and reads the hashMaps field directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Rebuilds datas and ids as parallel lists so that a grid position indexes both:
            // position 2 gives the third cName for display and the third cid for cateid.
            datas = new ArrayList<>();
            ids = new ArrayList<>();
            Log.d("types", types.toString());
            Log.i("hashMaps", hashMaps.toString());
            for (int i = 0; i < hashMaps.size(); i++) {
                datas.add(hashMaps.get(i).get("cName"));
                ids.add(hashMaps.get(i).get("cid"));
            }
            recyclerview.setHasFixedSize(true);
            recyclerview.setLayoutManager(new GridLayoutManager(RequirementDescriptionActivity.this, 3));
            final SingleAdapter adapter = new SingleAdapter(datas);
            recyclerview.setAdapter(adapter);
            adapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Highlights the tapped item, then stores its cid for submit and shows its
                    // name as the chosen demand type.
                    adapter.setSelection(position);
                    cateid = ids.get(position);
                    String type = datas.get(position);
                    demandType.setText(type);

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    };
    private String starttime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_description);
        // init must run before getData, because the handler later uses the recyclerview that init
        // binds.
        init();
        cid = getIntent().getStringExtra("cid");
        Log.d("cid", cid);
        getData();
        Calendar calendar = Calendar.getInstance();
        // Hints show today's date in the same "year.month.day" form the date dialog writes. A hint
        // is not text, so submit still treats the fields as empty until the user picks a value.
        date.setHint(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH));
        time.setHint(TimeUtils.getCurTimeString(new SimpleDateFormat("HH:mm", Locale.getDefault())));
    }

    //获得三级分类的数据
    void getData() {
        //开启子线程获取网络数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap submap = new HashMap<>();
                submap.put("cId", cid);
                try {
                    // Network call; it runs off the main thread because it is inside this worker
                    // thread. Any exception, including a missing JSON key, is only printed, and
                    // the grid is then never built.
                    String subresult = ServerProxy.net("https://api.server.example/index.php/Api/Cate/ttcate", submap, "POST");
                    Log.e("lesson", "Cate/ttcate subresult is " + subresult);
                    if (subresult != null) {
                        JSONObject subres = new JSONObject(subresult);
                        if (subres.getInt("code") == 200) {
                            JSONObject res_js = subres.getJSONObject("result");
                            Log.d("mData", res_js.toString());
                            JSONArray array = res_js.getJSONArray("sonClass");
                            for (int i = 0; i < array.length(); i++) {
                                // A fresh list for each parent entry, so each key in types gets
                                // its own list of child maps.
                                mData = new ArrayList<>();
                                JSONObject jsonObject = array.getJSONObject(i);
                                String parentCid = jsonObject.getString("cid");
                                Log.d("cids", parentCid);
                                JSONArray sonClassArray = jsonObject.getJSONArray("sonClass");
                                for (int j = 0; j < sonClassArray.length(); j++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    JSONObject sonClassJson = sonClassArray.getJSONObject(j);
                                    String cid = sonClassJson.getString("cid");
                                    String cName = sonClassJson.getString("cName");
                                    map.put("cid", cid);
                                    map.put("cName", cName);
                                    mData.add(map);
                                    Log.i("mData", mData.toString());
                                }
                                types.put(parentCid, mData);
                                Log.d("types", types.toString());
                                // Here cid is the activity field, because the inner loop's local
                                // cid is out of scope, so this picks the list filed under the cid
                                // passed in the intent.
                                hashMaps = types.get(cid);
                            }
                            // Sent once after all parents are stored, so the handler sees the
                            // final hashMaps.
                            Message message = new Message();
                            message.obj = hashMaps;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        voice = (ImageView) findViewById(R.id.voice);
        camera = (ImageView) findViewById(R.id.camera);
        duration = (EditText) findViewById(R.id.duration);
        demandType = (TextView) findViewById(R.id.demand_type);
        describe = (EditText) findViewById(R.id.describe);
        lyType = (LinearLayout) findViewById(R.id.ly_type);
        submit = (Button) findViewById(R.id.submit);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        image_gridView = (NonScrollGridView) findViewById(R.id.image_gridView);
        back.setOnClickListener(this);
        voice.setOnClickListener(this);
        camera.setOnClickListener(this);
        lyType.setOnClickListener(this);
        submit.setOnClickListener(this);
        date.setOnClickListener(this);
        time.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.voice:
                //弹出对话框显示语音数据
            { AlertDialog.Builder builder = new AlertDialog.Builder(this);

                View v = LayoutInflater.from(this).inflate(R.layout.sound_recording_dialog, null);
                builder.setView(v);
                final AlertDialog dialog = builder.show();

                final ImageView voiceImage = (ImageView) v.findViewById(R.id.dialog_demand_voice_image);
                TextView cancle = (TextView) v.findViewById(R.id.cancel);
                final TextView start = (TextView) v.findViewById(R.id.start);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Recording state is kept only in the button label; dismissing with back
                        // or outside taps stops a running recording.
                        if (start.getText().equals("结束录音")) {
                            stopRecord();
                        }
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (start.getText().equals("结束录音")) {
                            stopRecord();
                        }
                        dialog.dismiss();
                    }
                });
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label toggles between start and stop. Stopping also shows the voice
                        // row with its duration and makes that row play the recorded file.
                        if (start.getText().equals("开始录音")) {
                                startRecord();
                                start.setText("结束录音");
                                voiceImage.setImageResource(R.drawable.demand_voice_pic_on);
                        } else if (start.getText().equals("结束录音")) {
                            stopRecord();
                            voiceImage.setImageResource(R.drawable.demand_voice_pic_off);
                            Log.e("--xx-->", "onClick: "+ AudioRecordUtil.getInstance().getAudioPath());
                            //显示录音控件
                            findViewById(R.id.demand_voice_layout).setVisibility(View.VISIBLE);
                            TextView textView = (TextView) findViewById(R.id.demand_voice_text);
                            textView.setText(AudioRecordUtil.getInstance().getDuration()+"″");
                            //控件点击播放录音事件
                            findViewById(R.id.demand_voice_layout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //播放语音
                                    VoiceUtils.with(MyApplication.getInstance()).play(AudioRecordUtil.getInstance().getAudioPath());
                                }
                            });
                            dialog.dismiss();
                        }
                    }
                });
               }
                break;
            case R.id.camera:
                //选择照片
                pickImage(REQUEST_IMAGE);
                break;
            case R.id.submit://下一步提交
                // Checks run in order and each failure shows its own toast and returns: category,
                // date and time, duration present, duration 45 to 120, description, demand type.
                if (cateid.equals("")) {
                    Toast.makeText(this, "请选择三级分类", Toast.LENGTH_LONG).show();
                    return;
                }
                if (date.getText().equals("") || time.getText().equals("")) {
                    Toast.makeText(this, "听课时间不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (duration.getText().toString().equals("")) {
                    Toast.makeText(this, "课程时长不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // A non-numeric duration, such as "abc", throws here and falls to the catch,
                    // which shows the same range message as an out-of-range value such as 30.
                    int timeNum = Integer.parseInt(duration.getText().toString());
                    if (timeNum < 45 || timeNum > 120) {
                        Toast.makeText(this, "课程时长为45-120分钟", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "课程时长为45-120分钟", Toast.LENGTH_LONG).show();
                    return;
                }
                if (describe.getText().toString().equals("")) {
                    Toast.makeText(this, "描述不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (demandType.getText().equals("")) {
                    Toast.makeText(this, "需求类型不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // This local starttime hides the field of the same name; only the local value, in
                // seconds, goes into the intent.
                String endtime, starttime = "";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.ddd HH:mm");
                try {
                    Log.i("date", date.getText() + " " + time.getText());
                    // Joins the two fields, for example "Y.3.5 9:05", and parses them into epoch
                    // milliseconds.
                    startMillis = simpleDateFormat.parse(date.getText() + " " + time.getText()).getTime();
                    Log.i("ts", starttime);
                    starttime = String.valueOf(startMillis / 1000);
                    Log.i("starttime", starttime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.ddd HH:mm");
                try {
                    //现在的时间
                    Calendar now = Calendar.getInstance();
                    // Builds the current time as text in the same form and parses it with the same
                    // pattern. This drops the seconds, so the check below compares the two times
                    // at minute precision.
                    nowMillis = simpleDateFormat2.parse(now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DAY_OF_MONTH) + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)).getTime();
                    String starttime2 = String.valueOf(nowMillis / 1000);
                    Log.i("starttime2", starttime2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.i("ts", startMillis + "");
                Log.i("tx", nowMillis + "");
                // A start time earlier than the current minute is rejected.
                if (startMillis < nowMillis) {
                    Toast.makeText(this, "听课时间不能小于现在时间", Toast.LENGTH_LONG).show();
                    return;
                }
                // End time in seconds is the start plus the duration in minutes times 60; for
                // example, a start of 1000 with 60 minutes gives 1000 + 3600 = 4600.
                endtime = String.valueOf(Integer.parseInt(starttime) + Integer.parseInt(duration.getText().toString()) * 60);
                String content = describe.getText().toString();

                Intent intent = new Intent(this, DemandBudgetActivity.class);
                intent.putExtra("cateid", cateid);
                intent.putExtra("starttime", starttime);
                intent.putExtra("endtime", endtime);
                intent.putExtra("content", content);
                // Voice path and duration come from the recorder singleton. Images are the current
                // imagePaths selection.
                intent.putExtra("voice", AudioRecordUtil.getInstance().getAudioPath());
                intent.putExtra("img", imagePaths);
                intent.putExtra("voice_time",String.valueOf(AudioRecordUtil.getInstance().getDuration()));
                startActivity(intent);
                break;
            case R.id.date:
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                        // The picker's month is zero-based, so one is added; month index 2, day 5
                        // of year Y gives "Y.3.5" with no zero padding.
                        String textString = String.format("%d.%d.%d", startYear, startMonthOfYear + 1, startDayOfMonth);
                        date.setText(textString);
                    }

                }, c.get(Calendar.YEAR) // 传入年份
                        , c.get(Calendar.MONTH)  // 传入月份
                        , c.get(Calendar.DAY_OF_MONTH)// 传入天数
                ).show();
                break;
            case R.id.time:
                Calendar c2 = Calendar.getInstance();
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        //分钟不足两位时补零
                        if (minute < 10)
                            time.setText(hourOfDay + ":0" + minute);
                        else
                            time.setText(hourOfDay + ":" + minute);
                    }

                }, c2.get(Calendar.HOUR_OF_DAY), c2.get(Calendar.MINUTE), true).show();
                break;
        }
    }

    public void startRecord() {
        AudioRecordUtil.getInstance().startRecord();
    }

    public void stopRecord() {
        AudioRecordUtil.getInstance().stopRecord();
    }

    /**
     * 选择图片
     */
    private void pickImage(int code) {
        // 检查读取存储的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Without read-storage permission this only asks for it and returns, so the picker
            // does not open on this tap.
            if (ActivityCompat.checkSelfPermission(RequirementDescriptionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                return;
            }
        }
        final int maxNum = 9;// 设置上限

        // Opens the selector for up to nine images with no camera entry, preselecting mSelectPath.
        // The result comes back to onActivityResult under the given code.
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(false);
        selector.count(maxNum);
        selector.multi();
        selector.origin(mSelectPath);
        selector.start(this, code);
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale is due, a dialog explains it and only its positive
        // button makes the request; cancel does nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RequirementDescriptionActivity.this, new String[]{permission}, requestCode);
                        }
                    }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //如果回调成功
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            //获取选择器返回的本地图片地址list
            final ArrayList<String> imagePath = data.getStringArrayListExtra("select_result");
            loadAdpater(imagePath, REQUEST_IMAGE);
        }

    }

    /**
     * 图片显示
     *
     * @param paths
     * @param code
     */
    private void loadAdpater(ArrayList<String> paths, int code) {
        // Each new pick replaces the earlier selection rather than adding to it, and a new grid
        // adapter is set over the refilled list.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        imagePaths.addAll(paths);
        Log.e("paths", com.alibaba.fastjson.JSONArray.toJSONString(paths));
                if (code == REQUEST_IMAGE) {
                    image_gridView.setAdapter(new GridAdapter(this, imagePaths));
                }
    }


    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Closes this screen when a demand-release event arrives with obj1 "0".
        if (event.what == MessageEvent.MESSAGE_DEMAND_RELEASE) {
            if (event.obj1.equals("0")) finish();
        }
    }


    /**
     * 图片显示
     */
    private class GridAdapter extends CommonAdapter<String> {
        public GridAdapter(Context context, List<String> data) {
            super(context, data, R.layout.item_demand_img);
        }

        @Override
        public void convert(CommonViewHolder holder, String item) {
            // Each item is a local image path loaded by Glide into the cell's image view.
            Glide.with(mContext).load(item).into((ImageView) holder.getView(R.id.item_demand_imageView));
        }
    }
}
