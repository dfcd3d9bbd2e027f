/*
 * Groups the actions a screen takes on an app or public account. The two dialogs differ only in
 * their message, and both lead to the private download step, which opens the download address in a
 * viewer. The public-account entry points open the subscription screen or only report the account
 * back through Callback. The two settings keys work as a pair: isAppConfigUpdate compares them and
 * remoteAppConfig makes them equal, then tells listeners on the bus.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.event.MCloudParamLastUpdateTimeChangeEvent;
import com.melvenix.client.R;

/** App operations: installing a native app, opening or adding a public account, app settings refresh. */
public class AppOperationsUtil {

    /** The public account that was opened or added. */
    public interface Callback {
        void onSuccess(PersonDetail item);
    }

    /**
     * The latest settings time known from the server; compared with KEY_CONFIG_DONE to detect a
     * change.
     */
    private static final String KEY_CONFIG_TIME = "app_config_update_time";
    /**
     * The settings time last applied; only remoteAppConfig writes it.
     */
    private static final String KEY_CONFIG_DONE = "app_config_applied_time";

    /** Asks to download a native app that is not installed; yes opens its download address. */
    public static void showAlter(final Activity activity, final PortalModel portalModel) {
        // The cancel button gets no listener, so cancelling only closes the dialog.
        DialogFactory.showAlert(activity, portalModel.getAppName(), activity.getString(R.string.app_not_installed_download),
                activity.getString(R.string.btn_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, portalModel);
                    }
                }, activity.getString(R.string.btn_dialog_cancel), null, null, null);
    }

    /** After adding a native app that is not installed: offers to install it now. */
    public static void showInstallDialog(final Activity activity, final PortalModel portalModel) {
        DialogFactory.showAlert(activity, portalModel.getAppName(), activity.getString(R.string.app_install_now),
                activity.getString(R.string.btn_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, portalModel);
                    }
                }, activity.getString(R.string.btn_dialog_cancel), null, null, null);
    }

    private static void download(Activity activity, PortalModel portalModel) {
        String url = portalModel.getAppDldURL();
        // A blank address shows a toast instead of starting a view intent, which Uri.parse could
        // not turn into a usable target.
        if (StringUtils.isBlank(url)) {
            ToastUtils.showMessage(activity, R.string.app_no_download_url);
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a public account's page (its messages). */
    public static void gotoPublicInfoActivity(Activity activity, String pid) {
        Intent intent = new Intent(activity, PublicSubscriptionActivity.class);
        intent.putExtra("publicId", pid);
        activity.startActivity(intent);
    }

    /** type 1 opens the public account's messages; type 2 adds (subscribes) it. */
    public static void gotoPublicChatActivity(Activity activity, String pid, int type) {
        gotoPublicChatActivity(activity, pid, type, null);
    }

    public static void gotoPublicChatActivity(Activity activity, String pid, int type, Callback callback) {
        // A person not in the cache is built with only its id, so the callback always receives a
        // non-null item.
        PersonDetail person = Cache.getPersonDetail(pid);
        if (person == null) {
            person = new PersonDetail();
            person.id = pid;
        }
        // The item is marked subscribed for every type before the callback sees it, including type
        // 2, which starts no screen here.
        person.subscribe = 1;
        // Only type 1 opens a screen; any other type only reaches the callback.
        if (type == 1) {
            gotoPublicInfoActivity(activity, pid);
        }
        if (callback != null) {
            callback.onSuccess(person);
        }
    }

    /** Shows a text whose phrase `clickText` tells the administrators when tapped. */
    public static void init(final Activity activity, TextView textView, SpannableString text, String clickText) {
        // Only the first occurrence of the phrase becomes clickable; when the phrase is absent the
        // text is shown with no span.
        int start = text.toString().indexOf(clickText);
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ToastUtils.showMessage(activity, R.string.manager_notified);
                }
            }, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a link movement method a ClickableSpan gets no taps, so it is set only when
            // a span was added.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    /** Whether the server's app settings changed since they were last applied. */
    public static boolean isAppConfigUpdate() {
        String time = AppSPConfigModule.getInstance().fetchString(KEY_CONFIG_TIME);
        // Example: saved time T and applied time unset gives true; after remoteAppConfig both are
        // T and the result is false until the server time changes; a blank saved time is never an
        // update.
        return !StringUtils.isBlank(time) && !time.equals(AppSPConfigModule.getInstance().fetchString(KEY_CONFIG_DONE));
    }

    /** Applies the changed app settings: the apps tab reloads its apps. */
    public static void remoteAppConfig() {
        // Copying the time before posting means a listener that calls isAppConfigUpdate already
        // sees false.
        AppSPConfigModule.getInstance().putString(KEY_CONFIG_DONE, AppSPConfigModule.getInstance().fetchString(KEY_CONFIG_TIME));
        // Posted on the main thread, so subscribers that touch views can handle it from any
        // caller.
        BusProvider.postOnMain(new MCloudParamLastUpdateTimeChangeEvent());
    }
}
