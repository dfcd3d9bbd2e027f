/*
 * Shares text, images or web pages to WeChat through its SDK. The constructor taking a
 * MediaMessage checks that WeChat is installed, registers the API under WX_APP_ID and sends at
 * once according to shareType; the other constructor only registers. Each share method builds a
 * WXMediaMessage, wraps it in a SendMessageToWX.Req with a transaction id from buildTransaction,
 * and picks the scene from isShareToFriendCircle. When WeChat is missing a toast is shown and api
 * stays null.
 */
package com.zenleMex.checkin.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenleMex.checkin.domain.MediaMessage;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class SharedToWx {

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	public static final String WX_APP_ID_TEST = "YOUR_WX_APP_ID";

	private Activity activity;

	private IWXAPI api;

	private MediaMessage mediaMessage;

	private static final int THUMB_SIZE_WIDTH = 100;

	private static final int THUMB_SIZE_HEIGHT = 150;

	public SharedToWx(Activity activity,MediaMessage mediaMessage) {
		this.activity = activity;
		this.mediaMessage = mediaMessage;
		// With a null message only the fields are stored: no install check, no registration,
		// nothing sent.
		if(null == mediaMessage)
			return;
		
		if (!AndroidUtils.hasPackage("com.tencent.mm")) {
			ToastUtils.showMessage(AndroidUtils.appCtx(), activity.getString(R.string.toast_52));
		} else {
			api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
			api.registerApp(WX_APP_ID);
			sendSingleMessage();
		}
	}

	public SharedToWx(Activity activity) {
		this.activity = activity;
		if (!AndroidUtils.hasPackage("com.tencent.mm")) {
			ToastUtils.showMessage(AndroidUtils.appCtx(), activity.getString(R.string.toast_521));
		} else {
			KLog.e("melvenix", "微信分享注册 正式环境");
			// This constructor never sends, and api is left null when WeChat is not installed, so
			// callers must not assume it is set.
			api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
			api.registerApp(WX_APP_ID);
		}
	}

	/**
	 * 支付
	 * 
	 * @param partnerId
	 * @param prepayId
	 * @param timestamp
	 * @param nonceStr
	 * @param pkg
	 * @param signType
	 * @param paySign
	 */
	public void sendPay(String partnerId, String prepayId, long timestamp,
			String nonceStr, String pkg, 
			String signType, String paySign) {
	}

	private void sendSingleMessage() {
		// Any shareType other than 1, 2 or 3 sends nothing.
		switch (mediaMessage.shareType) {
		case 1://分享文本
			shareTextToWx();
			break;
		case 2://分享图片
			shareImageToWx();
			break;
		case 3://分享web
			shareWebpageToWx();
			break;
		}
	}

	private void shareTextToWx() {
		WXTextObject textObj = new WXTextObject();
		// The text includes the url from getContentWithUrl and is used as both body and
		// description.
		String text = MediaMessage.getContentWithUrl(mediaMessage);
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
		req.message = msg;
		// true posts to the timeline; false sends to a single chat session. The other two share
		// methods choose the scene the same way.
		req.scene = mediaMessage.isShareToFriendCircle? 
				SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	private void shareImageToWx() {
		Bitmap bmp = mediaMessage.bitmap;
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// The thumbnail is always scaled to 100 by 150 whatever the source's aspect ratio, and it
		// is made before recycle because a recycled bitmap cannot be read.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE_WIDTH, THUMB_SIZE_HEIGHT, true);
		bmp.recycle();
		// WeChat takes the thumbnail as bytes, so the scaled bitmap is converted through
		// BitmapUtil.
		msg.thumbData = BitmapUtil.bitmapToByte(thumbBmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img"); //transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = mediaMessage.isShareToFriendCircle? 
				SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private void shareWebpageToWx() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mediaMessage.shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mediaMessage.shareTitle;
		msg.description = mediaMessage.shareContent;
		// thumbData is passed on as the MediaMessage holds it, without scaling or conversion.
		msg.thumbData = mediaMessage.thumbData;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = mediaMessage.isShareToFriendCircle? 
				SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// The type is prefixed to the current millisecond time, so "img" at clock value
		// 1234567890123 gives "img1234567890123"; a null type gives just the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
