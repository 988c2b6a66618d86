/*
 * Shows one image fetched from the server. startActivity opens the screen with an Intent that
 * carries no extras, and onCreate sets the layout, the title and the image view before getCode
 * runs. getCode asks HttpRequests for a reply string and has Glide load that reply's img value
 * into the image view. A failed request shows the error message through mToast instead.
 */
package com.talbefen.lessononline.core.sell.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;
import com.talbefen.lessononline.https.BaseCallBackListener;
import com.talbefen.lessononline.https.HttpRequests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推广二维码（SharesaleCcc/share_samllc_QrCode，result.img 为二维码图片地址）
 */
public class CodeActivity extends BaseActivity {

    /**
     * Assigned in onCreate before getCode is called, because the success callback loads the image
     * into it and would fail if it were still null.
     */
    private ImageView codeImageView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        ((TextView) findViewById(R.id.title_name)).setText("我的二维码");
        codeImageView = (ImageView) findViewById(R.id.activity_code_imageView);
        getCode();
    }

    private void getCode() {
        HttpRequests.getInstance().requestCode(new BaseCallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // getString throws JSONException when the reply is not a JSON object or has no
                    // img key at its top level; the catch below only prints the stack trace, so
                    // the image view stays empty.
                    String img = new JSONObject(response).getString("img");
                    // Glide.with on the activity ties this load to the activity's lifecycle.
                    Glide.with(CodeActivity.this).load(img).into(codeImageView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                mToast.showShortToast(message);
            }
        });
    }
}
