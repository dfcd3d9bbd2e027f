/*
 * Mutable data holder for one app entry: identity and version strings, download and size data,
 * store-page images and ratings, banner advertising fields and extension tiles. It has no logic
 * beyond field access. Every setter stores its argument as is and every getter returns the stored
 * field, so reference fields stay null and numeric fields zero until set. Nothing here keeps
 * related fields in step, so code that fills a bean must set each form of a value it later reads.
 */
package com.melvenix.android.dao;

import java.util.ArrayList;

public class AppBean {
	private String id;
    private String appId;// 应用Id  
    private String indexId;
    private String appKey;// 应用key
    private String curVersion;
    // 当前版本号
    private String appName;    
    private String downloadUrl;
    private String iconLoc;
    private String mainApp;
    private String wgtAppId;
    private String appDiscription;
    private String updateTime;
    private int downloadNum;
    /**
     * The list and shortImg1 to shortImg4 are stored separately; setting one never fills the
     * other.
     */
    private ArrayList<String> shortImgList;
    /**
     * appSize and appLongSize are two independent forms of the size, one text and one long;
     * setting either leaves the other unchanged.
     */
    private String appSize;
    private long appLongSize;
    /**
     * Versions are kept as plain strings with no parsing or comparison here, so ordering between
     * curVersion, installVersion and maxVersion is left to the caller.
     */
    private String installVersion;
    private String maxVersion;
    private String greatAppImg;
    /**
     * An int rather than a boolean, and zero when never set.
     */
    private int newApp;
    private String appCreator;
    private String startLevel;
    private String appClassification;
    private String shortImg1;
    private String shortImg2;
    private String shortImg3;
    private String shortImg4;
    private String packageName;
    private String appEvaluteCreator;
    private String appEvaluteCreateTime;
    private String appEvaluteInfo;
    /**
     * Held as a String, so callers compare text rather than a boolean value.
     */
    private String isOMMApp;
    /**
     * type and state are plain ints with no range checked here; each reads as 0 until its setter
     * runs.
     */
    private int type;// 应用类型
    private String mcmDocumentTitle;//印迹开始页文件
    private String mcmDocumentTitleJsonData;//mcmDocumentTitle的json数据
    /**
     * Kept by reference; setTilesList stores the caller's list without copying it.
     */
    private ArrayList<AppTileBean> tilesList;	//应用扩展的磁贴
    private int state;// 应用状态
    
    public String getGreatAppImg() {
		return greatAppImg;
	}

	public void setMcmDocumentTitle(String mcmDocumentTitle) {
		this.mcmDocumentTitle = mcmDocumentTitle;
	}

	public void setMcmDocumentTitleJsonData(String mcmDocumentTitleJsonData) {
		this.mcmDocumentTitleJsonData = mcmDocumentTitleJsonData;
	}
    
	public void setNewAdVersion(boolean newAdVersion) {
		this.newAdVersion = newAdVersion;
	}

	/**
	 * Declared after its setter; Java fields are visible throughout the class, so this order has
	 * no effect.
	 */
	private boolean newAdVersion;

	public void setAdvImageUrl(String advImageUrl) {
		this.advImageUrl = advImageUrl;
	}

	public void setAdvImageLink(String advImageLink) {
		this.advImageLink = advImageLink;
	}
    
    private String advImageUrl; //banner展示图片url
    private String advImageLink;//banner图片链接
    
    public void setType(int type){
    	this.type = type;
    }
    public void setIndexId(String indexId) {
		this.indexId = indexId;
	}
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconLoc(String iconLoc) {
        this.iconLoc = iconLoc;
    }

    public void setMainApp(String mainApp) {
        this.mainApp = mainApp;
    }

    public void setWgtAppId(String wgtAppId) {
        this.wgtAppId = wgtAppId;
    }

