/*
 * Lets the user edit their avatar, nickname, gender, birthday and address, starting from the
 * values cached in MyApplication.getUserInfo(). Picking an avatar shows it at once and starts an
 * upload; the stored path lands in head_pic_path, and the uploading flag blocks saving until the
 * upload ends. Saving first sends the nickname, but only if it changed, and then calls saveInfo
 * for the other fields. After the server accepts, the cached user info is updated and the screen
 * closes.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.core.home.activity.PhotoPickerActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;
import com.talbefen.lessononline.utils.CommonUtils;
import com.talbefen.lessononline.utils.UploadUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

// 修改个人信息：头像、昵称、性别、生日、地址
public class ChangeUserinfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the photo picker launch; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_ALBUM = 2;

    ImageView head_pic;
    EditText user_name, address;
    TextView gender, birthday;

    /**
     * Index order matters: showSexChooseDialog maps the current text "男" to index 1 and anything
     * else, including an empty text, to index 0. The chosen index is written back as
     * sexArry[which].
     */
    private String[] sexArry = new String[]{"女", "男"};
    // 新头像上传后的存储路径，未换头像时为 null（不提交）
    private String head_pic_path;
    // 头像是否正在上传
    private volatile boolean uploading;

    /**
     * Fills every field from the cached user info. The avatar is loaded with Glide only when its
     * URL is non-empty; otherwise the layout's image stays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_userinfo);
        head_pic = (ImageView) findViewById(R.id.head_pic);
        user_name = (EditText) findViewById(R.id.user_name);
        gender = (TextView) findViewById(R.id.gender);
        birthday = (TextView) findViewById(R.id.birthday);
        address = (EditText) findViewById(R.id.address);
        head_pic.setOnClickListener(this);
        gender.setOnClickListener(this);
        birthday.setOnClickListener(this);
        findViewById(R.id.ensure).setOnClickListener(this);

        MyApplication.UserInfo userInfo = MyApplication.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.head_pic)) {
            Glide.with(this).load(userInfo.head_pic).into(head_pic);
        }
        user_name.setText(userInfo.username);
        gender.setText(userInfo.gender);
        birthday.setText(userInfo.birthday);
        address.setText(userInfo.address);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_pic:
                // The picker extras ask for max_num 1. This matches onActivityResult, which only
                // uses the first returned path.
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", false);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            case R.id.gender:
                showSexChooseDialog();
                break;
            case R.id.birthday:
                showDateDialog();
                break;
            case R.id.ensure:
                save();
                break;
        }
    }

    private void showSexChooseDialog() {
        // Pre-selects the entry that matches the gender text now shown, so the dialog opens on the
        // current value.
        new AlertDialog.Builder(this).setSingleChoiceItems(sexArry, "男".equals(gender.getText().toString()) ? 1 : 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gender.setText(sexArry[which]);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Opens the picker on today's date unless the birthday text parses as year-month-day. For
     * example, "1990-5-20" gives year 1990, month 4 (Calendar months start at 0) and day 20.
     * Parsing stops at the first bad part, so "1990-x-3" keeps year 1990 with today's month and
     * day.
     */
    private void showDateDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 已有生日格式为 年-月-日
        String[] days = birthday.getText().toString().split("-");
        // An empty birthday splits into a single empty string, which has length 1, so today's date
        // is used.
        if (days.length == 3) {
            try {
                year = Integer.parseInt(days[0]);
                month = Integer.parseInt(days[1]) - 1;
                day = Integer.parseInt(days[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The chosen date is written back without zero padding, for example 2000-3-7. The
        // split-and-parse step above reads that format back.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear从0开始
                birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, month, day).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code returns no usable data and is ignored.
        if (requestCode != REQUEST_ALBUM || data == null) {
            return;
        }
        ArrayList<String> pictures = data.getStringArrayListExtra("picker_result");
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        // Only the first picked path is used. It is shown as a local preview through
        // CommonUtils.getimage before the upload finishes.
        String picturePath = pictures.get(0);
        head_pic.setImageBitmap(CommonUtils.getimage(picturePath));
        UploadUtil uploadUtil = new UploadUtil(this);
        uploadUtil.setFile(picturePath);
        uploadUtil.setOnUploadEvent(new UploadUtil.OnUploadEvent() {
            @Override
            public void onUploadSuccess(List<String> resultList) {
                // Keeps the first uploaded path for saveInfo to submit. Clearing the flag
                // afterwards lets save() go ahead.
                head_pic_path = resultList.get(0);
                uploading = false;
            }

            @Override
            public void onUploadFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // On failure head_pic_path keeps its earlier value: null, or the path of a
                // previous successful upload. The failed image is therefore not submitted, even
                // though the preview already shows it.
                uploading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChangeUserinfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The flag is set before start(), so a callback that runs during start() leaves it cleared
        // instead of being overwritten afterwards.
        uploading = true;
        uploadUtil.start();
    }

    private void save() {
        // Refuses to save while an upload is running; otherwise head_pic_path could still hold the
        // old value.
        if (uploading) {
            Toast.makeText(this, "头像上传中，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is trimmed, so a name made only of spaces counts as empty and is rejected.
        final String name = user_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        // 昵称有变化时先改昵称，再保存其他信息
        if (name.equals(MyApplication.getUserInfo().username)) {
            saveInfo();
            return;
        }
        HttpRequests.getInstance().requestSaveName(name, new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The cached name is updated as soon as the name request succeeds. If saveInfo
                // then fails, a retry finds the name unchanged and goes straight to saveInfo.
                MyApplication.getUserInfo().username = name;
                saveInfo();
            }

            @Override
            public void onError(String error, String errorMessage) {
                Toast.makeText(ChangeUserinfoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the avatar path (null when no new avatar was uploaded), gender and birthday (null when
     * empty), and the trimmed address, which is sent even when empty.
     */
    private void saveInfo() {
        final String sex = gender.getText().toString();
        final String bir = birthday.getText().toString();
        final String addr = address.getText().toString().trim();
        // 空值不提交
        HttpRequests.getInstance().requestSaveInfo(head_pic_path, TextUtils.isEmpty(sex) ? null : sex,
                TextUtils.isEmpty(bir) ? null : bir, addr, new BaseCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Caches the values that were sent; an empty gender or birthday is cached
                        // as an empty string, not null.
                        MyApplication.UserInfo userInfo = MyApplication.getUserInfo();
                        userInfo.gender = sex;
                        userInfo.birthday = bir;
                        userInfo.address = addr;
                        try {
                            // Replaces the cached avatar only when the response's uImgURL is
                            // non-empty. A parse failure is only logged, and success is still
                            // shown before the screen closes.
                            String img = new JSONObject(data).optString("uImgURL");
                            if (!TextUtils.isEmpty(img)) {
                                userInfo.head_pic = img;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ChangeUserinfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String error, String errorMessage) {
                        Toast.makeText(ChangeUserinfoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
