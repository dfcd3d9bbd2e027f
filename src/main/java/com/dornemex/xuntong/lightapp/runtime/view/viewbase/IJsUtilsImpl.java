/*
 * Holds the behaviour shared by light-app hosts. selectPicFile opens a content chooser for images
 * under REQ_SELECT_PIC; the host forwards its activity result to onActivityResult, which gives
 * JsImpl.onFileChosen the chosen Uri or null. longtouchMenu hangs a long-press listener on the
 * host's web view that offers to copy the address under the finger.
 */
package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;

/**
 * What the light-app hosts (JsActivity, JsFragment) share: the long-press menu on a link or image
 * (copy its address) and the picture picker for the page's file input or selectPic call.
 */
public class IJsUtilsImpl {
    /**
     * Marks the picker's result; onActivityResult ignores every other request code.
     */
    public static final int REQ_SELECT_PIC = 0x1105;

    private final IJsUtils iJs;
    private final JsImpl js;

    public IJsUtilsImpl(IJsUtils iJs, JsImpl js) {
        this.iJs = iJs;
        this.js = js;
    }

    public void longtouchMenu() {
        // The host's web view must already exist, because the listener is attached to it at this
        // point.
        iJs.getIjsWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final String url = iJs.getIjsWebView().getHitUrl();
                if (url == null || url.length() == 0) {
                    // With no address under the finger, false leaves the long press to the web
                    // view's own handling.
                    return false;
                }
                new AlertDialog.Builder(iJs.getIJsActivity())
                        .setItems(new String[]{"复制链接"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager cm = (ClipboardManager) iJs.getIJsContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setPrimaryClip(ClipData.newPlainText("url", url));
                            }
                        }).show();
                return true;
            }
        });
    }

    public void selectPicFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // A Fragment host starts the picker itself, so the result returns through the
            // fragment's onActivityResult.
            if (iJs instanceof Fragment) {
                ((Fragment) iJs).startActivityForResult(intent, REQ_SELECT_PIC);
            } else {
                iJs.getIJsActivity().startActivityForResult(intent, REQ_SELECT_PIC);
            }
        } catch (Exception e) {
            // When the chooser cannot be started, the page is answered as if nothing was chosen.
            js.onFileChosen(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_SELECT_PIC) {
            // Every result with this code reaches onFileChosen; a cancel or missing data gives
            // null.
            js.onFileChosen(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
    }
}
