/*
 * Builds a settings-style list row: the constructor finds each child view once by id, initAttars
 * then applies the CommonListItem attributes from XML, and the public setters change single parts
 * later. A setter called after initAttars overrides the XML value. Texts are read from the
 * attributes or passed to the setters, and blank values keep whatever text the layout already has.
 * mContext comes from BaseHolder and is used both for reading attributes and for image loading.
 */
package com.zenleMex.checkin.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class SingleHolder extends BaseHolder {
	private ImageView mLeftIcon;

	private TextView mLeftText;

	private TextView mCenterText;

	private ImageView mRightArrow;

	private ImageView mRightAvatar;

	private ImageView mRightIcon;

	private TextView mRightText;

	private View mNoticeCircle;

	private SwitchCompat mSwitchCompat;

    private View mLine;

	public SingleHolder(Context context, View view) {
		super(context);
		// Every later method uses these fields without a null check, so the layout passed in must
		// contain each of these ids.
		mLeftIcon = (ImageView) view.findViewById(R.id.left_icon);
		mRightArrow = (ImageView) view.findViewById(R.id.right_arrow);
		mLeftText = (TextView) view.findViewById(R.id.left_text);
		mCenterText = (TextView) view.findViewById(R.id.center_text);
		mRightText = (TextView) view.findViewById(R.id.right_text);
		mNoticeCircle = view.findViewById(R.id.notice_circle);
		mRightAvatar = (ImageView) view.findViewById(R.id.right_avatar);
		mRightIcon = (ImageView) view.findViewById(R.id.right_icon);
		mSwitchCompat = (SwitchCompat) view.findViewById(R.id.switch_call_remind);
        mLine = view.findViewById(R.id.line);
	}

	@Override
	public void initAttars(AttributeSet attributeSet) {
		// A null AttributeSet, as when the row is built in code, leaves every child exactly as the
		// layout defines it.
		if (attributeSet != null) {
			TypedArray array =
					mContext.obtainStyledAttributes(attributeSet, R.styleable.CommonListItem);
			if (array != null) {
				Drawable iconDraw =
						array.getDrawable(R.styleable.CommonListItem_left_icon);
				// An unset attribute reads as null or blank here, so the layout's own drawable and
				// text stay in place.
				if (iconDraw != null) {
					mLeftIcon.setImageDrawable(iconDraw);
				}
				String leftText =
						array.getString(R.styleable.CommonListItem_left_text);
				if (!StringUtils.isBlank(leftText)) {
					mLeftText.setText(leftText);
				}
				int leftIconH =
						array.getDimensionPixelSize(R.styleable.CommonListItem_left_icon_height, 0);
				// getDimensionPixelSize already returns pixels, so the value is applied as is. The 0
				// default means "leave the layout size alone".
				if(leftIconH != 0) {
					mLeftIcon.getLayoutParams().height = leftIconH;
				}
				int leftIconW =
						array.getDimensionPixelSize(R.styleable.CommonListItem_left_icon_width, 0);
				// Same rule as the height: 0 means unset, so the layout width is kept.
				if(leftIconW != 0) {
					mLeftIcon.getLayoutParams().width = leftIconW;
				}

				String centerText =
						array.getString(R.styleable.CommonListItem_center_text);
				// Center text is the only text hidden when missing; blank left and right text
				// simply keep the layout's text.
				if (!StringUtils.isBlank(centerText)) {
					mCenterText.setText(centerText);
				} else {
					mCenterText.setVisibility(View.GONE);
				}
				String rightText =
						array.getString(R.styleable.CommonListItem_right_text);
				if (!StringUtils.isBlank(rightText)) {
					mRightText.setText(rightText);
				}
				// Visibility defaults differ: the avatar, right icon and switch are hidden unless
				// set true, while the left icon and arrow are shown unless set false.
				boolean isShowRightAvatar = array.getBoolean(R.styleable.CommonListItem_show_right_avatar, false);
				if (isShowRightAvatar) {
					mRightAvatar.setVisibility(View.VISIBLE);
				} else {
					mRightAvatar.setVisibility(View.GONE);
				}
				boolean isShowRightIcon = array.getBoolean(R.styleable.CommonListItem_show_right_icon, false);
				if (isShowRightIcon) {
					mRightIcon.setVisibility(View.VISIBLE);
				} else {
					mRightIcon.setVisibility(View.GONE);
				}
				boolean isShowLeftIcon = array.getBoolean(R.styleable.CommonListItem_show_left_icon, true);
				if (isShowLeftIcon) {
					mLeftIcon.setVisibility(View.VISIBLE);
				} else {
					mLeftIcon.setVisibility(View.GONE);
				}
				float leftTextSize =
						array.getDimensionPixelSize(R.styleable.CommonListItem_left_text_size, 0);
				if (leftTextSize != 0) {
					// COMPLEX_UNIT_PX stops a second scaling: a 14sp attribute on a 3x screen
					// arrives as 42 pixels, and passing 42 with the default sp unit would draw it
					// at 126 pixels.
					mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,leftTextSize);
				}
				boolean isShowRightArrow = array.getBoolean(R.styleable.CommonListItem_show_right_arrow, true);
				if (isShowRightArrow) {
					mRightArrow.setVisibility(View.VISIBLE);
				} else {
					mRightArrow.setVisibility(View.GONE);
				}
				boolean isShowSwitchButton = array.getBoolean(R.styleable.CommonListItem_show_switch_button, false);
				if (isShowSwitchButton) {
					mSwitchCompat.setVisibility(View.VISIBLE);
				} else {
					mSwitchCompat.setVisibility(View.GONE);
				}

				int rightTextColor =
						array.getColor(R.styleable.CommonListItem_right_text_color, 0);
				// A color of 0, which is fully transparent, cannot be told apart from an unset
				// attribute and so is never applied.
				if(rightTextColor != 0){
					mRightText.setTextColor(rightTextColor);
				}
				int LeftTextColor =
						array.getColor(R.styleable.CommonListItem_left_text_color, 0);
				if(LeftTextColor != 0){
					mLeftText.setTextColor(LeftTextColor);
				}
                boolean isShowLine = array.getBoolean(R.styleable.CommonListItem_show_line, false);
                // Only turns the divider on; when the flag is false the layout's own visibility
                // for the line is left untouched.
                if(isShowLine){
                    mLine.setVisibility(View.VISIBLE);
                }
				// Recycling hands the TypedArray back to the system, so it must come after the
				// last read.
				array.recycle();
			}
		}
	}
	/**
	 * 设置左边图标的显示隐藏
	 * 
	 * @param visibility
	 */
	public void setLeftIconVisibility(int visibility) {
		mLeftIcon.setVisibility(visibility);
	}

	/**
	 * 设置左侧图标
	 * 
	 * @param url
	 */
	public void setLeftIcon(String url) {
		// No placeholder drawable is passed here, unlike the right avatar load.
		ImageLoaderUtils.displayImageCircle(mContext, url, mLeftIcon);
	}

	/**
	 * 设置左边文字
	 * 
	 * @param str
	 */
	public void setLeftText(String str) {
		// Blank input is ignored, so this method cannot clear the text; the previous text stays.
		if (!StringUtils.isBlank(str)) {
			mLeftText.setText(str);
		}
	}

	/**
	 * 设置左边文字
	 * 
	 * @param str
	 */
	public void setLeftText(@StringRes int str) {
		// The resource is resolved to a string first, and the same blank rule then applies.
		setLeftText(AndroidUtils.s(str));
	}

	/**
	 * 设置左边字体大小
	 * 
	 * @param textSize
	 */
	public void setLeftTextSize(int unit,float textSize) {
		mLeftText.setTextSize(unit,textSize);
	}

	/**
	 * 设置右边文字
	 * 
	 * @param str
	 */
	public void setRightText(String str) {
		if (!StringUtils.isBlank(str)) {
			mRightText.setText(str);
		}
	}

	/**
	 * 设置右边文字
	 * 
	 * @param str
	 */
	public void setRightText(@StringRes int str) {
		setRightText(AndroidUtils.s(str));
	}

	/**
	 * 设置右边字体大小
	 * 
	 * @param textSize
	 */
	public void setRightTextSize(int unit,float textSize) {
		mRightText.setTextSize(unit,textSize);
	}

	/**
	 * 右侧文字显示隐藏
	 * 
	 * @param visibility
	 */
	public void setRightTextVisibility(int visibility) {
		mRightText.setVisibility(visibility);
	}

	public String getRightTextString() {
		// Surrounding whitespace is trimmed, so "  5 " comes back as "5".
		return mRightText.getText().toString().trim();
	}

	/**
	 * Gives callers the view itself for anything the setters do not cover.
	 */
	public TextView getRightText() {
		return mRightText;
	}

	/**
	 * 右侧文字颜色
	 * 
	 * @param color
	 */
	public void setRightTextColor(int color) {
		mRightText.setTextColor(color);
	}

	/**
	 * 右侧箭头显示隐藏
	 * 
	 * @param visibility
	 */
	public void setRightArrowVisibility(int visibility) {
		mRightArrow.setVisibility(visibility);
	}

	public void setRightArrowBackgroud(int resId) {
		// A hidden arrow is shown first, so passing a background is enough to make it appear.
		setRightArrowVisibility(View.VISIBLE);
		mRightArrow.setBackgroundResource(resId);
	}

	/**
	 * 设置右侧图标
	 * 
	 * @param url
	 */
	public void setRightIcon(String url) {
		// The image goes into mRightAvatar, not mRightIcon, shown circular with common_img_people
		// as the fallback drawable.
		ImageLoaderUtils.displayImageCircle(mContext, url, mRightAvatar,
				R.drawable.common_img_people);
	}

	/**
	 * 设置红点显示隐藏
	 * 
	 * @param visibility
	 */
	public void setNoticeCircleVisibility(int visibility) {
		mNoticeCircle.setVisibility(visibility);
	}

	public void setSwitchCheck(boolean check) {
		// setChecked notifies an OnCheckedChangeListener already set when the state changes, so to
		// set the state without a callback, call this before attaching one.
		mSwitchCompat.setChecked(check);
	}

	public void setSwitchOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listioner) {
		mSwitchCompat.setOnCheckedChangeListener(listioner);
	}

	public void setSwitchOnClickListener(
			View.OnClickListener listioner) {
		// A click listener runs only on taps, whereas the checked-change listener also runs on
		// setSwitchCheck calls.
		mSwitchCompat.setOnClickListener(listioner);
	}
	public boolean isSwitchChecked() {
		return mSwitchCompat.isChecked();
	}
}
