/*
 * Shows up to five app shortcuts on the home screen and sends each tap to the right destination.
 * Tapping the last visible cell opens CompileActivity so the user can edit the home apps. Every
 * other cell goes through sortedAppClick, which branches first on whether the entry has a default
 * drawable id. Entries with such an id are built-in features, chosen by comparing that id with
 * drawable constants. Entries without one are routed by app id, package name and app type: some go
 * to a light-app jump, plugin widgets are queued for install, and installed native apps are
 * launched with an encrypted login bundle. Every navigation casts context to Activity, so the
 * adapter must be built with an Activity.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.preview.QrCodeCameraPreviewActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.AppCanWidgetDaoHelper;
import com.melvenix.android.dao.AppCanWidgetModel;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.activity.CompileActivity;
import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.TodoActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.Base64;
import com.melvenix.android.util.EmmModelUtil;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.utils.DESUtils;
import com.dornemex.eas.eclite.ui.utils.PortalUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeAppAdapter extends BaseAdapter {
    /**
     * Cast to Activity in every click path, so a plain application Context would raise
     * ClassCastException on the first tap.
     */
    private Context context;
    private List<PortalModel> homePortalModels = new ArrayList<PortalModel>();
    /**
     * Read in sortedAppClick for the current customer number, which decides one early return.
     */
    private ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();
    /**
     * Used only by installWidgetApp to insert widget records.
     */
    private AppCanWidgetDaoHelper widgetDaoHelper = new AppCanWidgetDaoHelper();

    public HomeAppAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list and redraws at once, so the caller's list can
     * change later without affecting the grid.
     */
    public void setData(List<PortalModel> mHomePortalModels) {
        this.homePortalModels.clear();
        this.homePortalModels.addAll(mHomePortalModels);
        notifyDataSetChanged();
    }

    public List<PortalModel> getData() {
        return homePortalModels;
    }

    @Override
    public int getCount() {
        // Caps the grid at five cells. With eight models, positions 0 to 4 are drawn, and position
        // 4 becomes the edit cell.
        return homePortalModels.size() <= 5 ? homePortalModels.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return homePortalModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_home_app_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        PortalModel portalModel = (PortalModel) getItem(position);

        KLog.e("melvenix" , "portalModel.getAppName()" + portalModel.getAppName() + "portalModel.getAppId()" + portalModel.getAppId());

        if (homePortalModels.get(position).getDefaultDrawableId() != null) {
            // A numeric default drawable id is set directly as the image resource. Entries without
            // one load their remote logo through the image loader.
            holder.mIv.setImageResource(Integer.parseInt(homePortalModels.get(position).getDefaultDrawableId()));
        } else {
            ImageLoaderUtils.displayV8AppIconStyle(MelvenixApplication.getContext(), homePortalModels.get(position).getAppLogo(), holder.mIv, R.drawable.app_img_app_normal_v8, R.drawable.app_img_app_normal_v8, true);
        }

        holder.mTvName.setText(portalModel.getAppName());

        holder.mLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e("OnClickL", "GvApp点击跳转详情");
                // 最后一项进入首页应用编辑界面
                if(position == getCount() - 1){
                    // getCount() is read when the tap happens, so with three models position 2
                    // opens the editor. With eight models the capped count makes position 4 the
                    // editor even though later models exist.
                    gotoCompileActivity();
                }else{
                    PortalModel portalModel = homePortalModels.get(position);
                    sortedAppClick(portalModel);
                }
            }
        });


        return convertView;
    }

    /**
     * 根据appId进行跳转具体业务
     *
     * @param portalModel
     */
    public void sortedAppClick(PortalModel portalModel) {
        // 没有默认图标的为普通应用，否则按默认图标区分内置功能
        if (portalModel != null && portalModel.getDefaultDrawableId() == null) {
            // An entry whose id is exactly "10190" matches neither branch here, so tapping it does
            // nothing and records no event.
            if (TextUtils.isEmpty(portalModel.getAppId()) || !portalModel.getAppId().equals("10190")) {
                // These three specific ids go through LightAppJump to get a ticket before opening,
                // rather than being launched by package.
                if (!TextUtils.isEmpty(portalModel.getAppId()) && (portalModel.getAppId().equals("1183995") || portalModel.getAppId().equals("1186341") || portalModel.getAppId().equals("11819547"))) {

                    LightAppJump.getLightAppTicketAndHr((Activity) context, portalModel);

                } else {
                    // An entry with a blank package name skips launching but still reaches the
                    // tracking calls below.
                    if (!StringUtils.isBlank(portalModel.getPackageName())) {
                        // 0 为插件应用
                        if (portalModel.getAppType() == 0) { // insert到数据库中
                            // Status 2 is the same value that installWidgetApp writes, so an entry
                            // that is already queued shows the downloading toast instead of being
                            // inserted again.
                            if (portalModel.getAppStatus().intValue() == 2) {
                                ToastUtils.showMessage((Activity) context, "正在下载中...");
                            } else {
                                String localZipPath = portalModel.getWidgetInstallPath();
                                File zipFile = new File(localZipPath);
                                // A widget record is inserted only when the install file is not
                                // already present at the entry's install path.
                                if (!zipFile.exists()) {
                                    installWidgetApp(portalModel);
                                }
                            }
                            // Returning here means plugin taps never reach the app_open tracking
                            // below.
                            return;
                        } else {
                            // If this file exists on external storage, the method returns before
                            // any launch or tracking, whatever the app type.
                            boolean isSL = (new File("/mnt/sdcard/vv/isSL.txt")).exists();
                            if (isSL) {
                                if (portalModel.getAppType() == 1) {
                                } else {
                                }
                                return;
                            }
                            // This pairing of customer number and app name also ends the tap with
                            // no launch.
                            if ("10000".equals(shellContext.getCurCust3gNo()) && "讯通".equals(portalModel.getAppName())) {
                                return;
                            }
                            // 已安装则直接打开
                            if (PortalUtil.getInstance((Activity) context).isAppInstalled(portalModel.getPackageName())) {
                                // The app's client schema becomes the intent data, and setPackage
                                // limits the intent to that one installed package.
                                String uriStr = portalModel.getAppClientSchema();

                                Uri localUri = Uri.parse(uriStr);
                                Intent localIntent = new Intent();
                                localIntent.setData(localUri);
                                localIntent.setPackage(portalModel.getPackageName());

                                Bundle localBundle = new Bundle();
                                String openId = UserPrefs.getOpenId();
                                String wbId = UserPrefs.getUser().id;
                                String wbToken = UserPrefs.getToken();
                                String openToken = AppSPConfigModule.getInstance().fetchString("openToken");
                                String tokenSecret = UserPrefs.getTokenSecret();
                                // The five login values are joined with commas in this fixed
                                // order. String concatenation turns any null value into the text
                                // "null" instead of failing.
                                String allLoginMsg = openId + "," + wbId + "," + wbToken + "," + openToken + "," + tokenSecret;

                                try {
                                    byte[] keyByte = allLoginMsg.getBytes("UTF-8");

                                    // 登录信息经DES加密后再做Base64编码
                                    byte[] before64 = DESUtils.encrypt(keyByte, "YOUR_DES_KEY");
                                    String after64 = Base64.encode(before64);

                                    localBundle.putString("allLoginMsg", after64);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                localIntent.putExtras(localBundle);
                                try {
                                    context.startActivity(localIntent);
                                } catch (Exception e) {
                                    // If no activity accepts the schema intent, the same bundle is
                                    // passed to PortalUtil.startApp to open the package another
                                    // way.
                                    PortalUtil.getInstance((Activity) context).startApp(localBundle, portalModel.getPackageName());
                                }

                            } else { // 未安装
                                // An app that is not installed produces AppOperationsUtil's prompt
                                // instead of a launch.
                                AppOperationsUtil.showAlter((Activity) context, portalModel);
                            }
                        }

                    }

                    // Light-app jumps, blank-package entries and launched native apps all reach
                    // this point. The named app records an extra event, and every one records
                    // app_open.
                    if ("一呼百应".equals(portalModel.getAppName())) {
                        TrackUtil.traceEvent((Activity) context, "app_mass_response_open");
                    }
                    TrackUtil.traceEvent((Activity) context, "app_open");
                }
            }

        } else {
            // The default drawable id is parsed back into a resource id and compared with known
            // drawables. An id that matches no case falls to default and does nothing.
            int imageId = Integer.parseInt(portalModel.getDefaultDrawableId());
            Intent intent = new Intent();
            switch (imageId) {
                case R.drawable.app_scan:
                    intent.setClass((Activity) context, QrCodeCameraPreviewActivity.class);
                    context.startActivity(intent);
                    break;
                case R.drawable.app_img_qiandao_normal://签到
                    // The sign-in screen opens only when the connection check passes, and the
                    // check is told to respond to the user, as its true argument requests.
                    if (RegisterFlowUtil.getInstance().checkIfMelveNixConnected((Activity) context, true)) {
                        intent.setClass((Activity) context, MobileCheckInActivity.class);
                        context.startActivity(intent);
                        TrackUtil.traceEvent((Activity) context, "app_signin_open");
                    }
                    break;
                case R.drawable.app_img_saoyisao_normal://扫一扫
                    // Opens the same scanner as app_scan, but this case also records a shortcut
                    // event.
                    intent.setClass((Activity) context, QrCodeCameraPreviewActivity.class);
                    context.startActivity(intent);
                    TrackUtil.traceEvent((Activity) context, "shortcut_scan_open", "应用打开");
                    break;
                case R.drawable.app_img_daiban_normal://待办事宜
                    if (RegisterFlowUtil.getInstance().checkIfMelveNixConnected((Activity) context, true)) {
                        ActivityIntentTools.gotoActivityNotFinish((Activity) context, TodoActivity.class);
                        //埋点
                        TrackUtil.traceEvent((Activity) context, "app_tasks_open");
                        // Clears the new-tasks flag once the to-do screen has been opened.
                        AppPrefs.setIsAppTaskNew(false);
                    }
                    break;
                case R.drawable.college_img_public_normal://公共号
                    // Opens the same screen as the next case, here through the helper method.
                    gotoPublicSubscriptionActivity();
                    break;
                case R.drawable.message_img_public_normal://公共号
                    intent.setClass((Activity) context, PublicSubscriptionActivity.class);
                    context.startActivity(intent);

                    break;
                case R.drawable.inbox_btn_document_press://我的文件
                    // Opens a public chat with a fixed id first, then starts MyFileActivity right
                    // away with the localized title, so both screens are launched one after the
                    // other.
                    AppOperationsUtil.gotoPublicChatActivity((Activity) context, "XT-0060b6fb-b5e9-4764-a36d-e3be66276586", 1);
                    intent = new Intent((Activity) context, MyFileActivity.class);
                    intent.putExtra("titleName", context.getString(R.string.wodewenjian));
                    context.startActivity(intent);
                    //埋点
                    TrackUtil.traceEvent((Activity) context, "app_myfile");
                    // Clears the new-file flag after the file screen has been opened.
                    AppPrefs.setIsAppFileNew(false);

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 跳转到公共号页面
     */
    private void gotoPublicSubscriptionActivity() {
        Intent intent = new Intent();
        intent.setClass((Activity) context, PublicSubscriptionActivity.class);
        context.startActivity(intent);
    }

    /**
     * 将应用对象转换为widget model并存入数据库
     *
     */
    private void installWidgetApp(PortalModel appEntry) {
        // Converts the entry into a widget model. If the conversion throws, nothing is stored and
        // the entry keeps its old status.
        AppCanWidgetModel model = null;
        try {
            model = EmmModelUtil.getAppCanWidgetModelFromPortalModel(context, appEntry);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Marks the record as downloading (status 2), the value that sortedAppClick checks before
        // inserting again.
        model.setAppStatus(2);
        widgetDaoHelper.bulkInsert(model);
    }

    /**
     * 跳转设置首页应用界面
     */
    private void gotoCompileActivity(){
        // Opens the editor for the home apps. It is reached only from the last visible cell.
        Intent intent = new Intent();
        intent.setClass((Activity)context,CompileActivity.class);
        context.startActivity(intent);
    }


    /**
     * mLl is the whole cell, so a tap anywhere on the item triggers the click handler set in
     * getView.
     */
    class ViewHolder {
        TextView mTvName;
        ImageView mIv;
        LinearLayout mLl;


        public ViewHolder(View view) {
            mTvName = (TextView) view.findViewById(R.id.tv_home_app);
            mIv = (ImageView) view.findViewById(R.id.iv_home_app);
            mLl = (LinearLayout) view.findViewById(R.id.ll_home_app_item);

        }
    }


}
