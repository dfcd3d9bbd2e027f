/*
 * Sends MediaMessage shares through SharedUtil from a plain activity and checks where each
 * shareTarget value leads. Target 4 starts a SENDTO intent whose SMS body holds the title, content
 * and URL. Target 5 starts ForwardingSelectActivity with a webpage share on a cloudhub URI. Target
 * 2 with a text share sends nothing until a package named com.tencent.mm is installed. After that,
 * SharedUtil sends a chat request and a ShareOtherDialog choice sends a moments request; both land
 * in the static StandInWXAPI.sent list.
 */
package com.zenleMex.checkin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.ui.activity.ForwardingSelectActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.zenleMex.checkin.domain.MediaMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** SharedUtil sends a share where its shareTarget says: SMS, a colleague (the picker), WeChat. */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Builds a share of type 3 with a fixed title, content and URL; only the target changes
     * between uses.
     */
    private MediaMessage link(int target) {
        MediaMessage m = new MediaMessage();
        m.shareTarget = target;
        m.shareType = 3;
        m.shareTitle = "周报";
        m.shareContent = "本周进展";
        m.shareUrl = "http://apps.example/news/1";
        return m;
    }

    @Test
    public void smsAndColleagueOpenTheirScreensWithTheShare() {
        new SharedUtil(activity).shareMediaMessage(link(4), activity);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body is "【" + title + "】", then the content, then the URL, joined by \r\n.
        assertEquals("【周报】\r\n本周进展\r\nhttp://apps.example/news/1", sms.getStringExtra("sms_body"));

        new SharedUtil(activity).shareMediaMessage(link(5), activity);
        Intent colleague = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForwardingSelectActivity.class.getName(), colleague.getComponent().getClassName());
        assertEquals("webpage", colleague.getStringExtra("type"));
        assertEquals("http://apps.example/news/1", colleague.getStringExtra("webpageUrl"));
        // The forwarded share travels as data with the cloudhub scheme, and its URL goes in the
        // webpageUrl extra.
        assertEquals("cloudhub", colleague.getData().getScheme());
    }

    @Test
    public void weChatNeedsTheAppThenGetsTheTextInAChatOrFromTheShareMenuInMoments() {
        // sent is static and outlives earlier tests, so it is emptied before counting.
        StandInWXAPI.sent.clear();
        MediaMessage text = link(2);
        // Type 1 makes this a text share; its WeChat text is the content, a space and the URL, as
        // checked below.
        text.shareType = 1;
        new SharedUtil(activity).shareMediaMessage(text, activity);
        assertEquals(0, StandInWXAPI.sent.size());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering a package of that name with the shadow package manager is what lets the next
        // share reach WeChat.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        new SharedUtil(activity).shareMediaMessage(text, "已分享", activity);
        // the share menu's choice (a web page's "share to other apps") picks moments
        com.melvenix.android.domain.MediaMessage page = new com.melvenix.android.domain.MediaMessage();
        page.shareType = 1;
        page.shareContent = "本周进展";
        new ShareOtherDialog(activity).initShareDetails(page);
        // Item 1 of the share menu is the moments choice, and it adds the second request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, StandInWXAPI.sent.size());
        SendMessageToWX.Req chat = (SendMessageToWX.Req) StandInWXAPI.sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("本周进展 http://apps.example/news/1", ((WXTextObject) chat.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) StandInWXAPI.sent.get(1)).scene);
        // None of the WeChat shares started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
