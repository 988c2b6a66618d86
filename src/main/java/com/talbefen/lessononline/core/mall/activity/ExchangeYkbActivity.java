/*
 * Shows a form screen. onCreate inflates the layout, init looks up the views and registers click
 * listeners, and the score extra from the launching Intent is written into the integral text. init
 * has to run before that line, because the view fields stay null until it does. In onClick, the
 * back image finishes the activity.
 */
package com.talbefen.lessononline.core.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.base.BaseActivity;

public class ExchangeYkbActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView integral;
    private TextView quantity;
    private TextView amount;
    private EditText number;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ykb_exchange);
        init();
        // When the Intent carries no score extra, getStringExtra returns null, and setText shows
        // empty text.
        integral.setText(getIntent().getStringExtra("score"));


    }

    private void init(){
        back = (ImageView)findViewById(R.id.back);
        integral = (TextView)findViewById(R.id.integral);
        quantity = (TextView)findViewById(R.id.quantity);
        amount = (TextView)findViewById(R.id.amount);
        number = (EditText)findViewById(R.id.number);
        confirm = (Button)findViewById(R.id.confirm);
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
