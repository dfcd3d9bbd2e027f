/*
 * Sends a MediaMessage to one share channel, chosen by its shareTarget code: QQ and WeChat through
 * the Tencent SDKs, the system SMS composer, a colleague-share scheme, an in-app forwarding
 * picker, or a status-posting screen. Each channel builds its own request from the message's
 * shareType; in the WeChat path 1 is text, 2 an image and 3 a webpage. Each instance creates the
 * QQ objects lazily and releaseShare frees them, while the WeChat API handle is static and shared
 * by every instance once registered. The static goto methods fill a Bundle of share parameters and
 * hand it to SchemeOutUtil.
 */
package com.zenleMex.checkin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.domain.MediaMessage;
import com.zenleMex.checkin.entity.AppShareMsgEntity;
import com.zenleMex.checkin.entity.FileMsgEntity;
import com.zenleMex.checkin.entity.ImageTextMsgEntity;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.activity.ForwardingSelectActivity;
import com.melvenix.android.ui.activity.StatusNewActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.Base64;
import com.melvenix.android.util.SchemeOutUtil;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.android.util.WXUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享到第三方的公共调用类
 */
public class SharedUtil {
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String SIGNHELPERAPPID = "YOUR_SIGN_HELPER_APP_ID";
	public static final String SHAREWAY_QQ = "qq";
	public static final String SHAREWAY_WECHAT = "wechat";
	public static final String SHAREWAY_MOMENTS = "moments";
	public static final String SHAREWAY_WEIBO = "weibo";
	public static final String SHAREWAY_SMS = "sms";
	public static final String SHAREWAY_MSG = "msg";
	/**
	 * mTencent and mQQShare are created together by initShareQQAPI and cleared together by
	 * releaseShare.
	 */
	private Tencent mTencent;
	private QQShare mQQShare;
	/**
	 * Edge length in pixels for WeChat thumbnails.
	 */
	private final int THUMB_SIZE = 150;
	/**
	 * Stays null when the constructor gets a non-Activity context, yet the QQ, WeChat, SMS,
	 * colleague and forwarding paths all dereference it.
	 */
	private Activity mActivity;
	/**
	 * Static, so it is created and registered once for all instances, and releaseShare does not
	 * clear it.
	 */
	private static IWXAPI api;

	public SharedUtil(Context context) {
		if (context instanceof Activity)
			this.mActivity = (Activity) context;
	}

