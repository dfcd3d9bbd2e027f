/*
 * Authenticates a user against the EMAP gateway and caches the returned credentials for later
 * calls. checkLDAP validates the timeout and the parameter object, stores the user name in the
 * private CR_EMAP_CONFIG preferences, then posts an encrypted request through CRAPIAgent. The
 * wrapping StringCallBack passes a successful body through updateUsertoken, which decodes the
 * Base64 returnData payload and writes userToken, validTime and userid, each with a Base64 key and
 * a Base64 value. The last context and param stay in static fields so the optional Handler
 * schedule can repeat the same check.
 */
package cn.com.britevel.emap.sdk.ldapidentify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;

import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CRLDAPIdentify {
    /**
     * Context from the latest checkLDAP call; the refresh runnable reuses it.
     */
    private static Context mContext;
    /**
     * Param from the latest checkLDAP call that passed checkParam; read by updateUsertoken and the
     * refresh runnable.
     */
    private static CRLDAPIdentifyParam mParam;
    /**
     * Default API code, used whenever the param leaves apicode empty.
     */
    private static final String APICODE = "M0029000002";
    private static final String TAG = CRLDAPIdentify.class.getSimpleName();
    //私有化
    private CRLDAPIdentify() {
    }
    /**
     * Opened lazily by the first checkLDAP call and shared with updateUsertoken.
     */
    private static SharedPreferences sp;
    /**
     * Tag attached to every identify request.
     */
    private static final String REQUEST_TAG = "CRLDAPIdentify";

    /**
     * 校验用户身份 默认超时时间为10秒
     * @param context
     * @param param
     * @param defaultCallback
     */
    private static void checkLDAP(Context context, CRLDAPIdentifyParam param, ResultCallback defaultCallback) {
        // Used only by the refresh runnable; 10000 MILLISECONDS passes every range check in the
        // public overload.
        checkLDAP(context, param, 10000, TimeUnit.MILLISECONDS, defaultCallback);
    }

    /**
     * 校验用户身份，成功后将usertoken、validTime和userid存入SharedPreferences，供其他接口直接调用
     *
     * @param context
     * @param param
     * @param connTimeOut
     * @param unit
     * @param callback
     * @throws IllegalArgumentException
     */
    public static void checkLDAP(Context context, final CRLDAPIdentifyParam param, long connTimeOut, TimeUnit unit, final ResultCallback callback) throws IllegalArgumentException{
        if(connTimeOut < 0) throw new IllegalArgumentException("timeout < 0");
        if (unit == null) throw new IllegalArgumentException("unit == null");
        // The converted timeout must fit in an int and must not round down to zero: 500
        // MICROSECONDS gives 0 ms from a positive input and is rejected, while a timeout of 0 in
        // any unit is accepted.
        long millis = unit.toMillis(connTimeOut);
        if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException("Timeout too large.");
        if(millis == 0 && connTimeOut > 0) throw new IllegalArgumentException("Timeout too small.");

        mContext = context;
        try {
            // Opened once for the process, so later calls with another context reuse the first
            // preferences object.
            if (sp == null)   sp = context.getSharedPreferences("CR_EMAP_CONFIG", Context.MODE_PRIVATE);
            // Runs before mParam is replaced, so a param with a null required field throws and
            // leaves the previous param in place for the refresh schedule.
            checkParam(param);    //检查param值
            mParam = param;
            try {
                // The user name is written right away, before the server answers, under the Base64
                // of "userid"; updateUsertoken writes it again after a successful response.
                sp.edit().putString(Base64.encodeToString("userid".getBytes("UTF-8"), Base64.NO_WRAP), Base64.encodeToString(param.userName.getBytes("utf-8"), Base64.NO_WRAP)).apply();    //将userID存入SP供后续调用
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Forwards every lifecycle call to the caller's callback, but passes a successful body
            // through updateUsertoken first, so a parse failure there reaches onFailure instead of
            // onResponse.
            ResultCallback<String> resultCallback = new StringCallBack() {
                @Override
                public void onResponse(Request request, String result) {
                    DEBUG(result);
                    try {
                        callback.onResponse(request, updateUsertoken(result));
                    } catch (Exception e) {
                        callback.onFailure(request, e);
                    }
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    callback.onFailure(request, e);
                }

                @Override
                public void onBefore(Request request) {
                    callback.onBefore(request);
                }

                @Override
                public void onAfter() {
                    callback.onAfter();
                }
            };
            // An empty apicode falls back to APICODE, and millis is the timeout already checked
            // above.
            CRAPIAgent.getInstance(context).postEMAPString()
                    .setSysApicode(TextUtils.isEmpty(param.getApicode()) ? APICODE : param.getApicode())
                    .setSysApiversion(param.apiversion)
                    .setSysAppcode(param.appcode)
                    .setSysIsencrypt(true)
                    .setSysToken(param.token)
                    .addBizParam("target", param.target)
                    .addBizParam("userName", param.userName)
                    .addBizParam("userPass", param.userPass)
                    .tag(REQUEST_TAG)
                    .build()
                    .connTimeOut(millis)
                    .execute(resultCallback);
        }catch (IllegalArgumentException e1){
            // Rethrown with the checkParam exception as its cause, so the message naming the
            // missing field is kept.
            throw new IllegalArgumentException(e1);
        }
    }

    /**
     * Returns the response text and, when returnData is non-empty, stores fields decoded from it.
     * returnData is Base64 of a JSON object; only userToken and validTime that are present get
     * written, so an absent key keeps any earlier value. Example: returnData that decodes to
     * {"userToken":"t"} writes the key Base64("usertoken") with the value Base64("t").
     */
    private static String updateUsertoken(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            DEBUG(jsonObject.toString());
            // A missing returnData key throws JSONException, rethrown below as RuntimeException,
            // which the callback turns into onFailure.
            String value = (String) jsonObject.get("returnData");
            if (!TextUtils.isEmpty(value)){
                String returnData = new String(Base64.decode(value.getBytes(), Base64.NO_WRAP), "utf-8");
                JSONObject jsonObjectData = new JSONObject(returnData);
                SharedPreferences.Editor edit = sp.edit();
                if (jsonObjectData.has("userToken")) {
                    String userToken = jsonObjectData.getString("userToken");
                    DEBUG("userToken:" + userToken);
                    edit.putString(Base64.encodeToString("usertoken".getBytes("UTF-8"), Base64.NO_WRAP), Base64.encodeToString(userToken.getBytes(), Base64.NO_WRAP));
                }
                if (jsonObjectData.has("validTime")) {
                    String validTime = jsonObjectData.getString("validTime");
                    DEBUG("validTime:" + validTime);
                    edit.putString(Base64.encodeToString("validTime".getBytes("UTF-8"), Base64.NO_WRAP), Base64.encodeToString(validTime.getBytes(), Base64.NO_WRAP));
                }
                // Uses the param stored by the latest checkLDAP call.
                if (!TextUtils.isEmpty(mParam.getUserName())){
                    edit.putString(Base64.encodeToString("userid".getBytes("UTF-8"), Base64.NO_WRAP), Base64.encodeToString(mParam.getUserName().getBytes(), Base64.NO_WRAP));
                }
                // All keys are applied in one edit.
                edit.apply();
                // The result is re-serialised from the parsed object, so its text may differ from
                // the raw response; with empty returnData the original string is returned
                // unchanged.
                result = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Builds the same system and business fields sent by checkLDAP as two maps under the keys
     * sysMap and bizMap, with isencrypt as the string "true".
     */
    public static Map<String, Map<String, String>> setUpParamsMap(CRLDAPIdentifyParam param) {
        Map<String, String> sysParamsMap = new HashMap<>();
        Map<String, String> bizParamsMap = new HashMap<>();
        sysParamsMap.put("appcode", param.getAppcode());
        sysParamsMap.put("apiversion", param.getApiversion());
        sysParamsMap.put("token", param.getToken());
        sysParamsMap.put("apicode", TextUtils.isEmpty(param.getApicode()) ? APICODE : param.getApicode());
        sysParamsMap.put("isencrypt", "true");
        bizParamsMap.put("target", param.getTarget());
        bizParamsMap.put("userName", param.getUserName());
        bizParamsMap.put("userPass", param.getUserPass());

        Map<String, Map<String, String>> requestParams = new HashMap<>();
        requestParams.put("bizMap", bizParamsMap);
        requestParams.put("sysMap", sysParamsMap);
        return requestParams;
    }

    /**
     * 检查除apicode外的参数是否均已设置
     * @param param
     * @throws IllegalArgumentException
     */
    private static void checkParam(CRLDAPIdentifyParam param) throws IllegalArgumentException {
        // Reflects over the fields declared by the param's runtime class; every field except
        // apicode and names starting with "$" must be non-null. Empty strings pass, and only null
        // fails.
        Field[] fields = param.getClass().getDeclaredFields();
        for(Field field : fields){
            String fieldName = "";
            Object object = "";
                try {
                    field.setAccessible(true);
                    fieldName = field.getName();
                    if(TextUtils.equals(fieldName,"apicode")) continue;
                    if(fieldName.startsWith("$")) continue;
                    object = field.get(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // The message names the first null field found.
            if (object == null) throw new IllegalArgumentException(TAG+":必须参数\""+fieldName+"\"未设置，请检查！");
        }
    }

    /**
     * Request fields for checkLDAP; all except apicode must be non-null before the call.
     */
    public static class CRLDAPIdentifyParam {
        private String appcode;
        private String apicode;
        private String target;
        private String userName;
        private String userPass;
        private String apiversion;
        private String token;

        public String getApiversion() {
            return apiversion;
        }

        public void setApiversion(String apiversion) {
            this.apiversion = apiversion;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAppcode() {
            return appcode;
        }

        public void setAppcode(String appcode) {
            this.appcode = appcode;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getUserPass() {
            return userPass;
        }

        public void setUserPass(String userPass) {
            this.userPass = userPass;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getApicode() {
            return apicode;
        }

        public void setApicode(String apicode) {
            this.apicode = apicode;
        }

    }
    
    private static void DEBUG(String context){
    }

    /**
     * A positive period with onOff true starts or restarts the repeating check; a non-positive
     * period or onOff false stops it.
     */
    public static void userTokenRefreshSchedule(boolean onOff, long millis){
        DEBUG("设置自动刷新：" + onOff + "---" + millis);
        if (onOff){
            if (millis <= 0){
                stopSchedule();
            } else {
                startSchedule(millis);
            }
        } else {
            stopSchedule();
        }
    }

    private static Handler handler;
    private static Runnable refreshRunnable;
    private static void startSchedule(final long period){
        // Created on the thread of the first call, which must have a Looper; the runnable later
        // runs on that thread.
        if (handler == null)    handler = new Handler();
        // Each start removes the pending post and builds a new runnable that keeps the given
        // period.
        stopSchedule();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                DEBUG("执行LDAP自动刷新！");
                if (mContext != null && mParam != null){
                    checkLDAP(mContext, mParam, ResultCallback.DEFAULT_CALLBACK);
                }
                // Reposting after each run repeats the check every period, so 60000 runs it once a
                // minute; the check itself is skipped until checkLDAP has stored a context and a
                // param, but the timer keeps going.
                handler.postDelayed(this, period);//定时器内部又自己开启自己，重复任务
            }
        };
        // The first run comes one full period after the start, not at once.
        handler.postDelayed(refreshRunnable, period);
    }

    private static void stopSchedule(){
        // Only the current runnable is removed, and nothing happens before the first start.
        if (handler != null && refreshRunnable != null){
            handler.removeCallbacks(refreshRunnable);
        }
    }

}
