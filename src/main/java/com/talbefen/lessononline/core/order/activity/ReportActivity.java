/*
 * Lets the user file a report against an order: reasons from a string-array resource shown as a
 * three-column grid of checkable items, free-text content, one screenshot picked from the gallery
 * and a contact phone. The order id comes in as the "orderId" extra written by startActivity and
 * is read only when the report is sent. The commit button checks the inputs and stops at the first
 * empty one with a toast. Only when all are present is the screenshot uploaded through UploadUtil,
 * whose success callback sends the report through HttpRequests and closes the screen. imagePath is
 * shared state, set by the picker result and checked on commit.
 */
package com.talbefen.lessononline.core.order.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.talbefen.lessononline.utils.UploadUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 举报页面
 */
public class ReportActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, UploadUtil.OnUploadEvent {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.activity_report_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_report_content_editText)
    EditText contentEditText;
    @BindView(R.id.activity_report_imageView)
    ImageView reportImageView;
    @BindView(R.id.activity_report_phone_editText)
    EditText phoneEditText;

    /**
     * The adapter renders the same list object as data, so a click position from the adapter
     * indexes straight into data.
     */
    private BaseQuickAdapter<ReportEntity, BaseViewHolder> adapter;
    private List<ReportEntity> data;
    /**
     * Request code passed to the permission request when gallery access is missing.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Request code for the image selector; onActivityResult reacts only to this code.
     */
    protected static final int REQUEST_IMAGE = 201;
    /**
     * Local path of the chosen screenshot; null until a picture is picked, and commit refuses to
     * proceed while it is empty.
     */
    private String imagePath;

    /**
     * Launches the screen with the order id that onUploadSuccess later reads back from the intent.
     */
    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        titleName.setText("举报");
        // Runs after ButterKnife.bind because it uses the bound recyclerView.
        initDate();
    }


    /**
     * Builds one unchecked entity per resource string, in resource order. Each item's checkbox
     * click is routed through addOnClickListener to onItemChildClick with that item's position.
     */
    private void initDate() {
        data = new ArrayList<>();
        String[] tempData = getResources().getStringArray(R.array.report_content);
        for (String text : tempData) {
            ReportEntity entity = new ReportEntity();
            entity.setText(text);
            data.add(entity);
        }
        adapter = new BaseQuickAdapter<ReportEntity, BaseViewHolder>(R.layout.item_report, data) {
            @Override
            protected void convert(BaseViewHolder helper, ReportEntity item) {
                helper.setText(R.id.item_report_checkbox, item.getText());
                helper.addOnClickListener(R.id.item_report_checkbox);
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * Joins the text of every checked item, each followed by a comma: with reasons A, B, C and A
     * and C checked the result is "A,C,". With nothing checked it returns an empty string, which
     * the commit check treats as no type chosen.
     */
    private String getReportType() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked) {
                builder.append(data.get(i).getText()).append(",");
            }
        }
        Log.e("--xx-->", "getReportType: " + builder.toString());
        return builder.toString();
    }

    /**
     * 从相册中选择图片
     */
    private void pickImage() {
        // On API 16 and above without storage read access, this call only asks for the permission
        // and does not open the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString
                    (R.string.mis_permission_rationale), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // The selector is limited to one picture with the camera entry hidden, so the result
            // list holds a single path.
            int maxNum = 1;
            MultiImageSelector selector = MultiImageSelector.create();
            selector.showCamera(false);
            selector.count(maxNum);
            selector.multi();
            selector.start(this, REQUEST_IMAGE);
        }
    }

    //请求权限
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // If the user has declined before, a dialog explains why first; only its OK button
        // requests the permission, and Cancel just dismisses it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ReportActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the previous imagePath and preview
        // unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            //图片路径 List
            List<String> path = data.getStringArrayListExtra("select_result");
            // Takes the first path, the only one the one-picture limit allows.
            imagePath = path.get(0);
            Log.e("--xx-->", "onActivityResult: "+ imagePath );
            // The preview is loaded into the same ImageView that opens the picker, so tapping it
            // again replaces the screenshot.
            Glide.with(this).load(imagePath).into(reportImageView);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips only the model flag, so two taps on the same item return it to unchecked; the
        // adapter is not rebound.
        data.get(position).setChecked(!data.get(position).isChecked);
    }

    @OnClick(R.id.activity_report_imageView)
    public void onActivityReportImageViewClicked() {
        pickImage();
    }

    @OnClick(R.id.activity_report_commit_button)
    public void onActivityReportCommitButtonClicked() {
        // Checks run in the order type, content, screenshot, phone, and only the first missing one
        // is reported. TextUtils.isEmpty tests length only, so text made of spaces counts as
        // filled.
        if (TextUtils.isEmpty(getReportType())) {
            Toast.makeText(this, "请选择投诉类型", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contentEditText.getText().toString())) {
            Toast.makeText(this, "请填写投诉内容", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(this, "请上传截图", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
        } else {
            // A new uploader is built on each valid commit with this activity as its listener; the
            // report request is sent only from its success callback.
            UploadUtil uploadUtil = new UploadUtil(this);
            uploadUtil.setFile(imagePath);
            uploadUtil.setOnUploadEvent(this);
            uploadUtil.start();
        }
    }

    @Override
    public void onUploadSuccess(List<String> resultList) {
        // Type, content and phone are read again when the upload finishes, so edits made during
        // the upload are included. The screenshot is sent as its key in object storage.
        HttpRequests.getInstance().requestReport(getIntent().getStringExtra("orderId"), getReportType(), contentEditText.getText().toString(), resultList.get(0), phoneEditText.getText().toString(), new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                // The application context is used because finish() closes this activity right
                // after.
                Toast.makeText(MyApplication.getInstance(), "举报提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String code, String message) {
                // On a server error the screen stays open with all inputs kept, so the user can
                // commit again.
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onUploadFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        // A failed upload only shows a toast; no report is sent and the inputs stay as they are.
        Toast.makeText(this, "截图上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * One report reason and its checked state; getText returns an empty string instead of null.
     */
    private class ReportEntity {

        public String text;
        public boolean isChecked;

        public String getText() {
            return text == null ? "" : text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
