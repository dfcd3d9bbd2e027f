/*
 * Inflates the title bar layout into this Toolbar and keeps references to its buttons and title,
 * which the public methods then show, hide, fill and colour. Icon buttons get a word beside their
 * icon, found by the icon's drawable id in ICON_WORDS. The pop-up menu is built on first request
 * and passes each dismissal to whichever listener is set at that moment. The style methods
 * recolour the background and all texts together, and the status bar can then be given the same
 * colour.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.dailog.StatusPopUpWindow;
import com.melvenix.client.R;

/**
 * The screens' title bar: a Toolbar (screens may set it as their action bar) holding a left
 * (back) button, a close button, the title with its drop-down arrow, a right button and a
 * pop-up menu button.
 */
public class TitleBar extends Toolbar {

    /** The word beside each icon button's placeholder art. */
    private static final int[][] ICON_WORDS = {
            {R.drawable.selector_common_btn_menu, R.string.titlebar_menu},
            {R.drawable.selector_common_btn_eidt, R.string.footer_menu_compile},
            {R.drawable.selector_common_btn_create, R.string.titlebar_create},
            {R.drawable.selector_common_btn_job_refresh, R.string.titlebar_refresh},
            {R.drawable.selector_common_btn_more, R.string.more},
            {R.drawable.selector_common_btn_more1, R.string.more},
            {R.drawable.common_btn_more_normal, R.string.more},
            {R.drawable.common_btn_more_press, R.string.more},
            {R.drawable.selector_nav_btn_plus, R.string.titlebar_plus},
            {R.drawable.selector_nav_btn_mark_left, R.string.titlebar_mark},
            {R.drawable.btn_rcheng_icon, R.string.titlebar_schedule},
            {R.drawable.btn_rcheng_icon1, R.string.titlebar_schedule},
            {R.drawable.selector_nav_btn_back_light, R.string.titlebar_back},
            {R.drawable.selector_nav_btn_back_dark, R.string.titlebar_back},
    };

