/*
 * Shows a bottom-anchored popup where the user picks a star rating and types a comment. The
 * constructor inflates the layout, sizes and configures the PopupWindow, then wires the views, and
 * show() toggles it over the anchor view. Confirm checks both inputs with a toast. Once both are
 * filled, it passes score and text to the registered OnCommentClickListener and then dismisses.
 */
package com.talbefen.lessononline.core.course.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talbefen.lessononline.R;
import com.talbefen.lessononline.utils.ScreenUtil;

public class CommentPopup implements View.OnClickListener{

    EditText inputEditText;
    TextView tipTextView;
    RatingBar ratingBar;

    private OnCommentClickListener onCommentListener;
    private PopupWindow popupWindow;
    private View anchor;
    private View view;
    private Activity context;

    public CommentPopup(Activity context, View view) {
        this.context = context;
        // The anchor only supplies the window for showAtLocation; the popup itself is always
        // placed at the bottom.
        this.anchor = view;

        this.view = LayoutInflater.from(context).inflate(R.layout.popup_comment, null);
        // Height uses integer math: a 1000px display gives 1000 / 3 = 333, times 2 = 666, then the
        // 15dp margin from dip2px is subtracted.
        popupWindow = new PopupWindow(this.view,ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtil.getDisplayHeight() / 3 * 2 - ScreenUtil.dip2px(15.0F));
        // A non-null background is set so the outside-touch setting below can dismiss the popup;
        // focusable lets the EditText receive the keyboard.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.CommentPopupWindowAnim);

        // initView reads this.view, so it must run after the inflate above.
        initView();
    }

    private void initView() {
        ratingBar = view.findViewById(R.id.popup_comment_ratingBar);
        tipTextView = view.findViewById(R.id.popup_comment_tip_textView);
        inputEditText = view.findViewById(R.id.popup_comment_input_editText);
        view.findViewById(R.id.popup_comment_cancel_imageView).setOnClickListener(this);
        view.findViewById(R.id.popup_comment_confirm_button).setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The float rating is truncated, so 3.5 stars shows the tip for 3; a value
                // matching no case leaves the previous tip unchanged.
                switch ((int) ratingBar.getRating()) {
                    case 0:
                        tipTextView.setText("请选择评分!");
                        break;
                    case 1:
                        tipTextView.setText("我要吐槽，差评!");
                        break;
                    case 2:
                        tipTextView.setText("勉强吧，不是太好!");
                        break;
                    case 3:
                        tipTextView.setText("一般般吧，中评!");
                        break;
                    case 4:
                        tipTextView.setText("课程还不错，比较满意，好评!");
                        break;
                    case 5:
                        tipTextView.setText("课程非常棒，五星好评!");
                        break;
                }
            }
        });
    }

    public void show() {
        // Calling show while visible dismisses instead, so it acts as a toggle.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM,0,0);
        }
    }

    public void setOnClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentListener = onCommentClickListener;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.popup_comment_cancel_imageView:
                popupWindow.dismiss();
                break;

            case R.id.popup_comment_confirm_button:

                // Validation order: a zero rating is reported first, then an empty comment;
                // whitespace-only text passes because isEmpty does not trim.
                if (ratingBar.getRating() == 0) {
                    Toast.makeText(context,"请对课程打分",Toast.LENGTH_SHORT).show();
                    break;
                }
                if (inputEditText.getText().toString().isEmpty()) {
                    Toast.makeText(context,"请填写评论",Toast.LENGTH_SHORT).show();
                    break;
                }
                // With no listener registered, confirm still dismisses and the input is dropped.
                if (null != onCommentListener) {
                    onCommentListener.onCommentClick(ratingBar.getRating(),inputEditText.getText().toString());
                }
                popupWindow.dismiss();
                break;
        }
    }

    public interface OnCommentClickListener{
        /**
         * comment receives the raw text typed into the input field.
         */
        void onCommentClick(float score,String comment);
    }
}
