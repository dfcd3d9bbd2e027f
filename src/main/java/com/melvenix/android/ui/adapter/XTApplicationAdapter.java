/*
 * Backs a list of apps the user can pick, where each row shows an app's name and logo and a button
 * whose label and action depend on whether the app's id is in the locally added id list. Tapping
 * the row opens a detail screen. Tapping the button either launches an app that is already added
 * or stores a new one through the helper on a background thread. After a successful store, the
 * host screen finishes with RESULT_OK and the app id. The context is cast to Activity in every
 * click path, so it must be an Activity.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.ui.utils.PortalUtil;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.util.List;

/**
 * 选择常用应用的适配器
 */
public class XTApplicationAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private List<PortalModel> mPortalModel;
	
	/**
	 * Holds ids as strings; each row compares it against String.valueOf(getAppId()) to choose
	 * between the open and add behaviour.
	 */
	private List<String> mLocalAddedAppIds;
	
	/**
	 * Only used inside addAppToDatabase's background step to insert the chosen app.
	 */
	private XTAppChooseDaoHelper helper;
	
	/**
	 * Chooses which tracking event name an add reports.
	 */
	private boolean isfromSearchActivity;

	public XTApplicationAdapter(Context context, List<PortalModel> portalModel,List<String> localAddedAppIds,XTAppChooseDaoHelper helper, boolean isfromSearchActivity) {
		this.mContext = context;
		this.mPortalModel = portalModel;
		this.mLocalAddedAppIds = localAddedAppIds;
		this.helper = helper;
		this.isfromSearchActivity = isfromSearchActivity;
	}
	
	/**
	 * Replaces the reference only; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setPortalModels(List<PortalModel> portalModel) {
	    this.mPortalModel = portalModel;
	}

	public void setLocalAddedAppIds(List<String> localAddedAppIds) {
		this.mLocalAddedAppIds = localAddedAppIds;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for any position while the list is
		// null.
		return mPortalModel != null ? mPortalModel.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mPortalModel != null ? mPortalModel.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		final PortalModel portalModel = mPortalModel.get(position);
		final String appId = String.valueOf(portalModel.getAppId());
		
		PortalModelHolder portalModelHolder = null;
		// The holder is created once per inflated row and fetched from the tag on recycled rows,
		// so findViewById runs only at inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.act_application_list_item, null);
			portalModelHolder = new PortalModelHolder();
			portalModelHolder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			portalModelHolder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
			portalModelHolder.list_add_app_btn = (Button) convertView.findViewById(R.id.list_add_app_btn);
			convertView.setTag(portalModelHolder);
		} else {
			portalModelHolder = (PortalModelHolder) convertView.getTag();
		}
		 
		setPortalModelItem(portalModelHolder, portalModel);
		
		// Listeners are set again on every bind because a recycled row would otherwise keep the
		// click handler, and the captured model, of the position it showed before.
		convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (portalModel.getAppType() == 5) {
                    AppOperationsUtil.gotoPublicInfoActivity((Activity) mContext, portalModel.getPid());
                }else{
                    ActivityIntentTools.gotoAppDetailActivity((Activity) mContext, portalModel);
                }
            }});

		// The label is reset on every bind because a recycled button still carries the label of
		// its previous row.
		if (mLocalAddedAppIds != null && mLocalAddedAppIds.contains(appId)) {
			portalModelHolder.list_add_app_btn.setText(R.string.open);
		} else {
			portalModelHolder.list_add_app_btn.setText(R.string.add);
		}
		
		portalModelHolder.list_add_app_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (portalModel == null || !StringUtils.hasText(appId)) {
					return;
				}
				// Membership is checked again at click time, against the current list. An
				// installed package is launched directly. Otherwise three specific app ids go
				// through LightAppJump, and any other app gets an alert.
				if (mLocalAddedAppIds != null && mLocalAddedAppIds.contains(appId)) {
					if(StringUtils.hasText(portalModel.getPackageName()) 
						&& PortalUtil.getInstance(mContext).isAppInstalled(portalModel.getPackageName())) {
					    PortalUtil.getInstance(mContext).startActivity(portalModel.getPackageName(), portalModel.getAppType());
					} else if (!TextUtils.isEmpty(portalModel.getAppId()) && "1183995".equals(portalModel.getAppId())) {
				        LightAppJump.getLightAppTicketAndHr((Activity) mContext, portalModel);
					} else if (!TextUtils.isEmpty(portalModel.getAppId()) && "1186341".equals(portalModel.getAppId())) {
					    LightAppJump.getLightAppTicketAndHr((Activity) mContext, portalModel);
					} else if (!TextUtils.isEmpty(portalModel.getAppId()) && "11819547".equals(portalModel.getAppId())) {
					    LightAppJump.getLightAppTicketAndHr((Activity) mContext, portalModel);
					} else {
					    KLog.e("melvenix", "跳转到日程的url==="+portalModel.getAppDldURL());
					    AppOperationsUtil.showAlter((Activity) mContext, portalModel);
                    }
				} else {
					// For app type 5 the app is stored only when the public chat step reports
					// onSuccess. Other types are stored at once.
					if (portalModel.getAppType() == 5) {
						AppOperationsUtil.gotoPublicChatActivity((Activity) mContext, portalModel.getPid(), 2, new AppOperationsUtil.Callback() {

							@Override
							public void onSuccess(PersonDetail item) {
								addAppToDatabase(portalModel);
							}
						});
					}else{
					    addAppToDatabase(portalModel);
					}
					// The tracking event fires right after the add is started, before the insert
					// has finished.
					if(isfromSearchActivity){
                        //搜索页-添加应用
					    TrackUtil.traceEvent(mContext, "app_addby_search");
					}else{
                        //应用列表-+单击-添加应用
					    TrackUtil.traceEvent(mContext, "app_addby_list");
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * bulkInsert runs off the UI thread, and onPostExecute runs on it. onPostExecute hands the app
	 * id back as the result and closes the screen, so every completed add ends this screen.
	 */
	private void addAppToDatabase(final PortalModel portalModel) {
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                helper.bulkInsert(portalModel);
                return null;
            }
            
            protected void onPostExecute(Void result) {
                Intent intent = new Intent();
                intent.putExtra("app_id", String.valueOf(portalModel.getAppId()));
                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                ((Activity) mContext).finish();
            };
        });
	}
	
	private class PortalModelHolder{
		private TextView app_name;
		private ImageView app_icon;
		private Button list_add_app_btn;
	}

	/**
	 * The logo is loaded without caching and shows app_img_app_normal as its default image.
	 */
	private void setPortalModelItem(PortalModelHolder portalModelHolder, PortalModel portalModel) {
		String name = portalModel.getAppName();
		ImageLoaderUtils.displayImageNoCache(mContext, portalModel.getAppLogo(), portalModelHolder.app_icon, R.drawable.app_img_app_normal, null);
		portalModelHolder.app_name.setText(name);
	}
}
