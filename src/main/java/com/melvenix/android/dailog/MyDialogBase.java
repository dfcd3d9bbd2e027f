/*
 * Inflates a fixed layout with a title, a message and two buttons, and lets callers fill them in.
 * setTitleAndContent sets the texts, and setButtons gives each button its text and click handler
 * through bind. Empty or null text hides its view, so the same class serves one-button and
 * two-button dialogs. The views are found once in the constructor and kept in protected fields for
 * subclasses.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The app's confirm dialog: a title, a message and up to two buttons; a button runs its
 * listener and closes the dialog. A button without text is hidden.
 */
public class MyDialogBase extends Dialog {

    /**
     * Receives the tapped button, so one listener can tell the two buttons apart.
     */
    public interface onBtnClickListener {
        void onBtnClick(View view);
    }

    protected TextView titleView;
    protected TextView contentView;
    protected LinearLayout extraLayout;
    protected Button leftBtn;
    protected Button rightBtn;

    public MyDialogBase(Context context) {
        super(context);
        // Requested before setContentView, because the window's features are fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_base);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        extraLayout = (LinearLayout) findViewById(R.id.dialog_extra);
        leftBtn = (Button) findViewById(R.id.dialog_btn_left);
        rightBtn = (Button) findViewById(R.id.dialog_btn_right);
    }

    public void setTitleAndContent(String title, String content) {
        titleView.setText(title);
        // Null or empty text uses GONE, which hides the title and frees its space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setButtons(String leftText, onBtnClickListener left, String rightText, onBtnClickListener right) {
        bind(leftBtn, leftText, left);
        bind(rightBtn, rightText, right);
    }

    private void bind(Button btn, String text, final onBtnClickListener listener) {
        btn.setText(text);
        // setButtons("", null, "OK", l) shows only the right button.
        btn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so a null listener still closes it.
                dismiss();
                if (listener != null) {
                    listener.onBtnClick(v);
                }
            }
        });
    }
}
