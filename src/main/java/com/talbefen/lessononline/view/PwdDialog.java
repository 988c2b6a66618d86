/*
 * Shows a centered, full-width dialog that holds a PwdEditText and watches its text. When the
 * field reaches exactly six characters, it hides the soft keyboard and passes the entered text to
 * the listener set through setOnInputCompletedListener. The listener is read only when the text
 * changes, so it can be set before or after the dialog is shown.
 */
package com.talbefen.lessononline.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.talbefen.lessononline.R;

public class PwdDialog extends Dialog {

    private PwdEditText pwdEditText;
    private OnInputCompletedListener onInputCompletedListener;

    public PwdDialog(@NonNull Context context) {
        super(context, R.style.share_dialog);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pwd);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The field is looked up in onCreate, so pwdEditText stays null until the dialog is first
        // created.
        pwdEditText = (PwdEditText) findViewById(R.id.dialog_pwd_input_editText);
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Typing the sixth character fires the callback. Deleting
                // one character and typing again brings the length back to 6, so it fires again.
                if (pwdEditText.length() == 6) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pwdEditText.getWindowToken(), 0);
                    // 回调
                    if (onInputCompletedListener != null) {
                        onInputCompletedListener.onInputComplete(pwdEditText.getText().toString());
                    }
                }
            }
        });
    }

    public void setOnInputCompletedListener(OnInputCompletedListener listener) {
        onInputCompletedListener = listener;
    }

    public interface OnInputCompletedListener {
        void onInputComplete(String pwd);
    }
}
