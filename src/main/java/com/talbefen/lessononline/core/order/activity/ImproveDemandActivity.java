/*
 * Screen where the user adds a text description, up to nine picked images and an optional voice
 * recording to an existing demand, identified by the demandId extra set in startActivity. Picked
 * image paths replace the contents of imagePaths, which the three-column grid adapter displays.
 * Recording goes through the shared AudioRecordUtil singleton from a dialog whose start button
 * text is the only record of whether recording is running. On confirm, a non-empty description
 * starts an UploadUtil run over the images plus the voice file. onUploadSuccess then hands the
 * result list to improve, which uses the haveVoice flag set during list building to split off the
 * last entry as the voice file before posting the demand update.
 */
package com.talbefen.lessononline.core.order.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.utils.AudioRecordUtil;
import com.talbefen.lessononline.utils.UploadUtil;
import com.talbefen.lessononline.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Implements UploadUtil.OnUploadEvent so the upload started from onViewClicked reports back to
 * this activity through onUploadSuccess or onUploadFail.
 */
public class ImproveDemandActivity extends BaseActivity implements UploadUtil.OnUploadEvent{


    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_demand_improve_input_editText)
    EditText inputEditText;
    @BindView(R.id.activity_demand_improve_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * The adapter holds the imagePaths list object itself, so loadAdpater changes that list in
     * place and then only notifies, rather than swapping in a new list.
     */
    private BaseQuickAdapter<String ,BaseViewHolder> adapter;
    /**
     * Local paths of the currently chosen images; it is created before the adapter in onCreate
     * because the adapter keeps this exact list reference.
     */
    private ArrayList<String> imagePaths;
    /**
     * Set by getFileList when a recording path exists, and read by improve to decide whether the
     * last uploaded entry is the voice file.
     */
    private boolean haveVoice;


    /**
     * The demandId extra put here is read back through getIntent in improve when the request is
     * sent.
     */
    public static void startActivity(Context context, String demandId){
        Intent intent = new Intent(context,ImproveDemandActivity.class);
        intent.putExtra("demandId",demandId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_improve);
        // Binding must come after setContentView so the annotated views exist; the bound view
        // fields are null until this call.
        ButterKnife.bind(this);


        titleName.setText("完善需求");
        titleText.setText("确定");

        imagePaths = new ArrayList<>();
        // Three columns per row, so the nine-image maximum fills three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_demand_img,imagePaths){
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each item is a local file path, which Glide loads into the cell's image view.
                Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.item_demand_imageView));
            }
        };
        recyclerView.setAdapter(adapter);

    }


    /**
     * Opens the recording dialog, where the start label's text acts as the state: 开始录音 means idle
     * and 结束录音 means a recording is running.
     */
    @OnClick(R.id.activity_demand_improve_voice)
    public  void onActivityDemandImproveVoiceClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View v = LayoutInflater.from(this).inflate(R.layout.sound_recording_dialog, null);

        builder.setView(v);
        final AlertDialog dialog = builder.show();
        final ImageView voiceImage = (ImageView) v.findViewById(R.id.dialog_demand_voice_image);


        final TextView cancle =  (TextView) v.findViewById(R.id.cancel);
        final TextView start = (TextView) v.findViewById(R.id.start);

        // Back press or an outside tap cancels the dialog through onCancel, so a running recording
        // is stopped here as well instead of being left open.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (start.getText().equals("结束录音")) {
                    stopRecord();
                }
            }
        });
        // Plain dismiss does not fire the cancel listener, so this button repeats the
        // running-recording check before closing the dialog.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (start.getText().equals("结束录音")) {
                    stopRecord();
                }
                dialog.dismiss();
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press starts recording and flips the label and image, so the next
                // press takes the stop branch.
                if (start.getText().equals("开始录音")){
                    startRecord();
                    start.setText("结束录音");
                    voiceImage.setImageResource(R.drawable.demand_voice_pic_on);

                }else if (start.getText().equals("结束录音")){
                    // The second press stops recording, reveals the voice row with the recorded
                    // duration, and makes that row replay the recorded file.
                    stopRecord();

                    voiceImage.setImageResource(R.drawable.demand_voice_pic_off);

                    Log.e("--xx-->", "onClick: "+AudioRecordUtil.getInstance().getAudioPath() );

                    // These lookups use the activity's findViewById rather than the dialog view v,
                    // because the voice row lives in the activity layout.
                    findViewById(R.id.demand_voice_layout).setVisibility(View.VISIBLE);
                    TextView textView = findViewById(R.id.include_demand_voice_time);
                    textView.setText(AudioRecordUtil.getInstance().getDuration()+"″");

                    findViewById(R.id.demand_voice_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The path is read at click time, so after a newer recording this row
                            // plays the newer file.
                            VoiceUtils.with(MyApplication.getInstance()).play(AudioRecordUtil.getInstance().getAudioPath());
                        }
                    });


                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.activity_demand_improve_image)
    public void onActivityDemandImproveImageClicked() {
        pickImage();
    }

    /**
     * An empty description only shows a toast. Otherwise the upload runs first, and the demand
     * request is sent only from onUploadSuccess, so a failed upload posts nothing.
     */
    @OnClick(R.id.title_text)
    public void onViewClicked() {
        if (TextUtils.isEmpty(inputEditText.getText().toString())){
            Toast.makeText(MyApplication.getInstance(),"请输入需求描述",Toast.LENGTH_SHORT).show();
        }else {
            UploadUtil util = new UploadUtil(this);
            // The upload list holds the picked images, followed by the recording path when one
            // exists; getFileList also sets haveVoice here.
            util.setFileList(getFileList(imagePaths,AudioRecordUtil.getInstance().getAudioPath()));
            util.setOnUploadEvent(this);
            util.start();
        }
    }

    /**
     * Example: with two images and a recording, imgs has three entries; the last becomes voicePath
     * and is removed from the caller's list, leaving two for getImgStr. Without haveVoice,
     * voicePath stays null and every entry is sent as an image.
     */
    private void improve(String content,List<String> imgs){
        String voicePath = null;
        if (imgs.size()>0&&haveVoice){
            voicePath = imgs.get(imgs.size()-1);
            imgs.remove(imgs.size()-1);
        }
        // The duration comes from AudioRecordUtil whether or not a recording was made. On success
        // the activity finishes; on error the server message is toasted and the screen stays open.
        HttpRequests.getInstance().requestDemandImprove(getIntent().getStringExtra("demandId"),
                content,voicePath,getImgStr(imgs),
                String.valueOf(AudioRecordUtil.getInstance().getDuration()), new BaseCallBackListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Toast.makeText(MyApplication.getInstance(),"需求提交成功",Toast.LENGTH_SHORT).show();
                        ImproveDemandActivity.this.finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        Toast.makeText(MyApplication.getInstance(),message,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Appends a comma after every entry: [a, b] gives "a,b," and an empty list gives an empty
     * string.
     */
    private String getImgStr(List<String> imgs){
        StringBuilder builder = new StringBuilder();
        for (String s : imgs) {
            builder.append(s).append(",");
        }
        return builder.toString();
    }


    /**
     * Without read permission, this method requests it under code 101 and returns without opening
     * the picker, so the user has to tap again after granting.
     */
    private void pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.mis_permission_rationale),
                        101);
                return;
            }
        }
        // Opens a multi-select picker capped at nine images with no camera entry; its result
        // arrives in onActivityResult under code 201.
        MultiImageSelector selector = MultiImageSelector.create();
        selector.showCamera(false);
        selector.count(9);
        selector.multi();
        selector.start(ImproveDemandActivity.this, 201);
    }


    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale is due, the permission is requested only after the user accepts the
        // explanation dialog; the cancel button just closes it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ImproveDemandActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's code 201 with RESULT_OK is handled, and the select_result list
        // replaces the current selection.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            ArrayList<String> imagePath = data.getStringArrayListExtra("select_result");
            loadAdpater(imagePath);

        }
    }

    /**
     * Clears and refills the list the adapter holds, so a new pick replaces the earlier images
     * instead of adding to them.
     */
    private void loadAdpater(ArrayList<String> paths) {
        Log.e("paths", JSONArray.toJSONString(paths));
        imagePaths.clear();
        imagePaths.addAll(paths);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadSuccess(List<String> resultList) {
        improve(inputEditText.getText().toString(),resultList);
    }

    @Override
    public void onUploadFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
        Toast.makeText(MyApplication.getInstance(),"上传失败",Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies img, so adding the voice path does not put it into imagePaths or the grid. A null or
     * empty voice path leaves haveVoice unchanged.
     */
    private List<String> getFileList(ArrayList<String> img,String voice){
        List<String> files = new ArrayList<>(img);
        if (!TextUtils.isEmpty(voice)){
            haveVoice = true;
            files.add(voice);
        }
        return files;
    }


    /*
     * 开始录音
     * */
    public void startRecord() {
        // Because the recorder is a singleton, the getAudioPath and getDuration calls elsewhere in
        // this class refer to the latest recording started here.
        AudioRecordUtil.getInstance().startRecord();
    }

    /*
     * 结束录音
     * */
    public void stopRecord() {
        // Reached from the dialog's stop branch, its cancel button and its cancel listener, each
        // only while the label shows a recording in progress.
        AudioRecordUtil.getInstance().stopRecord();
    }

}