    public void setAppDiscription(String appDiscription) {
        this.appDiscription = appDiscription;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setShortImgList(ArrayList<String> shortImgList) {
        // Stores the caller's list itself, so later changes to that list show through
        // getShortImgList.
        this.shortImgList = shortImgList;
    }

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public void setInstallVersion(String installVersion) {
		this.installVersion = installVersion;
	}

	public void setMaxVersion(String maxVersion) {
		this.maxVersion = maxVersion;
	}

	public void setGreatAppImg(String greatAppImg) {
		this.greatAppImg = greatAppImg;
	}

	public void setNewApp(int newApp) {
		this.newApp = newApp;
	}

	public void setAppCreator(String appCreator) {
		this.appCreator = appCreator;
	}

	public void setStartLevel(String startLevel) {
		this.startLevel = startLevel;
	}

	public void setAppClassification(String appClassification) {
		this.appClassification = appClassification;
	}

	public void setShortImg1(String shortImg1) {
		this.shortImg1 = shortImg1;
	}

	public void setShortImg2(String shortImg2) {
		this.shortImg2 = shortImg2;
	}

	public void setShortImg3(String shortImg3) {
		this.shortImg3 = shortImg3;
	}

	public void setShortImg4(String shortImg4) {
		this.shortImg4 = shortImg4;
	}

	public void setAppLongSize(long appLongSize) {
		this.appLongSize = appLongSize;
	}
	/**
	 * Returns 0 when setType was never called.
	 */
	public int getType() {
		return type;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setAppEvaluteCreator(String appEvaluteCreator) {
		this.appEvaluteCreator = appEvaluteCreator;
	}
	public void setAppEvaluteCreateTime(String appEvaluteCreateTime) {
		this.appEvaluteCreateTime = appEvaluteCreateTime;
	}
	public void setAppEvaluteInfo(String appEvaluteInfo) {
		this.appEvaluteInfo = appEvaluteInfo;
	}
	public void setIsOMMApp(String isOMMApp) {
		this.isOMMApp = isOMMApp;
	}

    public void setTilesList(ArrayList<AppTileBean> tilesList) {
		this.tilesList = tilesList;
	}
	
	
	public String getIndexId() {
		return indexId;
	}
	public String getAppId() {
		return appId;
	}
	public String getAppKey() {
		return appKey;
	}
	public String getCurVersion() {
		return curVersion;
	}
	public String getId() {
		return id;
	}
	public String getAppName() {
		return appName;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getIconLoc() {
		return iconLoc;
	}
	public String getMainApp() {
		return mainApp;
	}
	public String getWgtAppId() {
		return wgtAppId;
	}
	public String getAppDiscription() {
		return appDiscription;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getDownloadNum() {
		return downloadNum;
	}
	/**
	 * Returns the stored list reference, possibly null; modifying the returned list changes this
	 * bean's contents.
	 */
	public ArrayList<String> getShortImgList() {
		return shortImgList;
	}
	public String getInstallVersion() {
		return installVersion;
	}
	public String getMaxVersion() {
		return maxVersion;
	}
	public String getAppCreator() {
		return appCreator;
	}
	public String getStartLevel() {
		return startLevel;
	}
	/**
	 * Text form of the size, independent of getAppLongSize.
	 */
	public String getAppSize() {
		return appSize;
	}
	/**
	 * Zero until setAppLongSize is called, even when appSize holds text.
	 */
	public long getAppLongSize() {
		return appLongSize;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getAppEvaluteCreator() {
		return appEvaluteCreator;
	}
	public String getAppEvaluteCreateTime() {
		return appEvaluteCreateTime;
	}
	public String getAppEvaluteInfo() {
		return appEvaluteInfo;
	}
	/**
	 * Returns the raw string as set, or null when never set.
	 */
	public String getIsOMMApp() {
		return isOMMApp;
	}
	public String getAppClassification() {
		return appClassification;
	}
	/**
	 * Each numbered image getter returns only its own field, never an entry of getShortImgList.
	 */
	public String getShortImg1() {
		return shortImg1;
	}
	public String getShortImg2() {
		return shortImg2;
	}
	public String getShortImg3() {
		return shortImg3;
	}
	public String getShortImg4() {
		return shortImg4;
	}
	
}
