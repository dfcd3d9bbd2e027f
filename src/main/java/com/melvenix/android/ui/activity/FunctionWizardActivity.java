/*
 * Shows a swipeable first-run guide with one page per image, each carrying two tip texts, and a
 * dot indicator that follows the swipe. The login button either just closes the guide, when it was
 * opened with the IfByUser extra, or routes the user onward and then closes it. It sends the user
 * home when a token and secret are stored, to login when a username is saved, and to registration
 * otherwise. Every resume also triggers a version check.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.ui.view.NaviIndicatorView;
import com.melvenix.android.update.CheckNewVersion;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;
import com.dornemex.emp.shell.ShellUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.util.ArrayList;
import java.util.List;

public class FunctionWizardActivity extends KDBaseActivity {
	public static final String BUNDLE_IFBYUSER = "IfByUser";
	ViewPager myPager;
	List<View> mListViews;
	View personView;
	View layout;
	int position = 0;
	LayoutInflater inflater;
	boolean is_share = true;
	NaviIndicatorView indicatorView;

	/**
	 * The page count comes from this array. The tips and tips2 string arrays must have at least as
	 * many entries, because instantiateItem indexes them by page.
	 */
	private final int[] images = { R.drawable.guide_img_guide_1,
			R.drawable.guide_img_guide_2, R.drawable.guide_img_guide_3,
			R.drawable.guide_img_guide_5,
			};

	private String[] tips;
	private String[] tips2;

	private Button mLoginBtn;

	private boolean ifByUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.function_wizard);
		tips = getResources().getStringArray(R.array.tips);
		tips2 = getResources().getStringArray(R.array.tips2);

		// The flag is read before the views are built, so the login button's behaviour is fixed
		// once the click handler later reads it.
		initIntentDatas(getIntent());

		// findViews must run before initValue, which sets the adapter on myPager.
		findViews();
		initListener();

		initValue();
		initAnimationView();
	}

	private void initIntentDatas(Intent it) {
		if (null != it) {
			ifByUser = it.getBooleanExtra(BUNDLE_IFBYUSER, false);
		}
	}

	private void initAnimationView() {
		indicatorView = (NaviIndicatorView) findViewById(R.id.animation_indicator_view);
		// The circle count matches the page count, so the indicator stays aligned with onScroll
		// positions.
		indicatorView.setCirclesCounts(images.length);
		indicatorView.setCircleRadius(getResources().getDimensionPixelSize(
				R.dimen.indicator_radius));
		indicatorView.setCircleStoken(getResources().getDimensionPixelSize(
				R.dimen.indicator_margin));
	}

	private void initValue() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		int length = images.length;
		if (mListViews == null)
			mListViews = new ArrayList<View>();
		// One page view is inflated per image. These same view objects are re-added whenever the
		// pager recreates a page.
		for (int i = 0; i < length; i++) {
			layout = inflater.inflate(R.layout.wizard_image_item, null);
			mListViews.add(layout);
		}

		mLoginBtn = (Button) findViewById(R.id.login);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When opened on request, the button simply returns to the caller without any
				// routing.
				if (ifByUser) {
					finish();
				} else {
					String username = AppSPConfigModule.getInstance().fetchString("login_user_name");
					
					// Both the token and the token secret must be non-empty to go straight to the
					// home check.
					if (StringUtils.hasText(UserPrefs
							.getToken())
							&& StringUtils.hasText(UserPrefs
									.getTokenSecret())) {

						RegisterFlowUtil.getInstance().checkForGotoHomeMainActivity(
								FunctionWizardActivity.this);
					} else if (!StringUtils.isBlank(username)) {
						ShellUtils.gotoXTLoginActivity(FunctionWizardActivity.this);
					} else {
						Intent it = new Intent(FunctionWizardActivity.this,
								ECRegisterActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
					// The guide closes after every routing branch, so Back does not return to it.
					finish();
				}
			}

		});

		myPager.setAdapter(new MyPagerAdapter(mListViews));
		myPager.setOnPageChangeListener(new myPageChangeListener());

	}

	private void findViews() {
		myPager = (ViewPager) findViewById(R.id.vPager);
	}

	private void initListener() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class myPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (indicatorView != null) {
				// The page index and fractional offset are passed through, so the dots move
				// smoothly during a partial swipe.
				indicatorView.onScroll(arg0, arg1);
			}
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		public void setData(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the data changes.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// Pages are removed only when there is more than one. Clearing the image first
			// releases the drawable while the view object stays in mListViews for reuse.
			if (getCount() > 1) {
				ImageView image = (ImageView) mListViews.get(arg1).findViewById(
						com.melvenix.lib.R.id.image);
				image.setImageResource(0);
				
				((ViewPager) arg0).removeView(mListViews.get(arg1));
			}
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			ImageView image = (ImageView) mListViews.get(arg1).findViewById(
					com.melvenix.lib.R.id.image);
			// The image is reloaded each time the page is created, since destroyItem cleared it.
			ImageLoaderUtils.displayDrawableImage(arg0.getContext(), images[arg1], image, 0,false);
			View tipsIv = mListViews.get(arg1).findViewById(R.id.iv_guide_tips1);
			// Only the first page keeps the extra tips image visible.
			if (0 != arg1)
				tipsIv.setVisibility(View.GONE);
			TextView tv1 = (TextView) mListViews.get(arg1).findViewById(R.id.tv_guide_tips1);
			TextView tv2 = (TextView) mListViews.get(arg1).findViewById(R.id.tv_guide_tips2);
			tv1.setText(tips[arg1]);
			tv2.setText(tips2[arg1]);
			((ViewPager) arg0).addView(mListViews.get(arg1));
			return mListViews.get(arg1);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view object itself, which instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The update check runs on every resume, including a return from a screen opened on top of
		// this one.
		CheckNewVersion.checkApk(MelvenixApplication.getContext());
	}
}
