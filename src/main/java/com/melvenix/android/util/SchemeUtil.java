/*
 * Routes in-app scheme URIs and message links to screens, and handles sign-in handed over through
 * a launch URI. parseSchemeUri reads the URI host and does one of three things: opens a screen,
 * passes a query value to a SchemeListener, or hands the URI to ActivityIntentTools. Both
 * gotoLightAppOrScheme overloads split http(s) links, which open a light app or a web view, from
 * other schemes, which go back through parseSchemeUri. For launch intents, isNeedVerifyScheme
 * checks for a token and a networkId. checkSchemeUriFromApps then compares them with the local
 * account and logs out a different user; from StartActivity it calls startLoginByToken, which logs
 * in, saves the user and reports through LoginByTokenListener.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.config.UserManager;
import com.melvenix.android.dao.LoginUserDaoHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.LoginPersonTemp;
import com.melvenix.android.domain.User;
import com.melvenix.android.localTask.GJBaseTaskPacket;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.HrWebViewActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.emp.net.message.mcloud.VerifyTodoMsgStatusRequest;
import com.dornemex.emp.net.message.mcloud.VerifyTodoMsgStatusResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

public class SchemeUtil {

	public static final String SCHEME_CHAT = "chat";
	public static final String SCHEME_KEY_CHAT_TITLE = "title";// 群名称
	public static final String SCHEME_KEY_CHAT_GROUPID = "groupId";
	public static final String SCHEME_KEY_CHAT_USERID = "userId";
	public static final String SCHEME_KEY_CHAT_MSGID = "msgId";

	public static final String SHCEME_KEY_CHAT_DRAFT = "draft";// 草稿
	public static final String SCHEME_LOCAL_APP = "cloudhub://";

	public static final String SCHEME_TOPIC = "topic";
	public static final String SCHEME_START = "start";// 开放平台授权跳转
	public static final String SCHEME_LIGHTAPP = "lightapp";// 原生浏览

	// ===============================local
	public static final String SCHEME_LOCAL = "local";
	public static final String SCHEME_KEY_FUNC = "func";
	public static final String SCHEME_LOCAL_CAMERA = "camera";
	public static final String SCHEME_LOCAL_GALLERY = "gallery";

	// ===============================personalsetting
	public static final String SCHEME_PERSONALSETTING = "personalsetting";
	public static final String SCHEME_PERSONALSETTING_USERNAME = "username";
	public static final String SCHEME_PERSONALSETTING_PHONE = "phone";
	public static final String SCHEME_PERSONALSETTING_DEPT = "dept";
	public static final String SCHEME_PERSONALSETTING_AVATAR = "avatar";

	// ===============================status
	public static final String SCHEME_STATUS = "status";

	// ===============================todolist
	public static final String SCHEME_TODOLIST = "todolist";

	// ===============================todo
	public static final String SCHEME_TODONew = "todonew";
	public static final String SCHEME_TODO = "todo";
	/**
	 * Appended as a query key by the message overload of gotoLightAppOrScheme and read back by
	 * jumpChat as the msgSendTime extra.
	 */
	public static final String SCHEME_TODOMSG_SENDTIME = "scheme_todomsg_sendtime";

	// ================================invite
	public static final String SCHEME_INVITE = "invite";

	// ===============================地点签到
	public static final String SCHEME_KEY_CHECKPOINTFEATURENAME = "positionName";

	public static final String SCHEME_KEY_CHECKPOINTLAT = "latitude";
	public static final String SCHEME_KEY_CHECKPOINTLON = "longitude";

	public static final String SCHEME_KEY_CHECKPOINTADDRESS = "address";

	// ===============================文件预览
	public static final String SCHEME_FILEEXT = "fileext";
	public static final String SCHEME_FILENAME = "filename";
	public static final String SCHEME_FILEID = "fileid";
	public static final String SCHEME_FILESIZE = "filesize";

	// ============考勤相关
	public static final String SCHEME_KEY_ATTENDSETID = "attendSetId";// 考勤规则ID

	// ============原生浏览
	public static final String SCHEME_KEY_LIGHTAPP_APPID = "appid";
	public static final String SCHEME_KEY_LIGHTAPP_URLPARAM = "urlparam";

	// ============公有云应用中心
	public static final String SCHEME_SHARE = "share";
	public static final String SCHEME_KEY_SHARE_NETWORKID = "networkId";
	public static final String SCHEME_KEY_SHARE_APPNAME = "appName";
	public static final String SCHEME_KEY_SHARE_APPKEY = "appKey";
	/**
	 * The value may carry a secret after a bar, as "token|secret", which checkSchemeUriFromApps
	 * splits.
	 */
	public static final String SCHEME_KEY_TOKEN = "token";

	// ============验证过的scheme
	public static final String SCHEME_KEY_VERIFIED = "verified=1";

	/**
	 * Returns null when either argument is null; otherwise returns whatever Uri.getQueryParameter
	 * finds for the key, which is null when the key is absent.
	 */
	public static String getSchemeValueByKey(Uri uri, String key) {
		if (uri != null && key != null)
			return uri.getQueryParameter(key);

		return null;
	}

	public static String getSchemeValueByKey(String schemeUri, String key) {
		if (schemeUri != null && key != null) {
			Uri uri = Uri.parse(schemeUri);
			if (uri != null)
				return uri.getQueryParameter(key);
		}

		return null;
	}

	/**
	 * Returns the func query value used by local and personalsetting URIs, or null for a null URI.
	 */
	public static String getSchemeFunc(Uri uri) {
		if (uri == null)
			return null;

		return uri.getQueryParameter(SCHEME_KEY_FUNC);
	}

	/**
	 * 解析scheme APP内部控制协议
	 */
	public static void parseSchemeUri(Context context, String schemeUri,
			SchemeListener listener) {
		// A null URI is ignored and the listener is never called.
		if (schemeUri == null)
			return;

		// 根据scheme跳转指定的Activity
		if (ActivityIntentTools.gotoTargetActivityByScheme(context, schemeUri))
			return;

		// Reached only when gotoTargetActivityByScheme did not handle the URI. The host then
		// selects the handler, and an unknown host or a null host does nothing.
		Uri uri = Uri.parse(schemeUri);
		if (uri != null) {
			String host = uri.getHost();
			if (host != null) {
				// The listener is passed on so a caller can take the groupId instead of having
				// ChatActivity opened.
				if (SCHEME_CHAT.equals(host)) {// 公共消息(私聊/群聊/大群/应用号)
					jumpChat(context, uri, listener);
				} else if (SCHEME_LOCAL.equals(host)) {// Local动作
					jumpLocal(context, uri, listener);
				} else if (SCHEME_PERSONALSETTING.equals(host)) {// 个人资料设置
					jumpPersonanSetting(context, uri, listener);
				} else if (SCHEME_STATUS.equals(host)) {// 状态
					// 状态的键值一样
					ActivityIntentTools.gotoTargetActivityByScheme(context,
							schemeUri);
				} else if (SCHEME_TOPIC.equals(host)) {// AT TOPIC
					// TOPIC的键值一样
					ActivityIntentTools.gotoTargetActivityByScheme(context,
							schemeUri);
				} else if (SCHEME_START.equals(host)) {// 开放平台
					ActivityIntentTools.gotoTargetActivityByScheme(context,
							schemeUri);
				} else if (SCHEME_TODOLIST.equals(host)) {// 待办事项列表
					ActivityIntentTools.gotoTargetActivityByScheme(context,
							schemeUri);
				} else if (SCHEME_TODONew.equals(host)) {// 待办新版 设计跳转至待办统计中心
					ActivityIntentTools.gotoTargetActivityByScheme(context,
							schemeUri);
				} else if (SCHEME_TODO.equals(host)) {// 待办详细内容
					ActivityIntentTools.gotoTargetActivityByScheme(context,
							schemeUri);
				} else if (SCHEME_INVITE.equals(host)) {// 邀请加入人模板
					// The invite and lightapp hosts cast context to Activity, so these hosts need
					// an Activity caller or the cast throws ClassCastException.
					ActivityIntentTools.checkIsAdmin((Activity) context,
							"来自待办通知");
				} else if (SCHEME_LIGHTAPP.equals(host)) {// 原生浏览
					jumpLightApp((Activity) context, uri);
				}
			}
		}
	}

	private static void jumpLightApp(Activity context, Uri uri) {
		if (uri != null) {
			// Either value may be null when missing; both go to gotoLightApp unchecked, with a
			// null name.
			String appid = uri.getQueryParameter(SCHEME_KEY_LIGHTAPP_APPID);
			String urlparam = uri
					.getQueryParameter(SCHEME_KEY_LIGHTAPP_URLPARAM);
			LightAppJump.gotoLightApp(context, appid, null, urlparam);
		}
	}

	private static void jumpChat(Context context, Uri uri,
			SchemeListener listener) {
		if (uri != null) {
			String groupId = uri.getQueryParameter(SCHEME_KEY_CHAT_GROUPID);
			String msgId = uri.getQueryParameter(SCHEME_KEY_CHAT_MSGID);
			String msgSendTime = uri.getQueryParameter(SCHEME_TODOMSG_SENDTIME);

			// Without a groupId nothing happens. With a listener, the groupId is reported and no
			// screen opens. Otherwise ChatActivity receives groupId, msgId and the appended send
			// time, with null extras for values that are absent.
			if (groupId != null) {
				if (listener != null) {
					listener.onCallBack(uri.toString(), uri.getHost(), groupId);
				} else {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("msgId", msgId);
					intent.putExtra("msgSendTime", msgSendTime);
					context.startActivity(intent);
				}
			}
		}
	}

	private static void jumpLocal(Context context, Uri uri,
			SchemeListener listener) {
		if (uri != null) {

			String func = uri.getQueryParameter(SCHEME_KEY_FUNC);

			// Local actions only ever reach a listener; with no listener or no func the URI is
			// dropped, since no screen is opened here.
			if (func != null && listener != null) {
				listener.onCallBack(uri.toString(), uri.getHost(), func);
			}
		}
	}

	// 个人资料设置
	private static void jumpPersonanSetting(Context context, Uri uri,
			SchemeListener listener) {
		if (uri != null) {

			String func = uri.getQueryParameter(SCHEME_KEY_FUNC);				

			// Same contract as jumpLocal: the func value goes to the listener, and without one
			// nothing happens.
			if (func != null && listener != null) {
				listener.onCallBack(uri.toString(), uri.getHost(), func);
			}
		}
	}

	/**
	 * 是否是SCHEME URI
	 * */
	public static boolean isSchemeUri(String url) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String scheme = uri.getScheme();
				// Any non-blank scheme counts, so http and https links also return true; a
				// relative string like "page?x=1" has no scheme and returns false.
				if (StringUtils.isBlank(scheme))
					return false;

				return true;
			}
		}

		return false;
	}

	/**
	 * 根据url进行原生浏览与普通浏览器跳转
	 * 
	 * @param context
	 * @param url
	 * @param appId
	 */
	public static void gotoLightAppOrScheme(Context context, String url,
			String appId, String name, String title) {
		// http(s) links open a light app when appId is set, otherwise a news web view. Other
		// schemes go to parseSchemeUri with no listener, so a chat URI opens ChatActivity
		// directly.
		if (!VerifyTools.isEmpty(url) && SchemeUtil.isSchemeUri(url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				if (!VerifyTools.isEmpty(appId)) {
					LightAppJump.gotoLightApp((Activity) context, appId, name,
							url);
				} else {
					LightAppJump.gotoNewsWebViewActivity((Activity) context,
							url, name, title);
				}
			} else {
				// 处理scheme协议
				SchemeUtil.parseSchemeUri((Activity) context, url, null);
			}
		} else {
			// An empty URL, or one with no scheme, opens a light app only when appId is set,
			// passing the URL as given; otherwise the call does nothing.
			if (!VerifyTools.isEmpty(appId)) {
				LightAppJump.gotoLightApp((Activity) context, appId, name, url);

			}
		}
	}

	/**
	 * MCLOUD对接合作项目需要启动的时候需要处理token，networkid等安全问题
	 * */
	public static boolean isNeedVerifyScheme(final Activity activity) {
		// Stays false unless both token and networkId are present, so the caller learns whether
		// the launch URI was handled here.
		boolean isVerified = false;
		if (activity != null) {
			final Intent intent = activity.getIntent();
			if (intent != null) {
				final String uri = intent.getDataString();
				if (uri != null) {
					final String token = getSchemeValueByKey(uri,
							SchemeUtil.SCHEME_KEY_TOKEN);
					final String networkId = SchemeUtil.getSchemeValueByKey(
							uri, SCHEME_KEY_SHARE_NETWORKID);// networkId

					// 校验scheme是否带了token等信息
					if (com.dornemex.eas.eclite.ui.utils.StringUtils.isStickBlank(token)
							|| com.dornemex.eas.eclite.ui.utils.StringUtils.isStickBlank(networkId)) {
						// StartActivity需要显示欢迎界面
						// 如果没有token，则需要判断当前有没有授权登录过，如果有登录授权过则不需要跳到欢迎界面
						if (!(activity instanceof StartActivity)) {
							// Outside StartActivity, a stored token plus token secret count as an
							// earlier authorised login; only without them is the user sent to
							// StartActivity with the launch URI.
							boolean isAuthLogin = false;
							if (!TextUtils.isEmpty(UserPrefs.getToken())
									&& !TextUtils.isEmpty(UserPrefs
											.getTokenSecret())) {
								isAuthLogin = true;
							}
							if (!isAuthLogin) {
								ActivityIntentTools
										.gotoStartActivity(activity,
												Uri.parse(uri));
							}
						}
					} else {
						// ifNeedVerify is true here, so a mismatched account leads to the token
						// login or to StartActivity.
						checkSchemeUriFromApps(activity, uri, true);
						isVerified = true;
					}
				}
			}
		}

		return isVerified;
	}

	private static void loginNormalUpdatePerson(final Context context,
			final String uri) {
		// On a successful update the home screen opens with the original URI; cancelling does
		// nothing here. onUpdateOK casts context to Activity.
		ActivityIntentTools.updatePersonInfoFirstThenIn(context, uri,
				new UpdatePersonInfoListener() {
					@Override
					public void onUpdateOK() {
						// 更新个人信息
						ActivityIntentTools.gotoHomeMainActivity(
								(Activity) context, Uri.parse(uri));

					}

					@Override
					public void onUpdateCancel() {

					}
				}, true);
	}

	public static void checkSchemeUriFromApps(final Context context,
			final String uri, boolean ifNeedVerify) {
		// A URI containing verified=1 anywhere is skipped entirely, with no login or logout.
		if (uri != null && !isVerified(uri)) {
			String token = getSchemeValueByKey(uri, SchemeUtil.SCHEME_KEY_TOKEN);
			
			// The unsplit value, secret included, is stored before the split below.
			if(!TextUtils.isEmpty(token)) {
				AppPrefs.setSchemeTokenAndSecret(token);
			}
			
			String networkId  = SchemeUtil.getSchemeValueByKey(uri,
					SCHEME_KEY_SHARE_NETWORKID);
			String tokenSecret = null;
			if (token != null) {
				int interval = token.indexOf("|");
				// Splits at the first bar: "abc|def" gives token "abc" and tokenSecret "def". With
				// no bar, or a bar at index 0, the token stays whole and the secret stays null.
				if (interval > 0) {
					tokenSecret = token.substring(interval + 1);
					token = token.substring(0,interval);
				}
			}

			// The split token and the networkId, either possibly null, decide whether the local
			// account already matches.
			boolean isSameUser = AccountUtil.getInstance().isSameLocalToken(token,networkId);

			// Same user: StartActivity goes straight to the home screen with the URI, and any
			// other screen only re-initialises the server address and stays where it is.
			if (isSameUser) {
				// 是相同用户不需要退出
				if (context instanceof StartActivity) {
					// StartActivity --跳转到首页
					ActivityIntentTools.gotoHomeMainActivity(
							(Activity) context, Uri.parse(uri));
				} else {
					// 初始化服务器地址
					ECUtils.initXTServiceURL();

				}
			} else {
				// 本地已经登录，退出本地用户
				UserManager.logoutUser(context.getApplicationContext());

				// Blanks the stored user name and password in both shell modules after logout,
				// before any new login starts.
				ShellContextParamsModule.getInstance().setCurUserName("");
				ShellContextParamsModule.getInstance().setCurPassword("");

				ShellSPConfigModule.getInstance().setUserName("");
				ShellSPConfigModule.getInstance().setPassword("");
				// With ifNeedVerify false, the user is logged out and nothing else happens.
				if (ifNeedVerify) {
					if (context instanceof StartActivity) {
						startLoginByToken(context, token, tokenSecret,networkId,
								new LoginByTokenListener() {
									@Override
									public void onLoginSuccessInitOK() {
										// Both init outcomes continue the same way, because the
										// login itself already succeeded: the person info update
										// runs and then leads to the home screen.
										loginNormalUpdatePerson(context,uri);
									}

									@Override
									public void onLoginSuccessInitFailed() {
										loginNormalUpdatePerson(context,uri);
									}

									@Override
									public void onLoginFailed(String msg) {
										// 登陆失败，到普通登陆界面
										ToastUtils.showMessage(context,msg);
										// The register screen opens first; data clearing is
										// skipped when AppPrefs.isNormalServer accepts the current
										// input user name.
										ActivityIntentTools.gotoActivity(context,ECRegisterActivity.class);
										// clear data
										String curUserName = UserPrefs.getCurrentInputUserName();
										if (!AppPrefs.isNormalServer(curUserName)) {
											ECUtils.clreanData(context);
										}
									}

									@Override
									public void onLoginCancel() {
									}
								}, true);
					} else {
						// 到StartActivity
						ActivityIntentTools.gotoStartActivity(context,Uri.parse(uri));
					}
				}
			}
		}
	}

	public static void startLoginByToken(Context context, String token,
			String tokenSecret, String networkId,
			LoginByTokenListener loginByTokenListener, boolean isShowLoading) {
		if (isShowLoading) {
			// isShowLoading decides whether the loading dialog is shown, and every path below
			// dismisses it under the same flag before calling the listener.
			LoadingDialog.getInstance().showLoading(context, R.string.logining);
		}
		// All ads are deleted before the login request starts.
		AdsManager.delAllAd();
		AccountUtil.getInstance().loginByToken((Activity) context, token,
				tokenSecret, networkId, new AccountUtil.LoginListener() {

					@Override
					public void onLoginSuccess() {
						// Success is reported here before the user is saved; loginByTokenListener
						// is only told later, from the task.
						RegisterFlowUtil.getInstance()
								.loginMelveNixSuccessOrFailed(context, true);

						// username starts as null, so the stored name comes from the bound phone,
						// or from the bound email when no phone is stored.
						String username = null;
						if (TextUtils.isEmpty(username)) {
							username = UserPrefs.getBindPhone();
							if (TextUtils.isEmpty(username)) {
								username = UserPrefs.getBindEmail();
							}
						}
						AppSPConfigModule.getInstance().putString(
								"login_user_name",
								AppPrefs.getNormalUserName(username));
						
						// 保存当前用户信息
						GJBaseTaskPacket<Object> task = new GJBaseTaskPacket<Object>(null) {

							@Override
							public void onSuccess(int Id, Object data) {
								if (isShowLoading) {
									LoadingDialog.getInstance().dismissLoading();
								}
								if (loginByTokenListener != null) {
									loginByTokenListener.onLoginSuccessInitOK();
								}
							}

							@Override
							public void onFail(int Id, Object data,
									AbsException exception) {
								if (isShowLoading) {
									LoadingDialog.getInstance().dismissLoading();
								}
								if (loginByTokenListener != null) {
									loginByTokenListener.onLoginSuccessInitFailed();
								}

							}

							@Override
							public void doTask(Object data, Context context)
									throws AbsException {

								// The user is built from ShellContextParamsModule, saved to
								// UserPrefs, and set on RuntimeConfig after RuntimeConfig.init.
								User user = new User(ShellContextParamsModule
										.getInstance());
								UserPrefs.setUser(user);

								RuntimeConfig.init();
								RuntimeConfig.setUser(user);

								// Only users with an email get a saved login entry, keyed by id
								// and email.
								if (!VerifyTools.isEmpty(user.email)) {
									LoginPersonTemp login = new LoginPersonTemp();
									login.id = user.id;
									login.name = user.email;
									login.profile = user.profileImageUrl;
									if (!com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(login.name)) {
										LoginUserDaoHelper dao = new LoginUserDaoHelper();
										LoginPersonTemp item = dao
												.queryByIdAndName(login.id,
														login.name);
										// An existing row for the same id and name is deleted
										// first, so the insert leaves one entry holding the
										// current profile image.
										if (item != null) {
											dao.deleteLogin(login.id,
													login.name);
										}

										dao.bulkInsert(login);
									}
								}
							}
						};
						TaskManager.getInstance().getConcurrentEngineManager()
								.putHttpEngine(task, context);
					}

					@Override
					public void onLoginFailed(String msg) {
						// Login failure and cancel skip the save task and go straight to the
						// listener, which may be null.
						if (isShowLoading) {
							LoadingDialog.getInstance().dismissLoading();
						}
						if (loginByTokenListener != null) {
							loginByTokenListener.onLoginFailed(msg);
						}
					}

					@Override
					public void onLoginCancel() {
						if (isShowLoading) {
							LoadingDialog.getInstance().dismissLoading();
						}
						if (loginByTokenListener != null) {
							loginByTokenListener.onLoginCancel();
						}
					}
				});

	}

	/**
	 * A plain substring test: any URI containing verified=1, in the query or elsewhere, counts as
	 * verified; null counts as not verified.
	 */
	public static boolean isVerified(String uri) {
		if (uri == null) {
			return false;
		} else {
			return uri.contains(SCHEME_KEY_VERIFIED);
		}
	}

	public static void gotoLightAppOrScheme(final Context context,
			final String url, final String appId, final String name,
			final String title, final RecMessageItem msg) {
		// run does the checks and sets result. success then routes the message when result is
		// true, and otherwise shows the canceled_msg_tip alert.
		TaskManager.runInConcurrentTaskManager(null,
				new TaskManager.TaskRunnable<Object>() {
					// Defaults to true, so messages that match neither check in run are routed
					// normally.
					private boolean result = true;

					@Override
					public void success(Object data) {
						if (result) {
							if (!VerifyTools.isEmpty(url)
									&& SchemeUtil.isSchemeUri(url)) {
								if (url.startsWith("http://")
										|| url.startsWith("https://")) {
									if (!VerifyTools.isEmpty(appId)) {
										 if(appId.equals("1183995")){
                                           Intent intent = new Intent(context,HrWebViewActivity.class);
                                           intent.putExtra("webviewUrl",url);
                                           intent.putExtra("title",title);
                                           intent.putExtra("isdaiban",true);
                                           context.startActivity(intent);

                                             KLog.e("melvenix", "待办通知跳转移动hr" + url);

                                        }else if(appId.equals("1186341")){
                                           Intent intent = new Intent(context,HrWebViewActivity.class);
                                           intent.putExtra("webviewUrl",url);
                                           intent.putExtra("title",title);
                                           intent.putExtra("isdaiban",true);
                                           context.startActivity(intent);

                                         }else if(appId.equals("11819547")){
                                           Intent intent = new Intent(context,HrWebViewActivity.class);
                                           intent.putExtra("webviewUrl",url);
                                           intent.putExtra("title",title);
                                           intent.putExtra("isdaiban",true);
                                           context.startActivity(intent);

                                         }else {

                                              LightAppJump.gotoLightApp(
                                                    (Activity) context,
                                                    msg.groupId, msg.msgId,
                                                    msg.todoStatus, appId, name,
                                                    url);
                                         }

									} else {
										// With no appId, the news web view receives the whole
										// message.
										LightAppJump
												.gotoNewsWebViewActivity(
														(Activity) context,
														url, name, title, msg);
									}
									//请求原生浏览接口，传递状态：已阅
									if(msg != null){
										LightStatisticsUtil.uploadstatisticsForPubacc(null, msg.msgId);
									}
								} else {
									String	newUlr = null;
									// url+scheme_todomsg_sendtime 标识
									if(url.contains("?")){
										newUlr = url + "&"+SCHEME_TODOMSG_SENDTIME+"="
												+ msg.sendTime;
										
									}else{
										newUlr = url + "?"+SCHEME_TODOMSG_SENDTIME+"="
												+ msg.sendTime;
									}
									// 处理scheme协议
									SchemeUtil.parseSchemeUri((Activity) context, newUlr, null);

								}
							} else {
								// With an empty URL or no scheme, only an appId opens anything,
								// and the read statistics are sent only on that path.
								if (!VerifyTools.isEmpty(appId)) {
									LightAppJump.gotoLightApp(
											(Activity) context, appId, name,
											url);
									//请求原生浏览接口，传递状态：已阅
									if(msg != null){
										LightStatisticsUtil.uploadstatisticsForPubacc(null, msg.msgId);
									}
								}
							}
						} else {
							DialogFactory
									.showAlert(
											context,
											null,
											context.getResources().getString(
													R.string.canceled_msg_tip),
											context.getResources()
													.getString(
															R.string.btn_confirm),
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													TodoMsgStatusCacheItem
															.delete(msg);
													context.sendBroadcast(new Intent(
															"todomsg_local_status_change"));
												}
											},

											new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													TodoMsgStatusCacheItem
															.delete(msg);
													context.sendBroadcast(new Intent(
															"todomsg_local_status_change"));
												}
											});
						}

					}

					// Reads msg.msgType and msg.mTodoStatusItem, so msg must be non-null here.
					// Type 6 scheme links without an appId check the group cache, and result is
					// false when Cache.loadGroup finds no group for the groupId.
					@Override
					public void run(Object data) throws AbsException {
						// 6: 群组消息
						if (6 == msg.msgType
								&& VerifyTools.isEmpty(appId)
								&& !url.startsWith("http://")
								&& !url.startsWith("https://")) {
							// 判断群组是否不存在
							Uri uri = Uri.parse(url);
							String groupId = SchemeUtil.getSchemeValueByKey(
									uri, SchemeUtil.SCHEME_KEY_CHAT_GROUPID);
							Group group = Cache.loadGroup(groupId);
							if (group == null) {
								result = false;
							} else {
								result = true;
							}
						} else if (!VerifyTools.isEmpty(appId)
								&& !(1 == msg.mTodoStatusItem.readStatus && "done"
										.equals(msg.mTodoStatusItem.todoStatus))) {
							// 判断轻应用消息(此处不做groupId校验)
							VerifyTodoMsgStatusRequest request = new VerifyTodoMsgStatusRequest();
							// Light app messages that are not both read (readStatus 1) and done
							// ask the server, and result takes response.isOk(). Messages that are
							// read and done skip the request and keep the default true.
							request.setGroupId(msg.groupId);
							request.setMsgId(msg.msgId);
							request.setTodoStatus(msg.todoStatus);
							VerifyTodoMsgStatusResponse response = new VerifyTodoMsgStatusResponse();
							HttpRemoter.doRemote(request, response);
							result = response.isOk();
						}
					}

					// Nothing is shown or opened by this callback when the task fails.
					@Override
					public void fail(Object data, AbsException exception) {

					}
				});
	}

	/**
	 * Results of startLoginByToken; the first two both mean the login succeeded and differ only in
	 * whether saving the user locally worked.
	 */
	public interface LoginByTokenListener {
		public void onLoginSuccessInitOK();

		public void onLoginSuccessInitFailed();

		public void onLoginFailed(String msg);

		public void onLoginCancel();
	}

	/**
	 * Passed to ActivityIntentTools.updatePersonInfoFirstThenIn and told whether the person info
	 * update finished or was cancelled.
	 */
	public interface UpdatePersonInfoListener {
		public void onUpdateOK();

		public void onUpdateCancel();
	}

	/**
	 * Receives the full URI and host from chat, local and personalsetting URIs, plus the groupId
	 * for chat and the func value for the other two.
	 */
	public interface SchemeListener {
		public void onCallBack(String uri, String host, String func);
	}

}
