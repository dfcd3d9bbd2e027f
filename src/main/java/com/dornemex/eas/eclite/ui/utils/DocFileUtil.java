/*
 * Entry points for the user's documents: one opens the "my files" screen with its title, the other
 * asks the server to add a file to the favourites. The answer is reported as a toast.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;

import com.dornemex.eas.eclite.message.openserver.StowFileRequest;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/** The user's documents. */
public class DocFileUtil {

    /** Opens "my files" (the document helper). */
    public static void gotoDocumentHelper(Activity activity) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        // MyFileActivity reads its heading from the "titleName" extra.
        intent.putExtra("titleName", activity.getString(R.string.wodewenjian));
        activity.startActivity(intent);
    }

    /** Keeps a file in the user's favourites on the server; the answer is shown as a toast. */
    public static void collectionFile(String fileId, final Activity activity) throws JSONException {
        // A null or empty id throws before any request is built, so the caller has to handle
        // JSONException.
        if (fileId == null || fileId.length() == 0) {
            throw new JSONException("no file id");
        }
        StowFileRequest request = new StowFileRequest();
        request.fileId = fileId;
        NetInterface.doHttpRemote(activity, request, new Response() {
        }, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // On success a fixed "collected" text is shown; otherwise the server's error text
                // is shown.
                ToastUtils.showMessage(activity, r.isSuccess() ? activity.getString(R.string.collect_success) : r.getError());
            }
        });
    }
}
