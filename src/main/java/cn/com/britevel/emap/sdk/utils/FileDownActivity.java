/*
 * Demo screen that posts an EMAP request through CRAPIAgent and saves the reply as a file, logging
 * progress, completion and failure.
 */
package cn.com.britevel.emap.sdk.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.FileCallBack;

import com.melvenix.client.R;
import com.squareup.okhttp.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownActivity extends AppCompatActivity {
    private static final String TAG = "FileDownActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_down);

    }
    /**
     * Takes a View, the signature used by android:onClick handlers. If the JSON literal failed to
     * parse, obj would stay null and still be passed to the builder.
     */
    public void start_down(View view){

        JSONObject obj = null;
        try {
            obj = new JSONObject("{\"fileUrl\": \"d:/WinSCP.zip\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The chain sets the business data and the system fields, then execute queues the request
        // with a FileCallBack given the cache directory and the file name test.pdf.
        CRAPIAgent.getInstance(this).postEMAPString().addBizReqJSONData(obj).setSysApicode("M0029000098").setSysApiversion("1.0")
                .setSysIsencrypt(true).setSysAppcode("YOUR_APPCODE").setSysToken("YOUR_TOKEN")
        .execute(new FileCallBack(this.getCacheDir().getAbsolutePath(),"test.pdf") {
            @Override
            public void onProgress(float total, float current, boolean done) {
                // Only logs the figures that FileCallBack reports.
                Log.i(TAG, "onProgress: " + "total:" + total + ";current:" + current + ";done:" + done);
            }

            @Override
            public void onResponse(Request request, File response) {
                Log.i(TAG, "onResponse: 下载完了~");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                Log.i(TAG, "onFailure: 下载失败：" + e.getLocalizedMessage());
            }
        });
    }
}