	/**
	 * Appends the current time in milliseconds to the type tag, so "img" at a clock of 12345 gives
	 * "img12345". A null type gives only the digits.
	 */
	public static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Runs the SDK call on a new thread. shareType here is the message's shareStatisticsType: on
	 * completion, 1 and 2 pick which label string goes to traceToUmeng, and any other value
	 * records nothing. Cancel and error are ignored.
	 */
	private void doShareToQQ(final Bundle params, final int shareType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(mActivity, params, new IUiListener() {

					@Override
					public void onCancel() {

					}

					@Override
					public void onComplete(Object response) {
						if (1 == shareType) {
							traceToUmeng(mActivity,
									AndroidUtils.s(R.string.qq_share));
						} else if (2 == shareType) {
							traceToUmeng(mActivity,
									AndroidUtils.s(R.string.face_to_face_qq_share));
						}
					}

					@Override
					public void onError(UiError e) {

					}
				});
			}
		}).start();
	}

	/**
	 * After this call the next QQ share rebuilds both objects through initShareQQAPI.
	 */
	public void releaseShare() {
		mTencent = null;
		if (mQQShare != null) {
			mQQShare.releaseResource();
			mQQShare = null;
		}
	}

	/**
	 * Dispatch by shareTarget: 1 QQ, 2 WeChat with a success toast, 3 WB, 4 SMS, 5 colleague, 6
	 * forwarding picker, 7 WeChat moments without a toast, 8 status screen. Null media and unknown
	 * codes do nothing.
	 */
	public void shareMediaMessage(MediaMessage media,final  String succToast,Context context) {
		if (null == media) {
			return;
		}
		switch (media.shareTarget) {
		case 1:
			shareMediaMsgToQQ(media);
			break;
		case 2:
			shareMediaMsgToWX(media,succToast);
			break;
		case 3:
			shareMediaMsgToWB(media);
			break;
		case 4:
			shareMediaMsgToSMS(media);
			break;
		case 5:
			shareMediaMsgToColleague(media);
			break;
		case 6:
			shareMediaMsgToMsg(media);
			break;
		case 7:
			// This writes to the caller's object, so the flag stays true if the same MediaMessage
			// is shared again.
			media.isShareToFriendCircle = true;
			shareMediaMsgToWX(media);
			break;
		case 8:
			share2WeoBody(media, context);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the post text from resource strings around the time of media.datetime in H:MM form
	 * and the feature name. 9 h 5 min gives "9:05", because minutes below 10 get a leading zero,
	 * and 14 h 30 min gives "14:30". Date's hour and minute getters use the device's default time
	 * zone. The text, coordinates and feature name go to StatusNewActivity as extras.
	 */
	public void share2WeoBody(MediaMessage media, Context context) {
		Date dt = new Date(media.datetime);
		String content = StringUtils.setValueIfNullValue(
				null,
				context.getResources().getString(R.string.moving_signin).toString()
						+ dt.getHours()
						+ ":"
						+(dt.getMinutes()>9?"":"0")
						+ dt.getMinutes()
						+ context.getResources().getString(R.string.im_at).toString()
						+ media.featureName
						+ context.getResources().getString(R.string.sigin).toString());
		Intent intent = new Intent();
		intent.putExtra("cfs", true);
		intent.putExtra("lat", media.latitude);
		intent.putExtra("lon", media.longitude);
		intent.putExtra("content", content);
		intent.putExtra("feature", media.featureName);

		intent.setClass(context, StatusNewActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Passes a null toast, so the WeChat path stores an empty success toast.
	 */
	public void shareMediaMessage(MediaMessage media,Context context) {
		shareMediaMessage(media, null,context);
	}

	// 用正则表达式把QQ好友分享中冗余内容去掉
	private String fixQQShareSummaryContent(String content, String regex) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(regex))
			return content;
		Pattern pSub = Pattern.compile(regex);
		Matcher mSub = pSub.matcher(content);
		while (mSub.find()) {
			if (!TextUtils.isEmpty(mSub.group(1))) {
				content = mSub.group(1);
				break;
			}
		}
		return content;
	}

	/**
	 * 分享到QQ
	 */
	private void shareMediaMsgToQQ(MediaMessage media) {
		// Plain-text messages (shareType 1) return here without sharing.
		if (media == null || media.shareType == 1) {
			return;
		}

		// When the QQ app is not installed, a toast is shown and nothing is sent.
		if (AndroidUtils.hasPackage("com.tencent.mobileqq") == false) {
			ToastUtils.showMessage(AndroidUtils.appCtx(),
					mActivity.getString(R.string.toast_53));
			return;
		}

		initShareQQAPI(mActivity);

		// Type 2 sends a local image path. Type 3 sends title, a summary trimmed by the resource
		// regex, an optional target URL and an icon URL. Any other type sends only the cflag.
		Bundle params = new Bundle();
		switch (media.shareType) {
		case 2:
			params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			params.putString("imageLocalUrl", media.sharePhotoUrl);
			break;
		case 3:
			params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString("title", media.shareTitle);
			params.putString(
					"summary",
					fixQQShareSummaryContent(
							media.shareContent,
							mActivity.getString(R.string.invite_ling_qq_fixed)));
			if (media.shareUrl != null) {
				params.putString("targetUrl", media.shareUrl);
			}
			params.putString("imageUrl", media.shareIconUrl);
			break;
		default:
			break;
		}
		// Added for every share type before the request goes out.
		params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		doShareToQQ(params, media.shareStatisticsType);

	}

	/**
	 * 分享到wx或微信朋友圈
	 * 
	 * @param media
	 * @param successToast
	 *            分享成功后的提示
	 */
	private void shareMediaMsgToWX(final MediaMessage media,final  String successToast) {
		if (media == null) {
			return;
		}
		if (media.isShareToFriendCircle) {
		}
		if (AndroidUtils.hasPackage("com.tencent.mm") == false) {
			ToastUtils.showMessage(AndroidUtils.appCtx(),
					mActivity.getString(R.string.toast_54));
			return;
		}

		// Returns early for null media or a missing WeChat app. Otherwise it fills msg by
		// shareType and sends it to the timeline or session scene, records the invite statistics
		// flag, and stores the success toast for later reading.
		initShareWXAPI(mActivity);
		// Declared final because the asynchronous icon listener below fills and sends them after
		// this method has returned.
		final WXMediaMessage msg = new WXMediaMessage();
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		switch (media.shareType) {
		case 1:
			WXTextObject textObj = new WXTextObject();
			textObj.text = MediaMessage.getContentWithUrl(media);
			msg.mediaObject = textObj;
			msg.description = MediaMessage.getContentWithUrl(media);

			req.transaction = buildTransaction("text");
			break;
		case 2:
			// With a file path, the file must exist or a toast is shown and the share stops.
			// Without a path, the supplied thumbData serves as both thumbnail and image data. If
			// both are absent, msg gets no media object.
			String path = media.sharePhotoUrl;
			if (path != null) {
				File file = new File(path);
				if (!file.exists()) {
					ToastUtils.showMessage(AndroidUtils.appCtx(),
							mActivity.getString(R.string.toast_55));
					return;
				}
				WXImageObject imgObj = new WXImageObject();
				imgObj.setImagePath(path);
				msg.mediaObject = imgObj;

				// The thumbnail is forced to 150x150 whatever the source aspect ratio, and the
				// full bitmap is recycled once it is scaled.
				Bitmap bmp = BitmapFactory.decodeFile(path);
				if (bmp != null && !bmp.isRecycled()) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
							THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle();
					msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
				}
			} else {
				if (media.thumbData != null && media.thumbData.length > 0) {
					msg.thumbData = media.thumbData;

					WXImageObject imgObj = new WXImageObject();
					imgObj.imageData = media.thumbData;
					msg.mediaObject = imgObj;
				}
			}

			req.transaction = buildTransaction("img");
			break;
		case 3:
			WXWebpageObject webObj = new WXWebpageObject();
			webObj.webpageUrl = media.shareUrl;
			msg.mediaObject = webObj;

			msg.title = media.shareTitle;
			msg.description = media.shareContent;

			// Thumbnail source in order of preference: supplied thumbData, then an icon loaded
			// from shareIconUrl, then none.
			if (media.thumbData != null && media.thumbData.length > 0) {
				msg.thumbData = media.thumbData;
			} else if (media.shareIconUrl != null) {
				// Loads the icon asynchronously and returns at the end of this branch, so the
				// common send code below is skipped. Both callbacks repeat that send and the
				// statistics flags, but neither stores the success toast.
				ImageLoaderUtils.findBitmapByUri(media.shareIconUrl,
						new ImageLoaderUtils.ILoadBitmapListener() {
							Bitmap bmp = null;

							@Override
							public void onSuccess(Bitmap bitmap) {
								bmp = bitmap;
								if (bmp != null && !bmp.isRecycled()) {
									msg.setThumbImage(bmp);
								} else {
									// Falls back to the square app icon when the loader delivers a
									// null or recycled bitmap.
									bmp = BitmapFactory.decodeResource(
											mActivity.getResources(),
											R.drawable.app_icon_square);
									if (bmp != null && !bmp.isRecycled()) {
										msg.setThumbImage(bmp);
									}
								}
								req.transaction = buildTransaction("web");

								req.message = msg;
								if (media.isShareToFriendCircle) {
									req.scene = SendMessageToWX.Req.WXSceneTimeline;
								} else {
									req.scene = SendMessageToWX.Req.WXSceneSession;
								}
								api.sendReq(req);
								if (media.shareStatisticsType == 1) {
									AppPrefs.setIsLinkInvitesWX(true);
								} else if (media.shareStatisticsType == 2) {
									AppPrefs.setIsFaceInvitesWX(true);
								}
							}

							@Override
							public void onError(String err) {
								// On a load error the square app icon is always used as the
								// thumbnail.
								bmp = BitmapFactory.decodeResource(
										mActivity.getResources(),
										R.drawable.app_icon_square);
								if (bmp != null && !bmp.isRecycled()) {
									msg.setThumbImage(bmp);
								}
								req.transaction = buildTransaction("web");

								req.message = msg;
								if (media.isShareToFriendCircle) {
									req.scene = SendMessageToWX.Req.WXSceneTimeline;
								} else {
									req.scene = SendMessageToWX.Req.WXSceneSession;
								}
								api.sendReq(req);
								if (media.shareStatisticsType == 1) {
									AppPrefs.setIsLinkInvitesWX(true);
								} else if (media.shareStatisticsType == 2) {
									AppPrefs.setIsFaceInvitesWX(true);
								}
							}

						});
				return;
			}

			req.transaction = buildTransaction("web");
			break;
		default:
			break;
		}
		// Shared send step for every case except the async icon load. Statistics type 1 marks a
		// link invite and 2 a face-to-face invite, and other values mark nothing.
		req.message = msg;
		if (media.isShareToFriendCircle) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		api.sendReq(req);
		if (media.shareStatisticsType == 1) {
			AppPrefs.setIsLinkInvitesWX(true);
		} else if (media.shareStatisticsType == 2) {
			AppPrefs.setIsFaceInvitesWX(true);
		}
		// A null toast is stored as an empty string.
		if (TextUtils.isEmpty(successToast)) {
			AppPrefs.setWXShareSucc("");
		} else {
			AppPrefs.setWXShareSucc(successToast);
		}

	}

	/**
	 * 分享到wx或微信朋友圈
	 */
	private void shareMediaMsgToWX(MediaMessage media) {
		shareMediaMsgToWX(media, null);
	}

	private void shareMediaMsgToWB(MediaMessage media) {
	}

	private void shareMediaMsgToSMS(MediaMessage media) {
		if (media == null) {
			return;
		}
		// For webpages (type 3) the body becomes the title in 【】, the content and the URL on
		// CRLF-separated lines. Other types send the raw content.
		String content = media.shareContent;
		if (media.shareType == 3) {
			content = "【" + media.shareTitle + "】" + "\r\n"
					+ media.shareContent + "\r\n" + media.shareUrl;
		}
		// "smsto:" with no number opens the composer and lets the user pick a recipient.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", content);
		mActivity.startActivity(intent);
	}

	private void shareMediaMsgToColleague(MediaMessage media) {
		if (media == null) {
			return;
		}
		// Without a received message attached, a webpage share is built from the media fields.
		// Otherwise the received message is forwarded with attachment index 0.
		if (media.shareMsg == null) {
			gotoShareWithMediaMessage(mActivity, media);
		} else {
			gotoShareStatusWitRecMsg(mActivity, media.shareMsg, 0);
		}
	}

	private void shareMediaMsgToMsg(MediaMessage media) {
		if (media == null) {
			return;
		}
		// The picker bundle reuses shareMsgTitle as title, text and theme, and shareContent as
		// both content and cell content. thumbData is passed as a Base64 string.
		Bundle bundle = new Bundle();
		bundle.putString("shareType", ShareConstants.ShareTypes.LIGHT_APP.value());
		bundle.putString("title", media.shareMsgTitle);
		bundle.putString("text", media.shareMsgTitle);
		bundle.putString("theme", media.shareMsgTitle);
		bundle.putString("content", media.shareContent);
		bundle.putString("cellContent", media.shareContent);
		bundle.putString("sharedObject", ShareConstants.SharedObject.ALL.value());
		bundle.putString("thumbData", Base64.encode(media.thumbData));
		bundle.putString("webpageUrl", media.shareUrl);
		bundle.putString("appName", media.shareAppName);
		bundle.putString("appId", SIGNHELPERAPPID);
		ActivityIntentTools.gotoActivityNotFinishWithBundle(mActivity,
				ForwardingSelectActivity.class, bundle);
	}

	/**
	 * Creates the QQ objects once per instance, with the given context.
	 */
	private void initShareQQAPI(Context context) {
		if (mQQShare == null) {
			mTencent = Tencent.createInstance(QQ_APP_ID, context);
			mQQShare = new QQShare(context, mTencent.getQQToken());
		}
	}

	/**
	 * Creates and registers the API once per process; contexts passed on later calls are ignored.
	 */
	private void initShareWXAPI(Context context) {
		if (api == null) {
			api = WXAPIFactory
					.createWXAPI(context, WX_APP_ID, true);
			api.registerApp(WX_APP_ID);
		}
	}

	/**
	 * 分享一张图片到微信朋友圈或微信好友
	 * 
	 * @param context
	 * @param bTimeLine
	 * @param path
	 */
	public void shareImageToWX(Context context, boolean bTimeLine, String path) {
		// If the file cannot be decoded into a bitmap, the method returns and nothing is shared or
		// shown.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp != null) {
			shareImageToWX(context, bTimeLine, bmp);
		}
	}

	/**
	 * Scales the thumbnail so its longer side is 150 px and the aspect ratio is kept: 600x300
	 * becomes 150x75, 300x600 becomes 75x150, and a square image becomes 150x150 through the else
	 * branch. The source bitmap is recycled after the thumbnail is made. bTimeLine picks the
	 * timeline scene, otherwise the chat session.
	 */
	public void shareImageToWX(Context context, boolean bTimeLine, Bitmap bmp) {
		initShareWXAPI(context);
		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		Bitmap thumbBmp = null;
		if (bmp.getWidth() > bmp.getHeight()) {
			thumbBmp = Bitmap.createScaledBitmap(
					bmp,
					THUMB_SIZE,
					(int) (THUMB_SIZE * (bmp.getHeight() * 1.0f / bmp
							.getWidth())), true);
		} else {
			thumbBmp = Bitmap.createScaledBitmap(bmp,
					(int) (THUMB_SIZE * (bmp.getWidth() * 1.0f / bmp
							.getHeight())), THUMB_SIZE, true);
		}
		bmp.recycle();
		msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = bTimeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private void traceToUmeng(Activity context, String msgId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(AndroidUtils.s(R.string.contact_invited_success_type),
				msgId);
	}

	/**
	 * Hands a file share to the scheme router, using the file's id as the attachment and its name
	 * as the attachment name.
	 */
	public static void gotoShareWithDocFile(Activity ctx,
			KdFileInfo fileInfos) {
		Bundle sharePars = new Bundle();
		sharePars.putString("source",
				"shareColleague");
		sharePars.putString("from", ctx.getResources().getString(com.melvenix.lib.R.string.app_name));
		sharePars.putString("type", "file");
		sharePars.putString("attachments",
				fileInfos.getFileId());
		sharePars.putString(
				"attachmentsNames",
				fileInfos.getFileName());
		SchemeOutUtil.gotoCommon(ctx, sharePars, SchemeOutUtil.SharedEnum.SHARE);
	}

	/**
	 * Webpage variant of the colleague share, filled from the media title, content and URL.
	 */
	public static void gotoShareWithMediaMessage(Activity ctx,
			MediaMessage media) {
		Bundle sharePars = new Bundle();
		sharePars.putString("source",
				"shareColleague");
		sharePars.putString("from", ctx.getResources().getString(com.melvenix.lib.R.string.app_name));
		sharePars.putString("type", "webpage");
		sharePars.putString("title", media.shareTitle);
		sharePars.putString("content", media.shareContent);
		sharePars.putString("webpageUrl", media.shareUrl);
		SchemeOutUtil.gotoCommon(ctx, sharePars, SchemeOutUtil.SharedEnum.SHARE);
	}

	/**
	 * Maps the received message by msgType. Null or type 4 returns without routing. Type 6 uses
	 * the first image-text attachment and stops if there is none. Type 7 needs paramJson and uses
	 * the app-share title, content and URL. Type 2 stays text. File messages with paramJson become
	 * an image or file share by extension, with a placeholder string as content. Any other type is
	 * shared as text with its raw content.
	 */
	public static void gotoShareStatusWitRecMsg(Activity ctx,
			RecMessageItem recMsg, int attachIndex) {
		Bundle sharePars = new Bundle();
		if (recMsg == null)
			return;
		String content = recMsg.content;
		sharePars.putString("type", "text");
		if (recMsg.msgType == 4)
			return;
		if (recMsg.msgType == 6) {
			sharePars.putString("type", "webpage");
			ImageTextMsgEntity msgEntity = new ImageTextMsgEntity(recMsg);
			if (null == msgEntity.attaches || msgEntity.attaches.size() == 0)
				return;
			sharePars.putString("title", msgEntity.attaches.get(0).title);
			content = msgEntity.attaches.get(0).text;
			sharePars.putString("webpageUrl", msgEntity.attaches.get(0).url);
		} else if (recMsg.msgType == 7) {
			sharePars.putString("type", "webpage");
			if (TextUtils.isEmpty(recMsg.paramJson))
				return;
			AppShareMsgEntity msgEntity = new AppShareMsgEntity(recMsg);
			sharePars.putString("title", msgEntity.title);
			content = msgEntity.content;
			sharePars.putString("webpageUrl", msgEntity.webpageUrl);
		} else if (recMsg.msgType == 2) {
			sharePars.putString("type", "text");
		} else if (recMsg.isFileMsg() && !TextUtils.isEmpty(recMsg.paramJson)) {
			FileMsgEntity msgEntity = new FileMsgEntity(recMsg);
			// Image files go in "pictures" and other files in "attachments". Both also set
			// attachmentsNames below.
			if (VerifyTools.isImage(msgEntity.ext)) {
				content = ctx.getString(R.string.ext_454);
				sharePars.putString("type", "image");
				sharePars.putString("pictures", msgEntity.fileId);
			} else {
				content = ctx.getString(R.string.ext_455);
				sharePars.putString("type", "file");
				sharePars.putString("attachments", msgEntity.fileId);
			}
			sharePars.putString("attachmentsNames", msgEntity.name);
		}
		sharePars.putString("content", content);
		sharePars.putString("source",
				"shareColleague");
		sharePars.putString("from", ctx.getResources().getString(com.melvenix.lib.R.string.app_name));
		SchemeOutUtil.gotoCommon(ctx, sharePars, SchemeOutUtil.SharedEnum.SHARE);
	}
}
