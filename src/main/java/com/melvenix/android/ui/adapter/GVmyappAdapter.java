/*
 * Backs a grid of the user's apps, where each cell shows an icon and a name and has a button whose
 * image reflects whether the app is on the home page. setDatas keeps the caller's lists by
 * reference rather than copying them, so later changes the caller makes to those lists show up the
 * next time the grid redraws. A tap on the button is passed to the listener with the position, the
 * model and the row's ViewHolder, so the listener can change that cell's button directly without
 * rebinding the whole grid.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PortalModel;

import java.util.ArrayList;
import java.util.List;

public class GVmyappAdapter extends BaseAdapter {
	private Context context;
	private List<PortalModel> homePortalModels = new ArrayList<PortalModel>();
	private int hidePosition = -1;
	private OnClickListener mItemClickListener;
	private List<PortalModel> shortcutportalModels = new ArrayList<PortalModel>();

	public GVmyappAdapter(Context context) {
		super();
		this.context = context;

	}

	public void setDatas(List<PortalModel> homePortalModel, List<PortalModel> shortcutportalModels) {
		// The list is stored as given, so getCount and getView read whatever the caller later puts
		// in it.
		this.homePortalModels = homePortalModel;
		this.shortcutportalModels=shortcutportalModels;
	}

	public OnClickListener getmItemClickListener() {
		return mItemClickListener;
	}

	public void setmItemClickListener(OnClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public List<PortalModel> getDatas() {
		return homePortalModels;
	}

	@Override
	public int getCount() {
		// Returns the full size with no upper limit, unlike the capped home and edit lists.
		return homePortalModels.size() != 0 ? homePortalModels.size() : 0;
	}

	@Override
	public PortalModel getItem(int position) {

		return homePortalModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.homepage_my_app_gv, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A numeric default drawable id is parsed and shown as a local resource, and any other
		// entry loads its remote logo with a placeholder.
		if (homePortalModels.get(position).getDefaultDrawableId() != null) {
			int defualtImageId = Integer.parseInt(homePortalModels.get(position).getDefaultDrawableId());
			ImageLoaderUtils.displayDrawableCommonRadixAvatar(
					context, defualtImageId, holder.ic_app_ico, R.drawable.app_img_app_normal_v8);
		} else {
			ImageLoaderUtils.displayV8AppIconStyle(MelvenixApplication.getContext(),
					homePortalModels.get(position).getAppLogo(),holder.ic_app_ico,R.drawable.app_img_app_normal_v8,R.drawable.app_img_app_normal_v8,true);
			
		}
		holder.ic_app_name.setText(homePortalModels.get(position).getAppName());
		// “添加应用”项不显示按钮
		if(!homePortalModels.get(position).getAppName().equals(MelvenixApplication.getContext().getString(R.string.add_application))){
			holder.local_del_btn.setVisibility(View.VISIBLE);
		}else{
			// The "add application" cell keeps the button's space but hides it, so the layout of
			// the cells stays even.
			holder.local_del_btn.setVisibility(View.INVISIBLE);
		}
		
		// getHomeApp() of 0 selects add_homeapp_normal, and any other value selects
		// add_homeapp_norma, so the image follows the model's home-page flag on every bind.
		if(homePortalModels.get(position).getHomeApp()==0){
			holder.local_del_btn.setImageResource(R.drawable.add_homeapp_normal);
		}else{
			holder.local_del_btn.setImageResource(R.drawable.add_homeapp_norma);
		}
		
		// Gives the anonymous click listener a final reference to this row's holder, which it
		// passes on.
		final ViewHolder holder1=holder;
		holder.local_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passing the holder lets the receiver update local_del_btn, for example its
				// image, for just this cell.
				mItemClickListener.onItemDeleteClick(position,	homePortalModels.get(position),holder1);
			}
		});
		return convertView;
	}

	/**
	 * Public so that outside listeners can accept it through onItemDeleteClick.
	 */
	public class ViewHolder {
		ImageView local_del_btn, ic_app_ico;
		TextView ic_app_name;

		public ViewHolder(View view) {
			local_del_btn = (ImageView) view.findViewById(R.id.local_del_btn);
			ic_app_ico = (ImageView) view.findViewById(R.id.ic_app_ico);
			ic_app_name = (TextView) view.findViewById(R.id.ic_app_name);
		}

	}

	public interface OnClickListener {
		public void onItemClick(int position, PortalModel homePortalModels);

		public void onItemDeleteClick(int position, PortalModel homePortalModels,ViewHolder holder);

		public void onItemLongClick(int position, PortalModel homePortalModels);
	}

}
