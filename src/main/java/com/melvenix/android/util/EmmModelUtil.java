/*
 * Converts app records between PortalModel, the widget model and AppBean, and builds a
 * WidgetDownloadEvent from a widget model. Converting into the widget model also works out a local
 * zip path from the download URL and an unzip directory from the app id, and throws when the
 * download URL is null. App ids change form at the PortalModel boundary: a leading "99" becomes
 * the alphabetic prefix that widget ids use, and the reverse mapping turns it back. The list
 * helpers call the single-item conversions; the two helpers that build widget-model lists stop at
 * the first item that throws and return what they had converted up to that point.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.melvenix.android.dao.AppBean;
import com.melvenix.android.dao.AppCanWidgetModel;
import com.melvenix.android.event.WidgetDownloadEvent;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.emp.net.message.mcloud.DefaultLightAppResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmmModelUtil {
	
	/**
	 * 将包含应用中心的应用信息内容的AppCanWidgetModel模型数据转换为云之家中数据格式PortalModel
	 * */
	public static PortalModel appCanWidgetModelToPortalModel(AppCanWidgetModel widgetModel){
		PortalModel portalModel = new PortalModel();
		// A widget id that starts with the alphabetic prefix gets "99" in its place; any other id,
		// null included, is copied as it is.
		portalModel.setAppId(appCanIDToKdAppID(widgetModel.getAppId()));
		portalModel.setAppName(widgetModel.getAppName());
		portalModel.setAppLogo(widgetModel.getIconUrl());
		portalModel.setAppDldURL(widgetModel.getDownloadUrl());
		portalModel.setPackageName(widgetModel.getPackageName());
		portalModel.setAppClientVersion(widgetModel.getAppClientVersion());
		portalModel.setPortalType(1);
		portalModel.setAppNote(widgetModel.getAppDiscription());
		
		portalModel.setAppType(widgetModel.getAppType());
		// The package size is stored in the pid field as a decimal string;
		// getAppCanWidgetModelFromPortalModel parses it back into a number.
		portalModel.setPid(String.valueOf(widgetModel.getPkgSize()));
		portalModel.setRecommendImg(widgetModel.getGreatAppImg());
		switch(widgetModel.getAppType()){
		case 0:
			portalModel.setAppType(0);//0 系统应用
			break;
		case 1:
			portalModel.setAppType(1);//1 应用中心应用
			break;
			default:
				break;
		}
		DefaultLightAppResponse.makeAsynImageSupport(portalModel);
		return portalModel;
	}

	
	/**
	 * 将存储在数据库中的云之家应用数据转为AppCanWidgetModel模型数据，用于应用中心数据适配
	 * */
	public static AppCanWidgetModel getAppCanWidgetModelFromPortalModel(Context mContext, PortalModel portalModel) throws Exception{
		AppCanWidgetModel appCanWidgetModel = new AppCanWidgetModel();
		appCanWidgetModel.setAppId(kdAppIDToAppCanID(portalModel.getAppId()));
		appCanWidgetModel.setAppName(portalModel.getAppName());
		appCanWidgetModel.setIconUrl(portalModel.getAppLogo());
		appCanWidgetModel.setPackageName(portalModel.getPackageName());
		appCanWidgetModel.setAppClientVersion(portalModel.getAppClientVersion());
		appCanWidgetModel.setAppDiscription(portalModel.getAppNote());
		appCanWidgetModel.setAppStatus(portalModel.getIntAppStatus());
		try {
			// Long.parseLong throws NumberFormatException for a null or non-numeric pid, and the
			// catch then leaves the package size at the model's default.
			long size = Long.parseLong(portalModel.getPid());
			appCanWidgetModel.setPkgSize(size);
		} catch (NumberFormatException e) {
		}
		appCanWidgetModel.setGreatAppImg(portalModel.getRecommendImg());
		
		// Only types 0 and 1 are copied; for any other value the widget model keeps its default
		// app type.
		switch(portalModel.getAppType()){
		case 0:
			appCanWidgetModel.setAppType(0);//0 系统应用
			break;
		case 1:
			appCanWidgetModel.setAppType(1);//1 应用中心应用
			break;
			default:
				break;
		}
		
		String downloadUrl = portalModel.getAppDldURL();
		
		String localZipPath = getLocalUrlFromDownloadUrl(mContext, portalModel.getAppDldURL());
		// getLocalUrlFromDownloadUrl returns null only when the download URL is null, so this
		// throw happens exactly for records that have no download URL.
		if(localZipPath == null){
			throw new Exception("下载地址不存在");
		}
		// The unzip directory is named after the id in its widget form, so a portal id that starts
		// with "99" ends in the prefixed form.
		String widgetLocalPath = getWidgetUnzipLocalPath(portalModel.getAppId());
		appCanWidgetModel.setDownloadUrl(downloadUrl);
		appCanWidgetModel.setLocalZipPath(localZipPath);
		appCanWidgetModel.setWidgetInstallPath(widgetLocalPath);
		return appCanWidgetModel;
	}
	
	public static WidgetDownloadEvent toWidgetDownloadEvent(AppCanWidgetModel appCanWidgetModel){
		WidgetDownloadEvent event = new WidgetDownloadEvent();
		event.setTaskId(appCanWidgetModel.getTaskId());
		event.setDownloadStatus(appCanWidgetModel.getAppStatus());
		event.setAppId(appCanWidgetModel.getAppId());
		event.setDownloadUrl(appCanWidgetModel.getDownloadUrl());
		event.setLocalZipPath(appCanWidgetModel.getLocalZipPath());
		event.setWidgetInstallPath(appCanWidgetModel.getWidgetInstallPath());
		event.setWidgetName(appCanWidgetModel.getAppName());
		event.setAppClassification(appCanWidgetModel.getAppClassification());
		event.setPkgSize(appCanWidgetModel.getPkgSize());
		return event;
	}
	
	
	
	/**
	 *将AppBean转换为AppCanWidgetModel模型
	 * */
	public static AppCanWidgetModel getAppCanWidgetModelFromAppBean(Context mContext, AppBean appBean) throws Exception{
			AppCanWidgetModel appCanWidgetModel = new AppCanWidgetModel();
			appCanWidgetModel.setAppId(appBean.getAppId());
			appCanWidgetModel.setAppClientVersion(appBean.getCurVersion());
			appCanWidgetModel.setAppStatus(0);
			appCanWidgetModel.setAppName(appBean.getAppName());
			appCanWidgetModel.setAppClassification(appBean.getAppClassification());
			appCanWidgetModel.setIconUrl(appBean.getIconLoc());
			appCanWidgetModel.setPackageName(appBean.getPackageName());
			appCanWidgetModel.setAppDiscription(appBean.getAppDiscription());
			appCanWidgetModel.setShortImg1(appBean.getShortImg1());
			appCanWidgetModel.setShortImg2(appBean.getShortImg2());
			appCanWidgetModel.setShortImg3(appBean.getShortImg3());
			appCanWidgetModel.setShortImg4(appBean.getShortImg4());
			appCanWidgetModel.setGreatAppImg(appBean.getGreatAppImg());
			appCanWidgetModel.setPkgSize(appBean.getAppLongSize());
			
			switch(appBean.getType()){
			case 0:
				appCanWidgetModel.setAppType(0);//0 系统应用
				break;
			case 1:
				appCanWidgetModel.setAppType(1);//1 应用中心应用
				break;
				default:
					break;
			}
			
			String downloadUrl = appBean.getDownloadUrl();
			
			String localZipPath = getLocalUrlFromDownloadUrl(mContext, downloadUrl);
			if(localZipPath == null){
				throw new Exception("下载地址不存在");
			}
			String widgetLocalPath = getWidgetUnzipLocalPath(appBean.getAppId());
			appCanWidgetModel.setDownloadUrl(downloadUrl);
			appCanWidgetModel.setLocalZipPath(localZipPath);
			appCanWidgetModel.setWidgetInstallPath(widgetLocalPath);
			return appCanWidgetModel;
	}
	
	
	
	public static String getLocalUrlFromDownloadUrl(Context context, String downloadUrl){
		if(downloadUrl == null) return null;
		boolean useExternal = true;
		File appPath = null;
		if(useExternal){
			String sd = FileUtils.getSdDir();
			if(TextUtils.isEmpty(sd)){
				sd = "/mnt/sdcard/";
			}
			if(sd.endsWith("/")){
				sd += "vv/appcan/zip/";
			}else{
				sd += "/vv/appcan/zip/";
			}
			appPath = new File(sd);
		}else{
			appPath = context.getDir("AppCan", Context.MODE_PRIVATE);
		}
		
		// The directory is created here if it does not exist, so callers can write the zip without
		// creating the parents themselves.
		if(!appPath.exists()){
			appPath.mkdirs();
		}
		
		String localUrl = null;
		// The file name is the text after the last '/'. For example, ".../pkg/app.zip" becomes
		// "<dir>/app.zip", a URL with no slash is used whole as the name, and a URL ending in '/'
		// gives the directory path followed by a trailing separator.
		int index = downloadUrl.lastIndexOf('/');
		if(index < 0){
			localUrl = appPath.getAbsolutePath() + File.separator + downloadUrl;
		}else{
			String fileName = downloadUrl.substring(index + 1);
			localUrl = appPath.getAbsolutePath() + File.separator + fileName;
		}
		return localUrl;
	}
	

	/**
	 * A null list gives an empty list, and if one bean throws, that bean and every bean after it
	 * are left out of the result.
	 */
	public static List<AppCanWidgetModel> changeAppBeanToAppCanWidgetModelList(Context mContext, List<AppBean> appBeanArrayList){
		List<AppCanWidgetModel> appCanWidgetModelList = new ArrayList<AppCanWidgetModel>();
		try{
			if(appBeanArrayList != null){
				for(AppBean appBean : appBeanArrayList) {
					AppCanWidgetModel acModel = getAppCanWidgetModelFromAppBean(mContext, appBean);
					appCanWidgetModelList.add(acModel);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return appCanWidgetModelList;
	}
	
	public static List<AppCanWidgetModel> changePortalModelToAppCanWidgetModelList(Context mContext, List<PortalModel> models){
		List<AppCanWidgetModel> list = new ArrayList<AppCanWidgetModel>();
		try {
			if(models != null){
				for(PortalModel portalModel : models){
					AppCanWidgetModel appCanWidgetModel = getAppCanWidgetModelFromPortalModel(mContext, portalModel);
					//将之前已添加的应用的设置为已安装带删除状态
					appCanWidgetModel.setAppStatus(4);
					list.add(appCanWidgetModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 将应用中心中返回的recommendAppList的数据类型AppCanWidgetModel转换为PortalModel类型数据，用于界面展示
	 * */
	public static List<PortalModel> changeAppCanWidgetModelToPortalModelForRecommendAppList(List<AppCanWidgetModel> appCanWidgetModels){
		List<PortalModel> arrayList = new ArrayList<PortalModel>();
		if(appCanWidgetModels != null){
			for(AppCanWidgetModel appCanWidgetModel : appCanWidgetModels){
				PortalModel portalModel = appCanWidgetModelToPortalModel(appCanWidgetModel);
				arrayList.add(portalModel);
			}
		}
		return arrayList;
	}
	
	/**
	 * Replaces a leading "99" with the alphabetic prefix, so "99123" becomes that prefix followed
	 * by "123"; ids without "99" at the start, and null, come back unchanged.
	 */
	public static String kdAppIDToAppCanID(String kdAppID){
		String id = kdAppID;
		if(kdAppID != null && kdAppID.startsWith("99")){
			id = "vanke" + kdAppID.substring("99".length());
		}
		return id;
	}
	
	public static String appCanIDToKdAppID(String kdAppID){
		String id = kdAppID;
		if(kdAppID != null && kdAppID.startsWith("vanke")){
			id = "99" + kdAppID.substring("vanke".length());
		}
		return id;
	}

	/**
	 * The base is a fixed absolute path and does not go through FileUtils.getSdDir, which
	 * getLocalUrlFromDownloadUrl uses.
	 */
	public static String getWidgetUnzipLocalPath(String appId){
		return "/mnt/sdcard/vv/widget/" + kdAppIDToAppCanID(appId);
	}
}
