package com.melvenix.android.event;

/**
 * 下载轻应用的事件
 */
public class WidgetDownloadEvent {

	/** 没有任务ID */
	public static final int NON_TASK_ID = -1;

	/**
	 * 轻应用数据下载状态
	 * */
	private int downloadStatus = 0;

	/**
	 * 轻应用名称
	 * */
	private String widgetName = null;

	/**
	 * 轻应用下载路径
	 * */
	private String localZipPath = "";

	/**
	 * 应用id
	 */
	private String appId = "";

	/**
	 * 应用下载路径
	 */
	private String downloadUrl = "";

	/**
	 * 下载提示器ID
	 */
	private int taskId = -1;

	/**
	 * 已下载文件大小
	 */
	private long transSize = 0;

	/**
	 * 文件总大小
	 */
	private long pkgSize = 0;

	/**
	 * 错误信息
	 */
	private String errorMsg = null;

	/**
	 * 轻应用版本
	 */
	private String widgetVersion = null;

	/**
	 * 应用安装路径
	 */
	private String widgetInstallPath = null;

	/**
	 *app 分类信息 
	 */
	private String appClassification;
	

	/**
	 * 下载状态
	 * 
	 * @return
	 */
	public int getDownloadStatus() {
		// Returns the stored status code unchanged; the value 0 is the field's starting value
		// until a setter runs, and no meaning for any code is fixed here.
		return downloadStatus;
	}

	/**
	 * 设置下载状态
	 * 
	 * @param downloadStatus
	 */
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * @return the downloadUrl
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * @param downloadUrl
	 *            the downloadUrl to set
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * @return the taskId
	 */
	public int getTaskId() {
		// Defaults to -1, the same value as NON_TASK_ID, so an event never given a task id reads
		// as having none.
		return taskId;
	}

	/**
	 * @param taskId
	 *            the taskId to set
	 */
	public void setTaskId(int taskId) {
		// Any int is accepted; pass NON_TASK_ID rather than a literal -1 to mark an event without
		// a task.
		this.taskId = taskId;
	}

	/**
	 * @return the transSize
	 */
	public long getTransSize() {
		// Bytes received so far; starts at 0 and is not checked against pkgSize, so progress code
		// must guard a pkgSize of 0 before dividing.
		return transSize;
	}

	/**
	 * @param transSize
	 *            the transSize to set
	 */
	public void setTransSize(long transSize) {
		this.transSize = transSize;
	}

	/**
	 * @return the pkgSize
	 */
	public long getPkgSize() {
		// Total package size; 0 until set, which callers should treat as unknown rather than
		// empty.
		return pkgSize;
	}

	/**
	 * @param pkgSize
	 *            the pkgSize to set
	 */
	public void setPkgSize(long pkgSize) {
		this.pkgSize = pkgSize;
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * @param errorMsg
	 *            the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getWidgetVersion() {
		return widgetVersion;
	}

	public void setWidgetVersion(String widgetVersion) {
		this.widgetVersion = widgetVersion;
	}

	/**
	 * Starts as an empty string, not null, so callers can test length without a null check.
	 */
	public String getLocalZipPath() {
		return localZipPath;
	}

	public void setLocalZipPath(String localZipPath) {
		this.localZipPath = localZipPath;
	}

	/**
	 * Null until set, unlike localZipPath, which starts empty.
	 */
	public String getWidgetInstallPath() {
		return widgetInstallPath;
	}

	public void setWidgetInstallPath(String widgetInstallPath) {
		this.widgetInstallPath = widgetInstallPath;
	}

	/**
	 * 获取轻应用名称
	 * 
	 * @return
	 */
	public String getWidgetName() {
		return widgetName;
	}

	/**
	 * 设置轻应用名称
	 * 
	 * @param widgetName
	 */
	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	/**
	 * 获取分类信息 
	 * @return 应用分类信息
	 */
	public String getAppClassification() {
		// Has no initializer, so it is null until set.
		return appClassification;
	}

	/**
	 * 设置分类信息 
	 * @param appClassification 应用分类信息
	 */
	public void setAppClassification(String appClassification) {
		this.appClassification = appClassification;
	}
}