    private TextView btnLeft;
    private TextView btnClose;
    private TextView tvTitle;
    private View topCenter;
    private ImageView iconDownList;
    private TextView btnRight;
    private TextView btnPop;
    private StatusPopUpWindow popUpWindow;
    private PopupWindow.OnDismissListener popUpDismissListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero insets let the inflated layout run from edge to edge instead of leaving the
        // Toolbar's default start gap.
        setContentInsetsAbsolute(0, 0);
        setBackgroundResource(R.color.titlebar_bg);
        // Attaching to this view puts the layout's views inside the Toolbar, so the lookups below
        // search them. The layout must hold each id with the type it is cast to.
        LayoutInflater.from(context).inflate(R.layout.common_titlebar, this, true);
        btnLeft = (TextView) findViewById(R.id.titlebar_btn_left);
        btnClose = (TextView) findViewById(R.id.titlebar_btn_close);
        tvTitle = (TextView) findViewById(R.id.titlebar_title);
        topCenter = findViewById(R.id.titlebar_top_center);
        iconDownList = (ImageView) findViewById(R.id.titlebar_icon_down);
        btnRight = (TextView) findViewById(R.id.titlebar_btn_right);
        btnPop = (TextView) findViewById(R.id.titlebar_btn_pop);
    }

    /**
     * Returns the word of the first row whose icon matches. An icon not in the table gets an empty
     * string, which leaves the button with its icon alone.
     */
    private String wordOf(int iconResId) {
        for (int[] word : ICON_WORDS) {
            if (word[0] == iconResId) {
                return getContext().getString(word[1]);
            }
        }
        return "";
    }

    public void setTopTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTopTitle(String title) {
        tvTitle.setText(title);
    }

    public String getTopTitle() {
        return tvTitle.getText().toString();
    }

    public View getTopLeftBtn() {
        return btnLeft;
    }

    public TextView getTopRightBtn() {
        return btnRight;
    }

    public TextView getPopUpBtn() {
        return btnPop;
    }

    public TextView getBtn_close() {
        return btnClose;
    }

    /** The menu that the pop-up button opens; made on first use. */
    public StatusPopUpWindow getPopUpWindow() {
        // Built once and reused, so later calls return the same menu with whatever items it holds.
        if (popUpWindow == null) {
            popUpWindow = new StatusPopUpWindow(getContext());
            // The listener reads the field when the menu closes, so setPopUpDismissListener works
            // whether it is called before or after the menu is made. A null listener is simply
            // skipped.
            popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popUpDismissListener != null) {
                        popUpDismissListener.onDismiss();
                    }
                }
            });
        }
        return popUpWindow;
    }

    public void setPopUpDismissListener(PopupWindow.OnDismissListener listener) {
        popUpDismissListener = listener;
    }

    public void setLeftBtnStatus(int visibility) {
        btnLeft.setVisibility(visibility);
    }

    public void setRightBtnStatus(int visibility) {
        btnRight.setVisibility(visibility);
    }

    public void setPopUpBtnStatus(int visibility) {
        btnPop.setVisibility(visibility);
    }

    public void setTopCenterStatus(int visibility) {
        topCenter.setVisibility(visibility);
    }

    public void setIconDownListStatus(int visibility) {
        iconDownList.setVisibility(visibility);
    }

    public void setBtnClose(int visibility) {
        btnClose.setVisibility(visibility);
    }

    public void setLeftBtnIcon(int resId) {
        setLeftBtnIconAndText(resId, "");
    }

    public void setLeftBtnIconAndText(int resId, String text) {
        btnLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // An empty text falls back to the icon's word; setLeftBtnIcon always takes this path.
        btnLeft.setText(text.isEmpty() ? wordOf(resId) : text);
        btnLeft.setVisibility(View.VISIBLE);
    }

    public void setLeftBtnText(String text) {
        // Clears any icon so only the text remains.
        btnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnLeft.setText(text);
        btnLeft.setVisibility(View.VISIBLE);
    }

    public void setRightBtnIcon(int resId) {
        // The icon's word is set as the text, so an icon not in the table leaves the text empty.
        btnRight.setText(wordOf(resId));
        btnRight.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        btnRight.setVisibility(View.VISIBLE);
    }

    public void setRightBtnText(int resId) {
        setRightBtnText(getContext().getString(resId));
    }

    public void setRightBtnText(String text) {
        btnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btnRight.setText(text);
        btnRight.setVisibility(View.VISIBLE);
    }

    /** Takes a colour resource id (R.color.x) or a colour value. */
    public void setRightBtnTextColor(int colorOrResId) {
        int color = colorOrResId;
        // Resource ids of the app's own package have 0x7f in their top byte, as in 0x7f060012. A
        // value such as 0xFF000000 has another top byte and is used as it is.
        if (isResId(colorOrResId)) {
            try {
                color = ContextCompat.getColor(getContext(), colorOrResId);
            } catch (android.content.res.Resources.NotFoundException e) {
                // a colour value whose alpha byte is 0x7F is no resource, and is used as it is
            }
        }
        btnRight.setTextColor(color);
    }

    public void setRightBtnEnable(boolean enable) {
        btnRight.setEnabled(enable);
    }

    public void setPopUpBtnIcon(int resId) {
        btnPop.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // Unlike the left and right icon setters, this one leaves the button's visibility as it
        // is.
        btnPop.setText(wordOf(resId));
    }

    public void setTopLeftClickListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setTopRightClickListener(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    public void setTopPopClickListener(View.OnClickListener listener) {
        btnPop.setOnClickListener(listener);
    }

    /** Background from a colour resource; showLine draws a bottom line, lightStyle turns the texts white. */
    public void setTitleBgColorAndStyle(int colorResId, boolean showLine, boolean lightStyle) {
        setTitleBgARGBColorAndStyle(ContextCompat.getColor(getContext(), colorResId), showLine, lightStyle);
    }

    public void setTitleBgARGBColorAndStyle(int argb, boolean showLine, boolean lightStyle) {
        setBackgroundColor(argb);
        // One colour goes to every text view: white for the light style, otherwise the
        // titlebar_text colour resource.
        int text = lightStyle ? 0xFFFFFFFF : ContextCompat.getColor(getContext(), R.color.titlebar_text);
        btnLeft.setTextColor(text);
        btnClose.setTextColor(text);
        tvTitle.setTextColor(text);
        btnRight.setTextColor(text);
        btnPop.setTextColor(text);
        if (Build.VERSION.SDK_INT >= 21) {
            // The bottom line is an elevation shadow of 2 pixels, so before API 21 showLine has no
            // effect.
            setElevation(showLine ? 2 : 0);
        }
    }

    /** Gives the system status bar the title bar's colour. */
    public void setSystemStatusBg(Activity activity) {
        // Only a plain colour background can be copied, and status bar colouring needs API 21. In
        // every other case the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= 21 && getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            activity.getWindow().setStatusBarColor(((android.graphics.drawable.ColorDrawable) getBackground()).getColor());
        }
    }

    /** Turns the view a quarter to show an open menu, and back when closed. */
    public void showRotateView(View view, boolean open) {
        // Runs from 0 to 45 degrees about the view's centre when opening and back when closing.
        // Fill-after keeps the end angle once the 200 ms animation stops.
        RotateAnimation animation = new RotateAnimation(open ? 0 : 45, open ? 45 : 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private static boolean isResId(int value) {
        // The unsigned shift yields the top byte as 0 to 255; for example, 0x7f060012 >>> 24 is
        // 0x7f.
        return (value >>> 24) == 0x7f;
    }
}
