/*
 * Adds home-screen shortcuts through the launcher's install and uninstall shortcut broadcasts,
 * sent from the application context. Each public creator builds a target intent and names the
 * shortcut from a string resource. It then broadcasts removal of any shortcut with that name and
 * intent before broadcasting the install, so repeated calls re-add one shortcut rather than
 * stacking copies.
 */
package com.zenleMex.checkin.util;

import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;

import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.lib.R;

public final class ShortcutUtil {

    /**
     * Targets StartActivity with a launcher-style main intent, named after the app and using the
     * app icon.
     */
    @RequiresPermission(allOf = {"com.android.launcher.permission.INSTALL_SHORTCUT",
            "com.android.launcher.permission.UNINSTALL_SHORTCUT"})
    public static void createMainShortcut() {

        Intent targetIntent = new Intent(MelvenixApplication.getContext(), StartActivity.class);
        targetIntent.setAction(Intent.ACTION_MAIN);
        targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String shortcutName = AndroidUtils.s(R.string.app_name);

        removeShortcut(shortcutName, targetIntent);

        createShortcut(shortcutName, com.melvenix.client.R.drawable.app_icon, targetIntent);
    }

    /**
     * Targets MobileCheckInActivity, marking the launch with the extra mobileCheckInFrom set to
     * fromShortCut.
     */
    @RequiresPermission(allOf = {"com.android.launcher.permission.INSTALL_SHORTCUT",
            "com.android.launcher.permission.UNINSTALL_SHORTCUT"})
    public static void createCheckInShortcut() {

        Intent targetIntent = new Intent();
        targetIntent.setClass(MelvenixApplication.getContext(), MobileCheckInActivity.class);
        targetIntent.putExtra("mobileCheckInFrom", "fromShortCut");
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String shortcutName = AndroidUtils.s(com.melvenix.client.R.string.mobilesign_checkin);

        // Removal goes out before creation with the same name and intent, so an existing entry is
        // replaced.
        removeShortcut(shortcutName, targetIntent);

        createShortcut(shortcutName, com.melvenix.client.R.drawable.ic_checkin_shortcut, targetIntent);
    }

    /**
     * The icon is resolved against the application context's package.
     */
    @RequiresPermission("com.android.launcher.permission.INSTALL_SHORTCUT")
    public static void createShortcut(@NonNull String name, @DrawableRes int iconResId,
            @NonNull Intent targetIntent) {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //快捷方式名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        intent.putExtra("duplicate", false); // 不允许重复创建
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(MelvenixApplication.getContext(), iconResId);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);//快捷方式的图标
        MelvenixApplication.getContext().sendBroadcast(intent);
    }

    /**
     * The name and target intent should match those used at creation so the broadcast refers to
     * the same shortcut.
     */
    @RequiresPermission("com.android.launcher.permission.UNINSTALL_SHORTCUT")
    public static void removeShortcut(@NonNull String name, @NonNull Intent targetIntent) {

        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        //快捷方式名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        intent.putExtra("duplicate", true); // 是否重复创建
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
        MelvenixApplication.getContext().sendBroadcast(intent);
    }
}
