/*
 * Records page-jump tracking events. `getRequestBody` builds a JSON object with a fixed tag and a
 * `msg` map holding platform, network type, user, the from and to pages, the time and the local
 * build number. `UploadData` posts it asynchronously with OkHttp and only logs the outcome.
 * `readFileFromRaw` supplies the build number from the raw resource `android`.
 */
package com.melvenix.android.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuriedPointUtil {
    public static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static String TAG = "BuriedPointUtil";
    /**
     * The module is fetched once at class load, while the user name is read from it on every call.
     */
    private static ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();
    public static void UploadData(final String from, final String to, final Activity context) {

        // A new client is made per call, and `enqueue` runs the request in the background, so
        // `UploadData` returns at once and its callbacks only log.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://log-endpoint.example/fluent-api")
                .post(RequestBody.create(JSON, getRequestBody(from, to,context)))
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // This logs the body object's `toString`, not the JSON that was sent.
                KLog.i(TAG, "----埋点请求失败----" + request.body().toString());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                KLog.i(TAG, "----埋点请求成功----" + response.body().string());
            }
        });
    }

    /**
     * Produces JSON shaped like {"tag":"iland.prod.jump","msg":{...}}; key order follows `HashMap`
     * iteration and is not fixed.
     */
    private static String getRequestBody(final String from, final String to,  final Activity context) {
        String time = TimeUtils.getcurrentTime("时间");
        //创建json数据
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> msgmap = new HashMap<>();
        msgmap.put("platform", "Android");
        msgmap.put("net", ECUtils.getNetworkType(context));
        msgmap.put("appid", "iland");
        msgmap.put("webappid", "0");
        msgmap.put("username", shellContext.getCurUserName());
        msgmap.put("userid", Me.get().id);
        msgmap.put("from", from);
        msgmap.put("to", to);
        msgmap.put("openation_name", "跳转");
        msgmap.put("time", time);
        // The value is an empty string when the raw file cannot be read or parsed.
        msgmap.put("buildNo", readFileFromRaw( context)); //android 版本号
        params.put("tag", "iland.prod.jump");
        params.put("msg", msgmap);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        KLog.i(TAG, "埋点请求参数----" + json);
        return json;
    }

    /**
     * 读取文件信息
     */
    public static String readFileFromRaw(final Activity context) {
        BufferedReader bufReader;
        String buildNo = "";
        try {
            InputStream inputReader = context.getResources().openRawResource(R.raw.android);
            bufReader = new BufferedReader(new InputStreamReader(inputReader));
            String line = "";

            String result = "";
            // Lines are joined without separators, which leaves valid JSON intact because
            // whitespace between tokens is not significant.
            while ((line = bufReader.readLine()) != null)
                result += line;

            JSONObject jsonObject = new JSONObject(result);
            KLog.e("melvenix", "获取的本地版本数据---" + jsonObject);
            if (jsonObject != null) {
                // `optString` returns an empty string when the `buildNo` key is absent.
                return jsonObject.optString("buildNo");
            }
            return buildNo;

        } catch (Exception e) {
            e.printStackTrace();
            return buildNo;
        }
    }
}
