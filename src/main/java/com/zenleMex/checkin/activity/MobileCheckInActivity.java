/*
 * Check-in screen that starts the picture check-in activity and waits for its result. On RESULT_OK
 * it keeps the returned PictureSignData and shows one formatted line with the photo count, the
 * remark and which of the two location labels applies.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * 签到: 拍照签到进入 MobileSignPictureActivity, 回来后显示其结果(照片数、备注、内勤/外勤)。
 * 从桌面快捷方式打开时 extra "mobileCheckInFrom" 为 "fromShortCut"。
 */
public class MobileCheckInActivity extends Activity {
    public static final int REQ_SIGN_PICTURE = 1;
    private TextView mResult;
    /**
     * Null until a picture check-in returns with data; each later result replaces it.
     */
    private MobileSignPictureActivity.PictureSignData mLastSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobile_checkin);
        mResult = (TextView) findViewById(R.id.checkin_result);
        findViewById(R.id.checkin_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null as the second argument and expects the answer under
                // REQ_SIGN_PICTURE.
                MobileSignPictureActivity.start(MobileCheckInActivity.this, null, REQ_SIGN_PICTURE);
            }
        });
    }

    public MobileSignPictureActivity.PictureSignData getLastSign() {
        return mLastSign;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancellations and results without data.
        if (requestCode != REQ_SIGN_PICTURE || resultCode != RESULT_OK || data == null) return;
        mLastSign = (MobileSignPictureActivity.PictureSignData) data.getSerializableExtra(
                MobileSignPictureActivity.MOBILE_SIGN_TAKEPICTURE_FORRESULTKEY);
        // A result without the serialized extra sets mLastSign to null but leaves the shown text
        // as it was.
        if (mLastSign == null) return;
        // mInCompany 1 picks the first dialog item's label and any other value picks the second;
        // mAttachmentList must not be null here.
        mResult.setText(getString(R.string.checkin_result, mLastSign.mAttachmentList.size(), mLastSign.mRemark,
                getString(mLastSign.mInCompany == 1 ? R.string.checkin_sign_pic_dialog_item_1 : R.string.checkin_sign_pic_dialog_item_2)));
    }
}
