package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvenix.android.ui.activity.ForwardingSelectActivity;

/** Opens a share inside the app by its scheme link (cloudhub://share?...), its fields as extras. */
public class SchemeOutUtil {

    public enum SharedEnum {
        SHARE("share");

        private final String host;

        SharedEnum(String host) {
            this.host = host;
        }
    }

    /** A share goes to the colleague picker, which forwards it to the conversation picked. */
    public static void gotoCommon(Activity ctx, Bundle pars, SharedEnum type) {
        Uri.Builder uri = Uri.parse("cloudhub://" + type.host).buildUpon();
        for (String key : pars.keySet()) {
            // Each value becomes text through String.valueOf, so a null turns into "null";
            // Uri.Builder encodes it, and the typed values still reach the picker through the
            // extras.
            uri.appendQueryParameter(key, String.valueOf(pars.get(key)));
        }
        Intent intent = new Intent(ctx, ForwardingSelectActivity.class);
        intent.setData(uri.build());
        intent.putExtras(pars);
        ctx.startActivity(intent);
    }
}
