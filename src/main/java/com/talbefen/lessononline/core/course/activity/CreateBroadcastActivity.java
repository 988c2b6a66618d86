/*
 * Lets a user fill in and submit a scheduled, priced entry: title, introduction, category, start
 * date and time, length, price and cover image. onCreate reads the saved token and phone, then
 * starts a background fetch of a three-level category tree, which is handed to the UI thread as
 * lists and maps. Choosing an image goes through a picker activity, and onActivityResult uploads
 * the file to cloud object storage, writing the object key into pic_path only when the upload
 * succeeds. The confirm handler refuses to submit until roleCid and pic_path are both set, so a
 * leaf category pick and a finished upload must both happen before the form can be posted.
 */
package com.talbefen.lessononline.core.course.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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
import com.tencent.cos.xml.transfer.UploadService;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.ServerProxy;
import com.talbefen.lessononline.utils.CommonUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateBroadcastActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_layout;
    /**
     * Top-level categories, one map per row with "name" and (normally) "cid", shown in the first
     * list of the picker dialog.
     */
    ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
    /**
     * Second-level category lists keyed by their parent's cid; the dialog looks children up here
     * when a top-level row is clicked.
     */
    HashMap<String, ArrayList> mSecondDataMapList = new HashMap<String, ArrayList>();
    /**
     * Third-level category lists keyed by the second-level cid they belong to.
     */
    HashMap<String, ArrayList> mThirdDataMapList = new HashMap<String, ArrayList>();
    /**
     * The date and time labels hold the text that the submit thread later joins and parses into a
     * start timestamp, so their format must match the parser pattern.
     */
    TextView type, type1, type2, type3, date, time;
    EditText title, introduce, price, duration;
    ImageView pic;
    Button confirm;
    /**
     * Names picked in the first two dialog levels are held here until the third click copies all
     * three into the labels.
     */
    String type1_name, type2_name, type3_name;

    /**
     * Object key of the uploaded cover image; it stays empty until an upload succeeds, and confirm
     * treats empty as no image.
     */
    String pic_path = "";
    /**
     * token is sent with the submission; phone becomes part of the uploaded object's key.
     */
    String token, phone;
    /**
     * cid of the chosen third-level category; it is set only by a click in the third list and is
     * sent as cate_id.
     */
    String roleCid = "";

    /**
     * Request code that ties the picker result back to onActivityResult.
     */
    private static final int REQUEST_ALBUM1 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_broadcast);
        init();
        // Preferences are read after the views are bound; a missing key yields an empty string
        // that is used as is.
        SharedPreferences sharedPreferences = getSharedPreferences("Lesson_online", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        phone = sharedPreferences.getString("phone", "");
        getData();
    }

    private void init() {
        back_layout = findViewById(R.id.back_layout);
        type = findViewById(R.id.type);
        type1 = findViewById(R.id.type1);
        type2 = findViewById(R.id.type2);
        type3 = findViewById(R.id.type3);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        title = findViewById(R.id.title);
        introduce = findViewById(R.id.introduce);
        price = findViewById(R.id.price);
        duration = findViewById(R.id.duration);
        pic = findViewById(R.id.pic);
        confirm = findViewById(R.id.confirm);

        back_layout.setOnClickListener(this);
        type.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        date.setOnClickListener(this);
        time.setOnClickListener(this);
        pic.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * Fetches the whole category tree off the main thread and publishes it on the UI thread;
     * network, parse or JSON errors all end in the same failure toast with no state change.
     */
    void getData(){
        mData.clear();
        new Thread(){
            @Override
            public void run() {
                try {
                    //发送请求，获取数据
                    String result = ServerProxy.net("https://lesson.example/index.php/Api/Cate/allcate",null,"POST");
                    Log.e("lesson","Cate/more result is "+result);
                    // The tree is built into locals first, so the activity's fields are only
                    // written later on the UI thread.
                    final ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                    final HashMap<String, ArrayList> secondDataMapList = new HashMap<String, ArrayList>();
                    final HashMap<String, ArrayList> thirdDataMapList = new HashMap<String, ArrayList>();
                    if (result!=null){
                        JSONObject res = new JSONObject(result);
                        // Any code other than 200 leaves the lists empty, which the UI-thread step
                        // reports as a load failure.
                        if (res.getInt("code")==200){
                            JSONArray categories = res.getJSONObject("result").getJSONArray("data");
                            for (int i=0;i<categories.length();i++){
                                JSONObject category = categories.getJSONObject(i);
                                HashMap<String,String> map = new HashMap<>();
                                map.put("name",category.getString("cName"));
                                try {
                                    map.put("cid",category.getString("cid"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                data.add(map);
                                // Every top-level record must carry a sonClass array; if one lacks
                                // it, getJSONArray throws and the whole parse falls to the catch
                                // below.
                                JSONArray sonClass = category.getJSONArray("sonClass");
                                ArrayList<HashMap<String,String>> mSecondData = new ArrayList<>();
                                for(int subi=0;subi<sonClass.length();subi++){
                                    HashMap<String, String> newmap = new HashMap<String, String>();
                                    newmap.put("cid",sonClass.getJSONObject(subi).getString("cid"));//CID
                                    newmap.put("name", sonClass.getJSONObject(subi).getString("cName"));
                                    JSONArray thirdsonClass = sonClass.getJSONObject(subi).getJSONArray("sonClass");
                                    mSecondData.add(newmap);
                                    ArrayList<HashMap<String,String>> mThirdData = new ArrayList<>();
                                    for (int third=0;third<thirdsonClass.length();third++){
                                        HashMap<String, String> thirdmap = new HashMap<String, String>();
                                        thirdmap.put("cid",thirdsonClass.getJSONObject(third).getString("cid"));//CID
                                        thirdmap.put("name", thirdsonClass.getJSONObject(third).getString("cName"));
                                        mThirdData.add(thirdmap);
                                    }
                                    // Keyed by the second-level cid, so two second-level rows with
                                    // the same cid share one entry, and the later one wins.
                                    thirdDataMapList.put(sonClass.getJSONObject(subi).getString("cid"),mThirdData);
                                }
                                secondDataMapList.put(category.getString("cid"),mSecondData);
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The top-level list is replaced, while the child maps are merged with
                            // putAll, so keys from an earlier load stay present.
                            mData = data;
                            mSecondDataMapList.putAll(secondDataMapList);
                            mThirdDataMapList.putAll(thirdDataMapList);
                            if (data.isEmpty()) {
                                Toast.makeText(CreateBroadcastActivity.this,"分类加载失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastOnUi("分类加载失败");
                }
            }
        }.start();
    }

    /**
     * Toast helper that worker threads and SDK callbacks can call, because the toast is always
     * posted to the UI thread.
     */
    private void showToastOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CreateBroadcastActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            // All three category labels open the same cascading dialog, which fills in all three
            // at once.
            case R.id.type1:
            case R.id.type2:
            case R.id.type3:
                showChooseClassType();
                break;
            case R.id.date:
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(
                        this,
                        0,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker startDatePicker, int startYear,
                                                  int startMonthOfYear, int startDayOfMonth) {
                                // The picker's month is zero-based, hence the +1, and nothing is
                                // zero-padded; month index 2 and day 7 give "<year>.3.7".
                                String textString = String.format("%d.%d.%d", startYear,
                                        startMonthOfYear + 1, startDayOfMonth);
                                date.setText(textString);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DATE)).show();// 初始化年月日

                break;
            case R.id.time:
                Calendar c2 = Calendar.getInstance();
                new TimePickerDialog(
                        this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                // Only minutes get padded; hour 9 and minute 5 give "9:05", while
                                // the hour stays a single digit.
                                if (minute<10){
                                    time.setText(hourOfDay + ":0" + minute);
                                }else{
                                    time.setText(hourOfDay + ":" + minute);
                                }
                            }
                        },
                        c2.get(Calendar.HOUR_OF_DAY),
                        c2.get(Calendar.MINUTE), true).show();
                break;
            case R.id.pic:
                Intent intent = new Intent(CreateBroadcastActivity.this, PhotoPickerActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("is_show_camera", false);
                // The picker is asked for at most one image, and onActivityResult reads only the
                // first path it returns.
                intent.putExtra("select_mode", 0);
                // 最大可选择图片数量
                intent.putExtra("max_num", 1);
                // 开启选择图片页面
                startActivityForResult(intent, REQUEST_ALBUM1);
                break;
            case R.id.confirm:
                //空值检查
                if(title.getText().length()==0||introduce.getText().length()==0||type.getText().toString().isEmpty()||roleCid.isEmpty()||price.getText().length()==0||date.getText().length()==0||time.getText().length()==0||duration.getText().length()==0||pic_path.isEmpty()){
                    Toast.makeText(this,"请将信息填写完全",Toast.LENGTH_SHORT).show();
                }else{
                    // The request runs on a worker thread because ServerProxy.net makes a network
                    // call; results return to the UI through runOnUiThread.
                    new Thread(){
                        @Override
                        public void run() {
                            HashMap map = new HashMap();
                            map.put("token",token);
                            map.put("title",title.getText().toString());
                            map.put("introduce",introduce.getText().toString());
                            // The type field is always sent as "1".
                            map.put("type","1");
                            map.put("cate_id",roleCid);
                            map.put("money",price.getText().toString());
                            String starttime = "";
                            // The pattern is applied to the date text, a space and the time text,
                            // for example "<year>.3.7 9:05".
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.ddd HH:mm" );
                            Date dates;
                            try {
                                Log.i("date", date.getText() + " " + time.getText());
                                dates = simpleDateFormat.parse(date.getText() + " " + time.getText());
                                long ts = dates.getTime();
                                Log.i("ts", starttime);
                                // Epoch milliseconds become seconds by integer division, so
                                // 90,061,000 ms becomes "90061" and any leftover milliseconds are
                                // dropped.
                                starttime = ts / 1000 + "";
                                Log.i("starttime", starttime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            map.put("time",starttime);
                            String durationText = duration.getText().toString();
                            Log.e("--xx-->", "run:" +durationText);
                            // Minutes are converted to seconds, so an entry of "45" is sent as
                            // 2700.
                            map.put("lentime",Integer.parseInt(duration.getText().toString())*60);
                            map.put("img",pic_path);
                            try {
                                //发送请求，获取数据
                                String result = ServerProxy.net("https://lesson.example/index.php/Api/Liveb/livebadd",map,"POST");
                                Log.e("lesson","Liveb/livebadd  result is "+result);
                                if (result!=null){
                                    JSONObject res = new JSONObject(result);
                                    // The message is read before the code is checked so that the
                                    // failure branch can show the server's own text.
                                    final String msg = res.getString("message");
                                    if (res.getInt("code")==200){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CreateBroadcastActivity.this,"创建成功",Toast.LENGTH_SHORT).show();
                                                // The screen closes only after a 200 response; on
                                                // any other outcome the user stays on the form and
                                                // can retry.
                                                finish();
                                            }
                                        });
                                    }
                                    else{
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CreateBroadcastActivity.this,msg,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    showToastOnUi("创建失败，请重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToastOnUi("创建失败，请重试");
                            }
                        }
                    }.start();
                }
                break;
        }
    }

    /**
     * Adapter for all three category lists; each row shows the map's "name", and the row id is
     * simply its position.
     */
    class TypeListAdapter extends BaseAdapter{
        int current_postion=-1;
        int which = 0;
        Context context;
        private ArrayList<HashMap<String, String>> data;
        private LayoutInflater layoutInflater;
        public TypeListAdapter(Context context, ArrayList data) {
            this.context=context;
            this.data = data;
            this.which = which;
            this.current_postion=current_postion;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int item) {
            return data.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        //adapter的核心代码
        //这部分的代码相当于一个模板，ListView中的每一行都是据此有规律产生
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused.
            View v = layoutInflater.inflate(R.layout.item_type_layout, null);
            LinearLayout layout = v.findViewById(R.id.view);
            TextView tv=v.findViewById(R.id.tv_gridView_item);
            tv.setText("" + data.get(position).get("name"));

            return v;
        }
    }

    /**
     * Builds one dialog with three lists where each click fills the next level: the first click
     * loads the second list, the second click loads the third, and only the third commits roleCid
     * and the label text.
     */
    void showChooseClassType(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View v= LayoutInflater.from(this).inflate(R.layout.all_type_select_layout, null);
        final ListView type1 = (ListView) v.findViewById(R.id.first_types);
        final ListView type2 = (ListView) v.findViewById(R.id.second_types);
        final ListView type3 = (ListView) v.findViewById(R.id.third_types);
        // The custom view is put on the dialog's window only after show(), where it replaces the
        // AlertDialog's own content.
        final Dialog dialog = builder.create();
        type1.setAdapter(new TypeListAdapter(CreateBroadcastActivity.this, mData));
        type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Children are found through the clicked row's cid in the second-level map; the
                // row's name is kept until the final pick.
                final ArrayList<HashMap<String,String>> type2Data= mSecondDataMapList.get(mData.get(position).get("cid"));
                type1_name = mData.get(position).get("name");
                type2.setAdapter(new TypeListAdapter(CreateBroadcastActivity.this,type2Data));
                type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final ArrayList<HashMap<String,String>> type3Data= mThirdDataMapList.get(type2Data.get(position).get("cid"));
                        type2_name = type2Data.get(position).get("name");
                        type3.setAdapter(new TypeListAdapter(CreateBroadcastActivity.this,type3Data));
                        type3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only this third-level click changes roleCid, so closing the
                                // dialog earlier keeps whatever category was chosen before.
                                roleCid = type3Data.get(position).get("cid");
                                type3_name = type3Data.get(position).get("name");
                                // The outer-class prefix is needed because these ListView locals
                                // shadow the TextView fields with the same names.
                                CreateBroadcastActivity.this.type1.setText(type1_name);
                                CreateBroadcastActivity.this.type2.setText(type2_name);
                                CreateBroadcastActivity.this.type3.setText(type3_name);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
        dialog.getWindow().setContentView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; a result with no Intent is ignored, which leaves
        // pic_path unchanged.
        if(requestCode==REQUEST_ALBUM1&&data!=null){
            String appid="YOUR_APPID";
            String region="ap-beijing";
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(appid,region)
                    .setDebuggable(true)
                    .builder();
            URL url = null;
            try {
                // Endpoint that hands out temporary signing credentials; if the URL is malformed,
                // url stays null.
                url = new URL("https://203.0.113.1:5000/sign");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The session credential provider gets its credentials by sending a GET request to
            // that endpoint.
            QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(
                    new HttpRequest.Builder<String>()
                            .url(url)
                            .method("GET")
                            .build());
            CosXmlService cosXml = new CosXmlService(this,serviceConfig,credentialProvider);
            ArrayList<String> tmpResult = data.getStringArrayListExtra("picker_result");
            String picturePath = tmpResult.get(0);
            Log.e("lesson","picturePath:"+picturePath);
            if (requestCode==REQUEST_ALBUM1){
                // The preview is shown before the upload starts, so the image appears even if the
                // upload later fails.
                pic.setImageBitmap(CommonUtils.getimage(picturePath));
                UploadService.ResumeData uploadData = new UploadService.ResumeData();
                uploadData.bucket = "YOUR_BUCKET-YOUR_APPID";//存储桶名称，由bucketname-appid 组成
                uploadData.cosPath =phone+System.currentTimeMillis()/1000+".588177" + "userimg";//对象在存储桶中的位置，即称对象键.
                uploadData.srcPath = picturePath;//本地文件的绝对路径
                TransferConfig transferConfig = new TransferConfig.Builder().build();
                TransferManager transferManager = new TransferManager(cosXml, transferConfig);
                String bucket = "YOUR_BUCKET"; //存储桶
                // The key joins the phone and the current epoch seconds; phone "u1" at second 1000
                // gives "/user/u11000userimg.jpg", so two uploads from one phone in the same
                // second get the same key.
                String cosPath = "/user/" + phone+System.currentTimeMillis()/1000  + "userimg.jpg";//对象在存储桶中的位置，即称对象键.
                String srcPath =picturePath;//本地文件的绝对路径
                String uploadId = null;//若存在初始化分块上传的UploadId，则赋值对应的uploadId值用于续传，否则，赋值null
                COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath,srcPath, uploadId);
//设置上传进度回调
                cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
                    @Override
                    public void onProgress(long complete, long target) {
                        // Percentage of bytes sent; 512 of 2048 gives 25.
                        float progress = 1.0f * complete / target * 100;
                        Log.d("lesson", String.format("progress = %d%%", (int)progress));
                    }
                });
//设置返回结果回调
                cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        Log.d("lesson", "Success: " + result.printResult());
                        Log.e("lesson", "result accessUrl is "+result.accessUrl);
                        Log.e("lesson", "result httpMessage is "+result.httpMessage);
                        // This callback arrives from the SDK, and storing the key here is what
                        // unblocks confirm.
                        pic_path = cosPath;
                    }
                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                        // One of the two exceptions is expected to carry the cause; the client
                        // exception is shown when present, and the service exception otherwise.
                        Log.d("lesson", "Failed: " +  (exception == null ? serviceException.getMessage() : exception.toString()));
                        // A failed upload clears any earlier key, so the form cannot be submitted
                        // with a stale image.
                        pic_path = "";
                        showToastOnUi("图片上传失败，请重试");
                    }
                });
//设置任务状态回调, 可以查看任务过程
                cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
                    @Override
                    public void onStateChanged(TransferState state) {
                        Log.d("lesson", "Task state:" + state.name());
                    }
                });
            }
        }
    }
}
