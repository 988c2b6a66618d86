/*
 * Shows the budget and demand text handed over by the previous screen. On the trusteeship button
 * it uploads the chosen images plus any voice file through UploadUtil. When the upload reports
 * success, it splits the voice URL off the results and fills a DemandEntity from the intent
 * extras. It then posts the entity with HttpRequests and opens DemandCoderActivity with the
 * response as JSON.
 */
package com.talbefen.lessononline.core.demand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.entity.DemandEntity;
import com.talbefen.lessononline.entity.MessageEvent;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.https.response.DemandResponse;
import com.talbefen.lessononline.utils.UploadUtil;

import java.util.ArrayList;
import java.util.List;

public class DemandBudget2Activity extends BaseActivity implements View.OnClickListener, UploadUtil.OnUploadEvent {

    private ImageView back;
    private Button trusteeship;
    private TextView budget;
    private TextView earnest;
    private TextView demand;
    /**
     * Set only by getFileList; it tells onUploadSuccess whether the last result belongs to the
     * voice file.
     */
    private boolean haveVoice;
    /**
     * Read once in onCreate and reused for the display and for the DemandEntity, so both show the
     * same amount.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demand_budget2);
        init();
        Log.e("--xx-->", "onCreate: " + getIntent().getStringExtra("voice") );
        String content = getIntent().getStringExtra("content");

        money = getIntent().getStringExtra("money");
        // The same amount fills budget, earnest and the button label, e.g. money "50" shows as ¥50
        // in each.
        budget.setText("¥"+money);
        earnest.setText("¥"+money);
        demand.setText(content);
        trusteeship.setText("托管定金¥"+money+",吸引教师积极参与");
    }

    private void init() {
        back = findViewById(R.id.back);
        trusteeship = findViewById(R.id.trusteeship);
        budget = findViewById(R.id.budget);
        earnest = findViewById(R.id.earnest);
        demand = findViewById(R.id.demand);

        back.setOnClickListener(this);
        trusteeship.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.trusteeship:
                uploadImgs();
                break;
        }
    }

    private void uploadImgs() {
        // A new UploadUtil is made per tap, and this activity receives its success and failure
        // callbacks.
        UploadUtil uploadUtil = new UploadUtil(this);
        uploadUtil.setFileList(
                getFileList(getIntent().getStringArrayListExtra("img"), getIntent().getStringExtra("voice"))
        );
        uploadUtil.setOnUploadEvent(this);
        uploadUtil.start();
    }

    private List<String> getFileList(ArrayList<String> img, String voice) {
        // Images are copied first and the voice path is appended last, e.g. [a.jpg, b.jpg] plus
        // voice v.amr gives [a.jpg, b.jpg, v.amr]; the img extra must be non-null for the copy.
        List<String> files = new ArrayList<>(img);
        // An empty or null voice extra adds nothing and leaves haveVoice false.
        if (!TextUtils.isEmpty(voice)) {
            haveVoice = true;
            files.add(voice);
        }
        return files;
    }

    /**
     * Joins with commas and no trailing comma: [x, y, z] becomes "x,y,z"; a null or empty list
     * gives an empty string.
     */
    private String getImgString(List<String> imgList) {
        if (null == imgList || imgList.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < imgList.size(); i++) {
            builder.append(imgList.get(i));
            if (i != imgList.size() - 1)
                builder.append(",");
        }
        Log.e("--xx-->", "getImgString: " + builder );
        return builder.toString();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Event MESSAGE_DEMAND_RELEASE with obj1 "0" closes this screen; obj1 must be non-null.
        if (event.what == MessageEvent.MESSAGE_DEMAND_RELEASE) {
            if (event.obj1.equals("0")) finish();
        }
    }

    @Override
    public void onUploadSuccess(List<String> resultList) {

        String voicePath = null;
        // Relies on the results following the order getFileList built, so the last entry is the
        // voice URL; removing it leaves only image URLs for getImgString.
        if (resultList.size() > 0 && haveVoice) {
            voicePath = resultList.get(resultList.size() - 1);
            resultList.remove(resultList.size() - 1);

        }
        // Except money, every field comes straight from this activity's intent, so the previous
        // screen must forward those extras.
        DemandEntity demandEntity = new DemandEntity();
        demandEntity.setCateid(getIntent().getStringExtra("cateid"));
        demandEntity.setStarttime(getIntent().getStringExtra("starttime"));
        demandEntity.setEndtime(getIntent().getStringExtra("endtime"));
        demandEntity.setMoney(money);
        demandEntity.setContent(getIntent().getStringExtra("content"));
        demandEntity.setVoice(voicePath);
        demandEntity.setVoice_time(getIntent().getStringExtra("voice_time"));
        demandEntity.setImage(getImgString(resultList));
        // On success the whole response is serialised to JSON and passed as the subresult extra;
        // on error only the server message is toasted and the screen stays open.
        HttpRequests.getInstance().requestDemand(demandEntity, new BaseCallBackListener<DemandResponse>() {
            @Override
            public void onSuccess(DemandResponse response) {
                Intent intent = new Intent(DemandBudget2Activity.this, DemandCoderActivity.class);
                intent.putExtra("subresult", JSONObject.toJSONString(response));
                startActivity(intent);
            }

            @Override
            public void onError(String code, String message) {
                mToast.showShortToast(message);
            }
        });
    }

    @Override
    public void onUploadFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
        // On any upload failure the flow stops here, and no demand request is sent.
        mToast.showShortToast("上传失败");
    }
}
