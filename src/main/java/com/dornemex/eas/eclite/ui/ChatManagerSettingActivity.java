/*
 * A group-manager settings screen that shows and toggles three group flags: only managers may add
 * members, joining by QR code, and a group-wide ban. It also launches the manager-transfer screen.
 * The Group and userId come from the launching intent and must be read before initValue draws the
 * switch icons from the group's state. Each toggle click sends a request through NetInterface and,
 * on success, updates group.status, saves or caches the group and redraws the icon from it;
 * failures show a toast. Result 120 is set when the transfer screen returns, and 121 after a
 * successful QR toggle.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.SetGroupStatusRequest1;
import com.dornemex.eas.eclite.message.ToggleQrCodefRequest;
import com.dornemex.eas.eclite.message.ToggleQrCodefResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.SetGroupStatusRequest;
import com.dornemex.emp.net.message.mcloud.SetGroupStatusResponse;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

public class ChatManagerSettingActivity extends SwipeBackActivity {

    private LinearLayout ll_addmember_only_by_manager;

    private LinearLayout groupErweima;
    
    private LinearLayout ll_banned;
    
    private ImageView ivErweima;

    private ImageView switch_open_addmember_by_manager;
    
    private ImageView switchBanned;

    private LinearLayout ll_change_manager;

    /**
     * Deserialized from the "group" extra; every toggle reads and changes its status, so it is the
     * single source the switch icons are drawn from.
     */
    private Group group;

    /**
     * Passed on unchanged to the manager-transfer screen.
     */
    private String userId;

    /**
     * Request code for the manager-transfer screen; onActivityResult matches on it.
     */
    public int GOTO_CHANGE_MANAGER_REQUEST_CODE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.chat_setting);
        this.initTitleBar();
        // initIntent must precede initValue, which dereferences group, and initView must precede
        // it too, since initValue sets images on the bound views.
        initIntent();
        initView();
        initValue();
    }
    /**
     * Bound to the same view id as ivErweima; this is the field initQrText draws into.
     */
    private ImageView enableGroupErweima;
    private void initValue() {
        // initQrText runs here unconditionally because initAddPersonPermission refreshes it only
        // when the QR row is shown.
        initQrText();
        initAddPersonPermission(group.isOnlyManagerCanAddMember());
        initGroupBanned();
    }

    private void initAddPersonPermission(boolean isCan) {
        // When only managers may add members, the QR row is hidden; otherwise it is shown and its
        // icon refreshed.
        if (isCan) {
            switch_open_addmember_by_manager.setImageResource(R.drawable.check_on);
            groupErweima.setVisibility(View.GONE);
        } else {
            switch_open_addmember_by_manager.setImageResource(R.drawable.check_off);
            groupErweima.setVisibility(View.VISIBLE);
            initQrText();
        }
    }
    
    private void initGroupBanned(){
        if (group.isGroupBanned()) {
            switchBanned.setImageResource(R.drawable.check_on);
        } else {
            switchBanned.setImageResource(R.drawable.check_off);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.chat_setting);
    }

    private void initIntent() {
        // group must be present, as initValue and every click handler dereference it.
        group = (Group) getIntent().getSerializableExtra("group");
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the transfer screen, whatever its resultCode, is forwarded as result 120
        // with the returned intent, and this screen then closes.
        if (requestCode == GOTO_CHANGE_MANAGER_REQUEST_CODE) {
            setResult(120, data);
            finish();
        }
    }

    private View.OnClickListener onItemSearchClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_group_banned: {
                    TrackUtil.traceCountlyEvent("all_nospeak");
                    // The target value is the opposite of the current state: banned sends 0, not
                    // banned sends 1.
                    if (group.isGroupBanned()) {
                        remoteChangeGroupBanned(0);
                    } else {
                        remoteChangeGroupBanned(1);
                    }
                    break;
                }
                case R.id.ll_addmember_only_by_manager:
                    TrackUtil.traceCountlyEvent("admin_add_member");
                    remoteChangeOnylManagerCanAddMember();
                    break;
                case R.id.ll_group_erweima: 
                    TrackUtil.traceCountlyEvent("grp_manage_qrcode");
                    // status is the target QR state: 1 when QR is currently disabled, 0 when it is
                    // enabled.
                    final int status;
                    ToggleQrCodefRequest request = new ToggleQrCodefRequest();
                    if (!group.isEnableQr()) {
                        status = 1;
                    } else {
                        status = 0;
                    }
                    request.initParams(ShellSPConfigModule.getInstance().getCust3gNo(), Me.get().userId,
                            group.groupId, status);
                    // Uses the four-argument doHttpRemote, whose callback fires only when the
                    // shared interceptor's after() allows it, so with the default interceptor,
                    // error codes -1, 1 and 2 produce no toast here.
                    NetInterface.doHttpRemote(ChatManagerSettingActivity.this, request,
                            new ToggleQrCodefResponse(), new AsynCallback<Response>() {
                                @Override
                                public void callback(Response r) {
                                    if (r.isSuccess()) {
                                        if (status == 1) {
                                            Toast.makeText(ChatManagerSettingActivity.this,
                                                    R.string.qr_enable, Toast.LENGTH_SHORT).show();
                                            TrackUtil.traceEvent(ChatManagerSettingActivity.this, "session_settings_alert", "已开启");
                                        } else {
                                            Toast.makeText(ChatManagerSettingActivity.this,
                                                    R.string.qr_disenable, Toast.LENGTH_SHORT).show();
                                            TrackUtil.traceEvent(ChatManagerSettingActivity.this, "session_settings_alert", "已关闭");
                                        }
                                        // 切换二维码开启标志位
                                        group.status = group.status ^ 0x80;
                                        // The XOR above flips only bit 0x80 and keeps the rest,
                                        // e.g. status 0x05 becomes 0x85 and returns to 0x05 on the
                                        // next toggle; the changed group is then cached, 121 is
                                        // set as the result and the icon is redrawn.
                                        Cache.cacheGroup(group);
                                        setResult(121);
                                        initQrText();
                                    } else {
                                        // On failure group is left unchanged and the icon is not
                                        // redrawn.
                                        Toast.makeText(ChatManagerSettingActivity.this,
                                                R.string.action_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    break;
                case R.id.ll_change_manager:
                    TrackUtil.traceCountlyEvent("transfer_admin");
                    Intent intent = new Intent();
                    intent.setClass(ChatManagerSettingActivity.this, SelectReplyContactActivity.class);
                    intent.putExtra("intent_from_chatsetting", true);
                    intent.putExtra("groupId", group.groupId);
                    intent.putExtra("intent_from_chatsetting_userid", userId);
                    // The transfer screen receives its origin flag, the group id and userId; its
                    // result arrives in onActivityResult under GOTO_CHANGE_MANAGER_REQUEST_CODE.
                    startActivityForResult(intent, GOTO_CHANGE_MANAGER_REQUEST_CODE);
                    break;
            }
        }
    };

    /**
     * Every clickable row shares onItemSearchClick, which dispatches by view id, so a new row
     * needs both a listener here and a case there.
     */
    private void initView() {
        ll_addmember_only_by_manager = (LinearLayout) this.findViewById(R.id.ll_addmember_only_by_manager);
        switch_open_addmember_by_manager = (ImageView) this.findViewById(R.id.switch_open_addmember_by_manager);
        groupErweima = (LinearLayout) this.findViewById(R.id.ll_group_erweima);
        ivErweima = (ImageView) this.findViewById(R.id.enable_group_erweima);
        ll_change_manager = (LinearLayout) this.findViewById(R.id.ll_change_manager);

        ll_change_manager.setOnClickListener(onItemSearchClick);
        ll_addmember_only_by_manager.setOnClickListener(onItemSearchClick);

        enableGroupErweima = (ImageView) this.findViewById(R.id.enable_group_erweima);
        groupErweima.setOnClickListener(onItemSearchClick);
        
        ll_banned = (LinearLayout) this.findViewById(R.id.ll_group_banned);
        switchBanned = (ImageView) this.findViewById(R.id.enable_group_banned);
        ll_banned.setOnClickListener(onItemSearchClick);
    }

    private void remoteChangeOnylManagerCanAddMember() {
        final SetGroupStatusRequest request = new SetGroupStatusRequest();
        SetGroupStatusResponse response = new SetGroupStatusResponse();

        final int onlyManagerCanAddMemberStatus;
        // The target value is the opposite of the current flag.
        if(!group.isOnlyManagerCanAddMember()){
            onlyManagerCanAddMemberStatus = 1 ;    // 1 表示仅管理员可添加群成员 0 表示群成员均可添加群成员
        }else{
            onlyManagerCanAddMemberStatus = 0;
        }
        
        request.groupId = group.groupId;
        request.value = onlyManagerCanAddMemberStatus;
        request.key = "addusermark";
        
        
        // doSimpleHttpRemoter bypasses the shared interceptor, so this callback runs on both
        // success and failure, and every error code arrives here.
        NetInterface.doSimpleHttpRemoter(request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isSuccess()) {
                    SetGroupStatusResponse resp = (SetGroupStatusResponse) r;
                    // The server's returned status replaces the whole local value rather than
                    // flipping one bit; it is then saved through XTMessageDataHelper and the
                    // switch redrawn from it.
                    group.status = resp.status;

                    XTMessageDataHelper dataHelper = new XTMessageDataHelper(ChatManagerSettingActivity.this);
                    dataHelper.update(group);

                    initAddPersonPermission(group.isOnlyManagerCanAddMember());

                } else {
                    // The toast depends on the attempted direction, and the switch is redrawn to
                    // its state before the attempt, e.g. a failed attempt to turn it on (1) draws
                    // it off.
                    if (onlyManagerCanAddMemberStatus == 1) {
                        Toast.makeText(ChatManagerSettingActivity.this, R.string.ext_505, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChatManagerSettingActivity.this, R.string.ext_506, Toast.LENGTH_SHORT).show();

                    }
                    if (onlyManagerCanAddMemberStatus == 1) {
                        initAddPersonPermission(false);
                    } else {
                        initAddPersonPermission(true);
                    }
                }
            }
        });
    }

    private void initQrText() {
        // The icon mirrors group.isEnableQr, so this must be called again after group.status
        // changes.
        if (group.isEnableQr()) {
            enableGroupErweima.setImageResource(R.drawable.check_on);
        } else {
            enableGroupErweima.setImageResource(R.drawable.check_off);
        }
    }

    private void remoteChangeGroupBanned(final int status) {
        
        // Nothing is sent and no redraw happens if group is null.
        if (group != null) {
            SetGroupStatusRequest1 setGroupStatusRequest = new SetGroupStatusRequest1();
            setGroupStatusRequest.setGroupId(group.groupId);
            setGroupStatusRequest.setKey("banned");
            setGroupStatusRequest.setValue(status);
            setGroupStatusRequest.setShow(false);
            com.dornemex.eas.eclite.message.SetGroupStatusResponse setGroupStatusResponse = new com.dornemex.eas.eclite.message.SetGroupStatusResponse();
            
            NetInterface.doHttpRemote(ChatManagerSettingActivity.this, setGroupStatusRequest, setGroupStatusResponse, new AsynCallback<Response>() {

                @Override
                public void callback(Response r) {
                    // This handler tests isOk where the others test isSuccess; the new ban state
                    // comes from the response, so the toast reports the server's state rather than
                    // the requested value.
                    if(r.isOk()){
                        com.dornemex.eas.eclite.message.SetGroupStatusResponse response = (com.dornemex.eas.eclite.message.SetGroupStatusResponse)  r;
                        group.status = response.getStatus();
                        if(group.isGroupBanned()){
                            ToastUtils.showMessage(ChatManagerSettingActivity.this,getResources().getString(R.string.open_banner));
                        }else{
                            ToastUtils.showMessage(ChatManagerSettingActivity.this,getResources().getString(R.string.close_banner));
                            
                        }
                        XTMessageDataHelper dataHelper = new XTMessageDataHelper(ChatManagerSettingActivity.this);
                        dataHelper.update(group);
                    }else{
                        ToastUtils.showMessage(ChatManagerSettingActivity.this,r.getError());
                    }
                    // Redrawn on both branches; after a failure group.status is unchanged, so the
                    // switch shows its old state again.
                    initGroupBanned();
                }
            });
        }
    }
}
