/*
 * Bottom, full-width dialog where the user enters a price for the demand whose id was given at
 * construction. On confirm the text is rounded to two decimals with ArithmeticUtils.round and
 * passed with the id to the listener. The dialog closes only if both steps complete without an
 * exception; otherwise it stays open and a toast asks for a valid price.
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
import android.widget.Toast;

import com.talbefen.lessononline.MyApplication;
import com.talbefen.lessononline.R;
import com.talbefen.lessononline.utils.ArithmeticUtils;

public class DemandPriceDialog extends Dialog implements View.OnClickListener {
    private EditText inputEditText;
    private OnDemandDialogEvent dialogEvent;
    private String demandId;

    public DemandPriceDialog(@NonNull Context context, String demandId) {
        super(context, R.style.NormalDialog);
        this.demandId = demandId;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_demand_price);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        inputEditText = (EditText) findViewById(R.id.dialog_demand_input_editText);

        findViewById(R.id.dialog_demand_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_demand_cancel_textView).setOnClickListener(this);
        findViewById(R.id.dialog_demand_confirm_textView).setOnClickListener(this);
    }

    /**
     * Without a listener the confirm button does nothing, not even dismiss.
     */
    public void setDialogEvent(OnDemandDialogEvent dialogEvent) {
        this.dialogEvent = dialogEvent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_demand_cancel:
                dismiss();
                break;
            case R.id.dialog_demand_cancel_textView:
                dismiss();
                break;
            case R.id.dialog_demand_confirm_textView:
                if (dialogEvent != null) {
                    try {
                        // Any exception thrown while rounding or inside the callback skips
                        // dismiss, so the user can correct the entry.
                        String price = ArithmeticUtils.round(inputEditText.getText().toString(), 2);
                        dialogEvent.onDemandEvent(demandId, price);
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyApplication.getInstance(), "请输入正确价格", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    public interface OnDemandDialogEvent {
        void onDemandEvent(String id, String price);
    }
}
