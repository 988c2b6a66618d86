/*
 * Centered, full-width dialog that asks the user to confirm closing a demand. The confirm button
 * calls the callback given to the constructor, and each of the three wired views dismisses the
 * dialog after handling its click. The callback takes no arguments, so the radio group and input
 * field are only looked up here.
 */
package com.talbefen.lessononline.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.talbefen.lessononline.R;

public class DemandCloseDialog extends Dialog implements View.OnClickListener {

    private RadioGroup radioGroup;
    private EditText inputEditText;

    private OnConfirmClicked onConfirmClicked;

    /**
     * The callback must be non-null, because confirm calls it without a check.
     */
    public DemandCloseDialog(@NonNull Context context, OnConfirmClicked onConfirmClicked) {
        super(context, R.style.NormalDialog);
        this.onConfirmClicked = onConfirmClicked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_demand_close);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup = (RadioGroup) findViewById(R.id.dialog_demand_close_radioGroup);
        inputEditText = (EditText) findViewById(R.id.dialog_demand_close_input);

        findViewById(R.id.dialog_demand_close_cancel_imageView).setOnClickListener(this);
        findViewById(R.id.dialog_demand_close_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_demand_close_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel icon, cancel and confirm all arrive here; only confirm notifies, and dismiss runs
        // for all three, after the callback in the confirm case.
        switch (v.getId()) {
            case R.id.dialog_demand_close_confirm:
                onConfirmClicked.onConfirm();
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface OnConfirmClicked {
        void onConfirm();
    }
}
