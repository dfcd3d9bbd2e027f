/*
 * Builds the confirm-before-forward dialogs for sharing chat messages to a Group, and the preview
 * text for a merged bundle of messages. The static show methods read their input from the given
 * Activity's Intent and, on confirm, pass that same Intent to ActivityIntentTools.forwardToShare.
 * The two static dialog fields are shared by every call and instance, so a new dialog is built
 * only when the previous one of the same kind is absent or no longer showing. clearUpContent
 * relies on getShareMsgOrderBySendTime to sort the messages first.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.SendFileDetailRequest;
import com.dornemex.eas.eclite.message.openserver.SendFileDetailResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.lib.MyDialogRelay;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareChatMsgUtil {
    
	/**
	 * 弹出的气泡窗口
	 */
	PopupWindowGrid popupWindowGrid;
	/**
	 * 转发消息
	 */
	private RecMessageItem recMsg;
	private Group mGroup ; 
	private Activity mAct;
	/**
	 * 弹出的确认对话框
	 */ 
    private static MyDialogRelay myDialogRelay = null; 
    private static MyDialogBtnNormal myDialogBtnNormal = null;
	private TextView tv_chat;
	
    
    // for other share
 	protected List<ShareOtherDialog.ShareItem> itemList = new ArrayList<ShareOtherDialog.ShareItem>();
 	
 	/**
 	 * 界面启动实例
 	 */
 	public ShareChatMsgUtil(Activity context){
 		mAct=context;
 		// The popup is built at once with the Activity passed in, so each instance is bound to
 		// that Activity.
 		popupWindowGrid=new PopupWindowGrid(mAct);
 	}

	/**
	 * The callback ignores the response, and recMsg.param must be non-empty because the file id is
	 * read from its first entry's picUrl.
	 */
	private void sendFileDetail(RecMessageItem recMsg,String groupId) {
			// 保存图片信息到服务器
			SendFileDetailRequest req = new SendFileDetailRequest();
			req.networkId = UserPrefs.getNetworkId();
			req.messageId = recMsg.msgId;
			// The group id is sent as the thread id.
			req.threadId = groupId ;
			req.fileId = recMsg.param.get(0).picUrl;
			req.userId = UserPrefs.getWbUserId();
			SendFileDetailResponse response = new SendFileDetailResponse();
			NetInterface.doSimpleHttpRemoter(req, response, new AsynCallback<Response>() {

				@Override
				public void callback(Response r) {
				}
			});
	}
	

	/**
	 * 合并程序
	 * 
	 * @param shareSendMsgs
	 *            合并之后的消息体
	 *@param isPublicAcc
	 *			  该合并消息是否属于公共帐号的消息体 
	 */
	public static String clearUpContent(List<SendMessageItem> shareSendMsgs, boolean isPublicAcc) { 
		// Sorting happens in place on the caller's list. A null or empty list makes the helper
		// return null, so callers must pass at least one message or size() below throws
		// NullPointerException.
		List<SendMessageItem> shareMsgOrderBySendTime = getShareMsgOrderBySendTime(shareSendMsgs);
		String content = "";
		for (int i = 0; i < shareMsgOrderBySendTime.size(); i++) {
			// Only the four earliest messages make the preview; with six messages only indexes 0
			// to 3 are used.
			if (i >= 4) {
				break;
			}
			String temp = "";
			if (isPublicAcc) {
				temp = shareMsgOrderBySendTime.get(i).mergeName + ": "
						+ shareMsgOrderBySendTime.get(i).content;
			} else {
				// Outside public accounts, an empty sender name falls back to the current user's
				// name from Me.get().
				if (TextUtils.isEmpty(shareMsgOrderBySendTime.get(i).name)) {
					temp = Me.get().name + ": "
							+ shareMsgOrderBySendTime.get(i).content;
				} else {
					temp = shareMsgOrderBySendTime.get(i).name + ": "
							+ shareMsgOrderBySendTime.get(i).content;
				}
			}
			// Newlines inside a message are removed so each message takes one preview line; "\n"
			// is added only before the second and later entries.
			temp = temp.replace("\n", "");
			if (i == 0) {
				content += temp;
			} else {
				content += "\n" + temp;
			}
		}
		return content;
	}
	/**
	 * 根据多条消息的先后顺序排序
	 */
	public static List<SendMessageItem> getShareMsgOrderBySendTime(
			List<SendMessageItem> shareSendMsgs) {
		if (shareSendMsgs != null && shareSendMsgs.size() > 0) {
			Comparator<SendMessageItem> comparator = new Comparator<SendMessageItem>() {
				public int compare(SendMessageItem lhs, SendMessageItem rhs) {
					// Ascending by sendTime, earliest first; Collections.sort is stable, so equal
					// times keep their input order, and a null lhs.sendTime throws.
					return lhs.sendTime.compareTo(rhs.sendTime);
				}
			};
			Collections.sort(shareSendMsgs, comparator);
		} else {
			// Null and empty input both come back as null, never as an empty list.
			shareSendMsgs = null;
		}
		return shareSendMsgs;
	}

	/**
	 * 分享单条消息
	 * @param g 消息转发群组
	 * @param mActivity 消息转发界面的Activity
	 */ 
	public static  void showSingleMsgDialog(final Group g,final Activity mActivity){ 
		String confirmContent=mActivity.getResources().getString(R.string.confirm_sharing_to);
	    // That literal group name is replaced by the localized file-transfer-assistant string with
	    // a leading space; other names are appended with no separator.
	    if(g.groupName.equals("文件传输助手")){
	    	confirmContent+=" "+mActivity.getResources().getString(R.string.file_transfer_assistant);
	    }else{
	    	confirmContent+=g.groupName;
	    }
	    // A new dialog is built only when none exists or the stored one is no longer showing, so
	    // repeated taps do not stack dialogs; otherwise the call does nothing.
	    if (myDialogRelay == null || (myDialogRelay != null && !myDialogRelay.isShowing())) {
				myDialogRelay = (MyDialogRelay) DialogFactory.showMyDialogRelay(mActivity, "", g.paticipant, -1, null, confirmContent,mActivity.getString(com.melvenix.lib.R.string.cancel), null, mActivity.getString(com.melvenix.lib.R.string.confirm),
					new MyDialogBase.onBtnClickListener() {
						@Override
						public void onBtnClick(View view) {
							if (mActivity != null) {
								// The Activity's own Intent, carrying the share extras, is passed
								// on to the forward step.
								final Intent i = mActivity.getIntent();
								ActivityIntentTools.forwardToShare(mActivity,i , g,
										g.isPublicAccount());
							} 
						}
					});
		}
	}

	
	/**
	 * 分享多条消息
	 * show单聊群聊的Dialog
	 * @param mActivity 转发界面的Activity
	 */
	public static boolean showMergeMsgDialog(final Group g,final Activity mActivity) {
		boolean isShow = false;
		// 发送的消息对象
		SendMessageItem shareSendMsg = (SendMessageItem) mActivity.getIntent().getSerializableExtra("ShareMsg");
		// 合并的消息体
		List<SendMessageItem> shareSendMsgs = (List<SendMessageItem>) mActivity.getIntent().getSerializableExtra("ShareMergeMsgs");
		String shareGroupName = mActivity.getIntent().getStringExtra("ShareMergeMsgGroupName");
		int shareGroupType = mActivity.getIntent().getIntExtra("shareMergeMsgGroupType", 1);
		boolean isPublicAcc = mActivity.getIntent().getBooleanExtra("isPublicAcc", false);

		// Only the merged case is handled: a single ShareMsg extra, or a missing list, returns
		// false without a dialog.
		if (shareSendMsg == null && shareSendMsgs != null) {
			// 是合并之后的消息
			String title = "";
			// Type 1, also the default when the extra is absent, gives the one-to-one title naming
			// both people; any other value uses only the group name.
			if (shareGroupType == 1) {// 单聊
				title = shareGroupName + "和" + Me.get().name + "的聊天记录";
			} else {
				title = shareGroupName + "的聊天记录";
			} 
			String confirmContent=clearUpContent(shareSendMsgs,isPublicAcc);
			if (myDialogBtnNormal == null || (myDialogBtnNormal != null && !myDialogBtnNormal.isShowing())) {
				myDialogBtnNormal = (MyDialogBtnNormal) DialogFactory.showMergeMsgDialog(mActivity, title, confirmContent,4, "取消", new MyDialogBase.onBtnClickListener() { 
					@Override
					public void onBtnClick(View view) { 
					}
				}, "转发", new MyDialogBase.onBtnClickListener() {
						@Override
						public void onBtnClick(View view) { 
						ActivityIntentTools
							.forwardToShare(mActivity , mActivity.getIntent(),g,isPublicAcc);}
				}); 
				// The result is true only when a new dialog was created; an earlier merge dialog
				// that is still showing also yields false.
				isShow=true;
			}
		}
		
		return isShow;
	}

	
}
