/*
 * Shows one announcement's title, content, publisher and publish time, all taken from the
 * launching Intent, and gives group managers a delete button. onCreate reads both Parcelable
 * extras before it builds the views, because initView dereferences announcementEntity and setTitle
 * reads intentParam. Deleting asks for confirmation, shows a progress dialog and sends a request
 * with the notice id and the shared open token. On success it posts a change event on the main
 * thread, sets RESULT_OK and finishes.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.DelAnnouncementRequest;
import com.dornemex.eas.eclite.message.DelAnnouncementResponse;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

/**
 * 公告详情界面
 */

public class AnnouncementDetailActivity extends SwipeBackActivity {

    /**
     * Intent extra key for the AnnouncementEntity; the AnnouncementParam is keyed by its class
     * name instead.
     */
    public static final String ANNOUNCEMENT_DETAIL = "announcement_detail";

    private AnnouncementParam intentParam;//传入的参数
    private AnnouncementEntity announcementEntity;
    private ProgressDialog mProgressDialog;
    private TextView mTitle;
    private TextView mContent;
    private TextView mPublisher;
    private TextView mPublishTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement_detail);
        initIntentData();
        initView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_announcement_detail));
        mTitleBar.setEnabled(true);
        // The click listener is installed for every user; setTitle hides the right button with
        // GONE for non-managers, so only managers can reach delete.
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAnnouncement();
            }
        });
    }

    private void setTitle() {
        // Runs at the end of initView, after initIntentData has filled intentParam.
        if (intentParam.isGroupManager()) {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            mTitleBar.setRightBtnText(getString(R.string.group_announcement_del));
            mTitleBar.setRightBtnTextColor(ContextCompat.getColor(this, R.color.caution_fc4));
        } else {
            mTitleBar.setRightBtnStatus(View.GONE);
        }
    }

    private void initIntentData() {
        intentParam = getIntent().getParcelableExtra(AnnouncementParam.class.getName());
        announcementEntity = getIntent().getParcelableExtra(ANNOUNCEMENT_DETAIL);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.announcement_title);
        mContent = (TextView) findViewById(R.id.announcement_content);
        mPublisher = (TextView) findViewById(R.id.announcement_publisher);
        mPublishTime = (TextView) findViewById(R.id.announcement_publish_time);
        // Lets long announcement text scroll inside the TextView itself.
        mContent.setMovementMethod(new ScrollingMovementMethod());
        setTextNotNull(mTitle, announcementEntity.getTitle());
        setTextNotNull(mContent, announcementEntity.getContent());
        setTextNotNull(mPublisher, announcementEntity.getPublisher());
        setTextNotNull(mPublishTime, announcementEntity.getPublishTime());
        setTitle();
    }

    /**
     * Null or empty text leaves whatever text the layout already holds.
     */
    private void setTextNotNull(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving the activity window when it is
        // destroyed mid-request.
        dismissProgress();
    }

    public void showProgress(String msg) {
        // While a dialog is already showing, a second call is ignored, including its message.
        if (mProgressDialog == null) {
            mProgressDialog = DialogFactory.getProgressDlg(this, msg);
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Resetting to null lets the next showProgress create a fresh dialog.
            mProgressDialog = null;
        }
    }

    /**
     * 删除公告
     */
    private void delAnnouncement() {
        // The cancel button gets a null listener, so it only closes the dialog and sends no
        // request.
        DialogFactory.showMyDialog2Btn(this, "", "确认要删除该公告?", "取消", null, "确定", new MyDialogBase.onBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                showProgress(getString(R.string.delete_announcement_loading));
                DelAnnouncementRequest request = new DelAnnouncementRequest();
                request.setParam(intentParam.getNoticeId(), HttpRemoter.openToken);
                DelAnnouncementResponse resp = new DelAnnouncementResponse();
                NetInterface.doHttpRemote(AnnouncementDetailActivity.this, request, resp, new AsynCallback<Response>() {

                    @Override
                    public void callback(Response r) {
                        // Once the activity is finishing, the callback touches nothing; onDestroy
                        // takes care of the progress dialog.
                        if (isFinishing()) return;
                        dismissProgress();
                        // A null response only clears the progress dialog, with no message and no
                        // finish.
                        if (r != null) {
                            DelAnnouncementResponse resp = (DelAnnouncementResponse) r;
                            if (resp.isSuccess()) {
                                AnnouncementChangeEvent announcementChangeEvent = new AnnouncementChangeEvent();
                                // Posted so that other screens holding the announcement list can
                                // refresh after the delete.
                                BusProvider.postOnMain(announcementChangeEvent);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showMessage(AnnouncementDetailActivity.this, resp.getError());
                            }
                        }
                    }
                });
            }
        });
    }

}
