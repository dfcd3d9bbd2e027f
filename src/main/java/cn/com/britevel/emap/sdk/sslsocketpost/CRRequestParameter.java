/*
 * Builds the JSON body of a POST request from a "sys" object of identity and device fields and a
 * "biz" object of caller data, and reads the target URL and keycode from a static Properties file.
 * The constructor creates a nested SYSParameter that gathers the device id, network type and a
 * stored user token. Callers then set token, appcode, apicode and apiversion through the setSYS
 * methods and add reqdata with addBizReqData. getRequestParams, or its URL-encoded variant, runs
 * checkRequestParams, which on first use copies SYSParameter's fields into sysObj by reflection
 * and fills default reqdata1 and reqdata2. The Properties, the cache timestamp and the cached
 * operator name are static and shared by all instances.
 */
package cn.com.britevel.emap.sdk.sslsocketpost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.britevel.emap.sdk.utils.MD5Utils;
import cn.com.britevel.emap.sdk.utils.PropertiesUtils;
import cn.com.britevel.emap.sdk.utils.SysParamIgnore;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>POST请求数据参数封装类</b><br/>
 * <b>主要分两部分，根据服务端或接口数据文档要求，⚠️谨慎修改：<br/></b> 
 * 1. sys：外层参数，用户标识字段介绍：deviceid（设备唯一标识）、token（用户身份标识）、emapsn（交易流水号）。<br/>
 * 2. biz：业务参数，该部分数据由服务端处理，具体参数依接口文档而定。
 * </p>
 * 
 */
@SuppressWarnings("ALL")
public class CRRequestParameter {
    private static final String TAG = CRRequestParameter.class.getSimpleName();
    /** 自定义配置文件名 */
    public static final String CONFIG_NAME_PROPERTIES = "crc_emap_sdk.properties";
    /** POST请求参数时需要的参数名 */
    public static final String POST_PARAM_NAME = "xmas-json";
    /**
     * Created lazily by addBizParam and null until the first biz value is added;
     * checkRequestParams throws while it is null.
     */
    private JSONObject bizObj;
    private boolean needURLEncoder = true;
    /**
     * Source of the sys fields. The setSYS methods write here, but their values reach the request
     * only when sysObj is rebuilt.
     */
    private SYSParameter sysParameter;
    /** 配置文件内容 */
    private static Properties pro;
    /**
     * Set when the class loads. SYSParameter's constructor resets it once more than 30 minutes
     * (1000*60*30 = 1,800,000 ms) have passed, and clears the cached operator name and location at
     * the same time.
     */
    private static long timeStamp = System.currentTimeMillis();
    private static Double[] mLocations;
    /**
     * Written by getSimOperatorInfo and read by getNetworktype, so every instance reuses one
     * operator lookup until the 30-minute reset.
     */
    private static String mSimOperatorInfo;
    /**
     * Extra sys entries. Only setSysParam merges them into sysObj, and it does so after the
     * reflected fields, so an entry with a field's name replaces that field's value.
     */
    private Map<String, String> sysStringExtendMaps = null;
    /**
     * Built from sysParameter. checkRequestParams rebuilds it only while it is null, so setSYS or
     * extend calls made after the first getRequestParams do not reach later output unless
     * setSysParam is called again.
     */
    private JSONObject sysObj;

    private CRRequestParameter() {

    }

    /**
     * 构造初始化
     *
     * @param mContext 上下文对象
     * @throws RuntimeException .
     */
    public CRRequestParameter(Context mContext) throws RuntimeException {
        //获取配置文件
        pro = PropertiesUtils.getProperties(mContext, CONFIG_NAME_PROPERTIES);
        // pro has just been reloaded, so SYSParameter reads keycode from this context's file. Any
        // RuntimeException from SYSParameter, including the rethrown SecurityException from
        // getDeviceId and the missing-keycode error, is printed and rethrown wrapped in a new
        // RuntimeException.
        try {
            sysParameter = new SYSParameter(mContext);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The body is empty, so every DEBUG call in this class discards its message, although the
     * message string is still built.
     */
    private static void DEBUG(String info) {
    }

    /**
     * 配置biz参数对象
     *
     * @param key   参数key
     * @param value 待检查的参数值
     * @throws RuntimeException .
     */
    private void addBizParam(String key, Object value) throws RuntimeException {
        // The object is created before the key check, so a call with an empty key still leaves an
        // empty bizObj behind.
        if (bizObj == null) {
            bizObj = new JSONObject();
        }
        if (TextUtils.isEmpty(key)) {
            throw new RuntimeException("设置biz参数的key为空，请检查！");
        }
        try {
            // null is stored as JSONObject.NULL so the key stays present, but checkRequestParams
            // still treats it as unset through isNull.
            Object valueObj = value == null ? JSONObject.NULL : value;
            bizObj.put(key, valueObj);
        } catch (JSONException e) {
            // JSONObject.put throws for non-finite numbers such as NaN. Such a value is dropped
            // after the stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * 设置biz参数请求体
     *
     * @param reqData reqData请求参数对象。
     */
    public void addBizReqData(Object reqData) {
        // reqdata is the only biz key that checkRequestParams requires to be non-null.
        String reqDataName = "reqdata";
        addBizParam(reqDataName, reqData);
    }

    /**
     * 设置biz参数请求体
     *
     * @param reqData1 reqData请求参数对象。
     */
    public void addBizReqData1(Object reqData1) {
        // If this is never called, checkRequestParams fills the key with a single space.
        String reqDataName = "reqdata1";
        addBizParam(reqDataName, reqData1);
    }

    /**
     * 设置biz参数请求体
     *
     * @param reqData2 reqData请求参数对象。
     */
    public void addBizReqData2(Object reqData2) {
        String reqDataName = "reqdata2";
        addBizParam(reqDataName, reqData2);
    }

    /**
     * 根据key获取biz参数里的值。
     *
     * @param paramsName biz参数名称
     * @return 输入参数的值。
     */
    public Object getBizParam(String paramsName) {
        Object bizParam = null;
        // An empty or null name returns null without reading bizObj.
        if (!TextUtils.isEmpty(paramsName)) {
            try {
                // bizObj is only created on the first add, so before any biz parameter has been
                // added the result is null.
                bizParam = bizObj != null && bizObj.has(paramsName) ? bizObj.get(paramsName) : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bizParam;
    }

    /**
     * 获取整个biz参数对象。
     *
     * @return biz参数对象。
     */
    public JSONObject getBizParam() {
        // Returns the live object, so changes the caller makes to it go into the request.
        return bizObj;
    }

    /**
     * 该方法去掉，承接原有版本，使用设置setSYS****一系列方法。<br/>
     * 官方给定构建SYS参数对象{@link SYSParameter}。
     *
     * @param sysParam 系统参数对象
     * @throws RuntimeException .
     */
    @Deprecated
    public void setSysParam(SYSParameter sysParam) throws RuntimeException {
        // Fails when any of apicode, apiversion, appcode or token is null or empty.
        if (!judgeSys(sysParam)) {
            throw new RuntimeException("必要的sys参数未设置，请检查！");
        }
        sysParameter = sysParam;
        // Dropping the old object means a field that is now null does not keep a value from an
        // earlier build.
        sysObj = null;//配置sys对象后清空。
        // getDeclaredFields also lists the static name constants, but they and isBase64Encode
        // carry SysParamIgnore and are skipped. The JSON keys are therefore the remaining private
        // field names, such as token, appcode, deviceid, networktype and usertoken.
        Field[] fields = sysParameter.getClass().getDeclaredFields();
        for (Field param : fields) {
            try {
                // Needed because every SYSParameter field is private.
                param.setAccessible(true);
                String key = param.getName();
                if (param.isAnnotationPresent(SysParamIgnore.class)) {
                    continue;
                }
                Object value = param.get(sysParameter);
                // A null value passed to JSONObject.put removes the key instead of storing null,
                // so usertoken, for example, is absent when no token was stored.
                addSysParam(key, value);
            } catch (Exception e) {
                // A field that fails to read is skipped, and the other fields are still added.
                e.printStackTrace();
            }
        }
        // Applied after the fields, so extend entries override fields with the same name.
        if (sysStringExtendMaps != null && !sysStringExtendMaps.isEmpty()) {
            for (String key:
                 sysStringExtendMaps.keySet()) {
                addSysParam(key,sysStringExtendMaps.get(key));
            }
        }
    }

    /**
     * 设置系统sys参数
     *
     * @param key   参数名称
     * @param value 参数数值
     */
    private void addSysParam(String key, Object value) {
        if (sysObj == null) {
            sysObj = new JSONObject();
        }
        try {
            sysObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回组合的bizParams数据
     *
     * @return {@code String}.
     * @throws RuntimeException .
     */
    public String getRequestParams() throws RuntimeException {
        // Throws before building when sys or reqdata is missing. It also adds reqdata1 and
        // reqdata2 to bizObj when they are unset.
        checkRequestParams();
        String requestParams = null;
        try {
            String encodeBiz = bizObj.toString();
            JSONObject jObj = new JSONObject();

            // sysObj is non-null here, because checkRequestParams throws otherwise.
            jObj.put("sys", sysObj);

            // The put below replaces this string, so the result nests biz as an object, e.g.
            // {"sys":{...},"biz":{"reqdata":...,"reqdata1":" ","reqdata2":" "}}.
            jObj.put("biz", encodeBiz);

            //将bizParams直接返回
            jObj.put("biz", bizObj);

            requestParams = jObj.toString();
        } catch (Exception e) {
            // Any exception while building is printed and the method returns null, so callers must
            // handle a null result.
            e.printStackTrace();
        }
        return requestParams;
    }

    /**
     * 获取经由URLEecoder()初始化过的请求数据，不经过URLDecoder()解析后请求数据不生效。
     *
     * @return {@code String}.
     * @throws RuntimeException .
     */
    public String getRequestParamsWithURLEncoder() throws RuntimeException {
        // Runs the same checks and defaults as getRequestParams before encoding.
        checkRequestParams();
        String requestParams = null;
        try {
            String encodeBiz = bizObj.toString();
            JSONObject jObj = new JSONObject();

            jObj.put("sys", sysObj);

            jObj.put("biz", encodeBiz);

            //将bizParams直接返回
            jObj.put("biz", bizObj);

            String params = jObj.toString();
            // With UTF-8, URLEncoder percent-encodes the JSON punctuation and turns spaces into
            // '+', so {"a":" "} becomes %7B%22a%22%3A%22+%22%7D. The receiver has to URL-decode
            // before parsing.
            requestParams = URLEncoder.encode(params, "utf-8");
        } catch (Exception e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return requestParams;
    }

    /**
     * 检查各个参数是否设置
     *
     * @throws RuntimeException .
     */
    private void checkRequestParams() {
        // The first call builds sysObj, but only once all four required fields are set. Otherwise
        // sysObj stays null and the next line throws.
        if (sysObj == null && judgeSys(sysParameter)) {
            setSysParam(sysParameter);
        }
        if (sysObj == null) throw new RuntimeException("sys参数未设置，请检查！");
        if (bizObj == null) throw new RuntimeException("biz参数未设置，请检查！");
        //使用官方默认必填参数。
        if (bizObj.isNull("reqdata")){
            throw new RuntimeException("reqdata为空，请通过addBizReqData()方法设置");
        }
        // The optional keys default to a single space, so later calls find them set and leave them
        // as they are.
        if (bizObj.isNull("reqdata1")) addBizReqData1(" ");
        if (bizObj.isNull("reqdata2")) addBizReqData2(" ");
    }

    /**
     * 获取POST请求数据的Url
     *
     * @return 含IP地址加访问文件名的URL
     * @throws RuntimeException .
     */
    public String getAccessURL() throws RuntimeException {
        String accessURL;
        // pro is static and holds the file loaded by the most recent constructor. A missing or
        // empty url throws.
        String url = pro.getProperty("url");
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("未设置url参数，请检查设置！");
        } else {
            accessURL = url;
        }
        return accessURL;
    }

    /**
     * 检查sys参数是否缺少
     *
     * @param sysParam 系统参数
     * @return 标志true包含基本的sys参数
     */
    private boolean judgeSys(SYSParameter sysParam) {
        // TextUtils.isEmpty treats null as empty. A freshly built SYSParameter has apicode,
        // apiversion and appcode still null, so it fails this check.
        return !(TextUtils.isEmpty(sysParam.getApicode()) ||
                TextUtils.isEmpty(sysParam.getApiversion()) ||
                TextUtils.isEmpty(sysParam.getAppcode()) ||
                TextUtils.isEmpty(sysParam.getToken()));
    }

    public boolean isNeedURLEncoder() {
        return needURLEncoder;
    }

    @Deprecated
    public void setNeedURLEncoder(boolean needURLEncoder) {
        this.needURLEncoder = needURLEncoder;
    }

    public String getSYSEmapsn() {
        return sysParameter.getEmapsn();
    }

    public boolean isencrypt() {
        return sysParameter.isencrypt();
    }

    public void setSYSIsencrypt(boolean isEncrypt) {
        // Stored as the text "true" or "false". isencrypt() parses it with Boolean.parseBoolean,
        // so any other text reads as false.
        sysParameter.isencrypt = String.valueOf(isEncrypt);
    }

    public void setSysBase64Encode(boolean isBase64Encode) {
        // The flag is marked SysParamIgnore, so it never appears in sysObj.
        sysParameter.isBase64Encode = isBase64Encode;
    }

    public boolean getSysBase64Encode() {
        return sysParameter.isBase64Encode;
    }

    public String getSYSToken() {
        return sysParameter.getToken();
    }

    public void setSYSToken(@NonNull String token) {
        // Changes sysParameter only; the new value reaches sysObj on its next rebuild.
        sysParameter.setToken(token);
    }

    public String getSYSAppcode() {
        return sysParameter.getAppcode();
    }

    public void setSYSAppcode(@NonNull String appcode) {
        // SYSParameter.setAppcode also generates a new emapsn from this value.
        sysParameter.setAppcode(appcode);
    }

    public String getSYSApicode() {
        return sysParameter.getApicode();
    }

    public void setSYSApicode(@NonNull String apicode) {
        sysParameter.setApicode(apicode);
    }

    public String getSYSApiversion() {
        return sysParameter.getApiversion();
    }

    public void setSYSApiversion(@NonNull String apiversion) {
        sysParameter.setApiversion(apiversion);
    }

    /**
     * 以String结构类型添加额外的系统级参数、补充必要的系统级参数。
     * @param extendFieldName 填充的字段名
     * @param extendValue 填充的值
     * @throws RuntimeException 抛出异常信息。
     */
    public void addSysStringExtend(String extendFieldName, String extendValue) throws RuntimeException {
        // Entries must be added before sysObj is first built to be included automatically.
        if (sysStringExtendMaps == null) {
            sysStringExtendMaps = new HashMap<>();
        }
        // Adding the same name again replaces the earlier value.
        sysStringExtendMaps.put(extendFieldName, extendValue);
    }

    /**
     * 以String结构类型添加额外的系统级参数、补充必要的系统级参数。
     * @param extendMaps 填充的字段名
     * @throws RuntimeException 抛出异常信息。
     */
    public void addSysStringExtends(Map<String, String> extendMaps) throws RuntimeException {
        if (sysStringExtendMaps == null) {
            sysStringExtendMaps = new HashMap<>();
        }
        // HashMap.putAll throws NullPointerException for a null map.
        sysStringExtendMaps.putAll(extendMaps);
    }

    /**
     * 查询额外扩展的系统级参数。
     * @param key 填充字段名
     * @return 查询结果
     */
    public String getSysStringExtendValue(String key) {
        // Does a linear scan with TextUtils.equals, which treats two nulls as equal. A missing key
        // or an absent map returns an empty string, not null.
        if (sysStringExtendMaps != null) {
            for (String extendKey:
                    sysStringExtendMaps.keySet()) {
                if (TextUtils.equals(extendKey, key)) {
                    return sysStringExtendMaps.get(extendKey);
                }
            }
        }
        return "";
    }

    /**
     * 获取所有额外扩展的系统级参数。
     * @return all sys string extends params.
     */
    public Map<String, String> getAllSysStringExtendMap() {
        // Returns the live map, or null when nothing was added.
        return sysStringExtendMaps;
    }

    /**
     * Holds the values reflected into sys, with each private field name becoming a JSON key. The
     * static name constants carry SysParamIgnore, so they stay out.
     */
    public static class SYSParameter {
        @SysParamIgnore
        public static final String KEYCODE = "keycode";
        /**
         * Read from the keycode property. The constructor throws when the property is empty.
         */
        private String keycode;
        @SysParamIgnore
        public static final String TOKEN = "token";
        private String token;
        @SysParamIgnore
        public static final String EMAPSN = "emapsn";
        /**
         * Set only through setAppcode, so it stays null until an appcode is given.
         */
        private String emapsn;
        @SysParamIgnore
        public static final String APPCODE = "appcode";
        private String appcode;
        @SysParamIgnore
        public static final String APICODE = "apicode";
        private String apicode;
        @SysParamIgnore
        public static final String APIVERSION = "apiversion";
        private String apiversion;
        @SysParamIgnore
        public static final String DEVICEID = "deviceid";
        private String deviceid;
        @SysParamIgnore
        public static final String DEVICETYPE = "devicetype";
        private String devicetype;
        @SysParamIgnore
        public static final String ISENCRYPT = "isencrypt";
        /**
         * Kept as text because every non-ignored field is copied into sys as is.
         */
        private String isencrypt;
        private String networktype;
        private String locationx;
        private String locationy;
        /**
         * Filled from SharedPreferences, apart from token, which the caller sets.
         */
        private String usertoken;
        /**
         * Kept out of sys by SysParamIgnore. It defaults to true and is used only through
         * setSysBase64Encode and getSysBase64Encode.
         */
        @SysParamIgnore
        private boolean isBase64Encode = true;

        public SYSParameter(Context context) throws RuntimeException {
            deviceid = getDeviceId(context);
            devicetype = "Android";
            isencrypt = String.valueOf(false);
            // When more than 30 minutes have passed since timeStamp, the shared caches are cleared
            // so the operator name is looked up again below.
            if ((System.currentTimeMillis() - timeStamp) > 1000 * 60 * 30) {
                //超过半小时做一次更新数据。
                mSimOperatorInfo = null;
                mLocations = null;
                timeStamp = System.currentTimeMillis();
            }
            networktype = getNetworktype(context);
            // Both coordinates are sent as "0.0".
            Double[] location = {0.0, 0.0};
            locationx = location[0].toString();
            locationy = location[1].toString();
            SharedPreferences sp = context.getSharedPreferences("CR_EMAP_CONFIG", Context.MODE_PRIVATE);
            try {
                // The preference key is the NO_WRAP Base64 form of "usertoken", and the stored
                // value is Base64 too. A missing or empty value sets token to an empty string
                // instead of filling usertoken.
                String encodeToken = sp.getString(Base64.encodeToString("usertoken".getBytes("UTF-8"),Base64.NO_WRAP), "");
                if (TextUtils.isEmpty(encodeToken)) {
                    token = "";
                } else {
                    // Base64.decode throws IllegalArgumentException on malformed input. That
                    // exception is not caught here and ends the constructor.
                    byte[] decode = Base64.decode(encodeToken.getBytes(), Base64.NO_WRAP);
                    usertoken = new String(decode, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Loads pro here when SYSParameter is built before any CRRequestParameter.
            if (pro == null) {
                pro = PropertiesUtils.getProperties(context, CONFIG_NAME_PROPERTIES);
            }
            String keyCode = pro.getProperty("keycode");
            if (TextUtils.isEmpty(keyCode)) {
                throw new RuntimeException("未设置keycode参数，请检查设置！");
            } else {
                keycode = keyCode;
            }
        }

        @SuppressLint("HardwareIds")
        private String getDeviceId(Context context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId;
            try {
                // getDeviceId needs phone-state permission. A SecurityException is rethrown
                // wrapped, which ends the constructor.
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                throw new SecurityException(e);
            }
            // An empty or null id is replaced by a fixed default string.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "000000000000000";
            }
            return deviceId;
        }

        private String getDeviceType(Context context) {
            StringBuilder mDeviceType = new StringBuilder();
            try {
                int version = Integer.valueOf(Build.VERSION.SDK);
                String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                mDeviceType.append("Android_OS").append(version).append("_APPVersion").append(appVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return mDeviceType.toString();
        }

        public String getEmapsn() {
            return emapsn;
        }

        private void setEmapsn(String emapsn) {
            this.emapsn = getRealEmapsn(emapsn);
        }

        /**
         * Joins "M", the appcode, the current time as 14 digits (yyyyMMddHHmmss), MD5Utils.encode
         * of deviceid and six random digits, then uppercases the whole string. For example,
         * appcode "ab" gives "MAB" followed by the time, the hash and the digits. deviceid must
         * already be set, which the constructor does first.
         */
        private String getRealEmapsn(String appcode) {
            StringBuilder emapsn = new StringBuilder();
            emapsn.append("M").append(appcode);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            emapsn.append(sdf.format(new Date()));
            emapsn.append(MD5Utils.encode(deviceid));
            int rand;
            for (int i = 0; i < 6; i++) {
                // Each nextInt(10) yields one digit from 0 to 9.
                rand = new Random().nextInt(10);
                emapsn.append(rand);
            }
            return emapsn.toString().toUpperCase();
        }

        public boolean isencrypt() {
            return Boolean.parseBoolean(isencrypt);
        }

        /**
         * 是否加密，默认未加密。
         * @param isencrypt based64加密标志。
         */
        public void setIsencrypt(boolean isencrypt) {
            this.isencrypt = String.valueOf(isencrypt);
        }

        public String getToken() {
            return token;
        }

        public void setToken(@NonNull String token) {
            this.token = token;
        }

        public String getAppcode() {
            return appcode;
        }

        public void setAppcode(@NonNull String appcode) {
            // emapsn is generated from the new appcode before the field is stored, so each call
            // produces a fresh serial.
            setEmapsn(appcode);
            this.appcode = appcode;
        }

        public String getApicode() {
            return apicode;
        }

        public void setApicode(@NonNull String apicode) {
            this.apicode = apicode;
        }

        public String getApiversion() {
            return apiversion;
        }

        public void setApiversion(@NonNull String apiversion) {
            this.apiversion = apiversion;
        }

        @Override
        public String toString() {
            return "SYSParameter{" +
                    "keycode='" + keycode + '\'' +
                    ", token='" + token + '\'' +
                    ", emapsn='" + emapsn + '\'' +
                    ", appcode='" + appcode + '\'' +
                    ", apicode='" + apicode + '\'' +
                    ", apiversion='" + apiversion + '\'' +
                    ", deviceid='" + deviceid + '\'' +
                    ", devicetype='" + devicetype + '\'' +
                    ", isencrypt='" + isencrypt + '\'' +
                    '}';
        }

        /**
         * 获取当前网络类型： 3G/4G/2G/wifi/未联网,中国联通4G/中国移动2G
         * <p>
         * 如果是电信:
         * cdma的 networkType = 4, networkClass = 2;
         * evdo0的 networkType = 5, networkClass = 2;
         * evdoA 的 networkType = 6, networkClass = 2;
         * cdma1x的 networkType = 7, networkClass = 7;
         * ehrpd的 networkType = 14,networkClass = 3;
         * evdo B的 networkType = 12,networkClass = 3;
         * lte的  networkType = 13,networkClass = 4;
         * 4G的标志是 networkClass = 4
         *
         * @param context .
         * @return .
         */
        public String getNetworktype(Context context) {
            // The result is the operator name, a space and the connection type, e.g. "中国联通 4G".
            // When there is no connection the type is empty, which leaves a trailing space.
            StringBuilder netWorkStatus = new StringBuilder();
            String realType;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOrPhone;
            // Uses the cached operator name unless the constructor's 30-minute reset has cleared
            // it.
            if (mSimOperatorInfo == null) {
                simOrPhone = getSimOperatorInfo(tm);
            } else {
                simOrPhone = mSimOperatorInfo;
            }
            netWorkStatus.append(simOrPhone).append(" ");

            realType = getNetRealType(context);
            netWorkStatus.append(realType);
            DEBUG(netWorkStatus.toString());
            return netWorkStatus.toString();
        }

        private String getNetRealType(Context context) {
            String realType = "";
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectMgr == null) {
                realType = "未联网";
            } else {
                NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
                // A missing or unconnected network returns an empty string, not "未联网".
                if (networkInfo == null || !networkInfo.isConnected())
                    return realType;
                switch (networkInfo.getType()) {
                    // 移动数据网络
                    case ConnectivityManager.TYPE_MOBILE:
                        // 根据网络子类型区分2G/3G/4G
                        realType = getNetworkTypeName(networkInfo);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        realType = "WIFI";
                        break;
                    // Any other connection type also gives an empty string.
                    default:
                        break;
                }
            }
            return realType;
        }

        private String getNetworkTypeName(NetworkInfo networkInfo) {
            // Defaults to 2G, so an unlisted subtype whose name matches none of the tests below is
            // reported as 2G.
            String networkStatus = "2G";
            DEBUG("networkInfo.getType():" + networkInfo.getType());
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:// 2G 19.2 k
                case TelephonyManager.NETWORK_TYPE_EDGE:// 2.75G 171.2 k
                case TelephonyManager.NETWORK_TYPE_CDMA://
                case TelephonyManager.NETWORK_TYPE_1xRTT:// 2.5G 87.8 k
                case TelephonyManager.NETWORK_TYPE_IDEN: // 2.5G
                    networkStatus = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS://3G 384 k
                case TelephonyManager.NETWORK_TYPE_EVDO_0:// 3G 153.6(3.1) k
                case TelephonyManager.NETWORK_TYPE_EVDO_A: //3G
                case TelephonyManager.NETWORK_TYPE_HSDPA:// 3G
                case TelephonyManager.NETWORK_TYPE_HSUPA:// 3G
                case TelephonyManager.NETWORK_TYPE_HSPA:// 3G 3.6 M  3.5G
                case TelephonyManager.NETWORK_TYPE_EVDO_B: //3G
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP: // 3G
                    networkStatus = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                    networkStatus = "4G";
                    break;
                default:
                    // Unlisted subtypes are classified by name. Empty or the three named 2G
                    // strings give 2G; the three standards (any case) or "HSPA+" give 3G; any name
                    // containing "LTE", e.g. "LTE_CA", gives 4G.
                    String _strSubTypeName = networkInfo.getSubtypeName();
                    DEBUG("_strSubTypeName：" + _strSubTypeName);
                    // 中国移动 联通 电信 三种3G制式
                    if (TextUtils.isEmpty(_strSubTypeName) || _strSubTypeName.equals("GMS") || _strSubTypeName.equals("EDGE") || _strSubTypeName.equals("CDMA 1X")) {
                        networkStatus = "2G";
                    } else if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000") || _strSubTypeName.equals("HSPA+")) {
                        networkStatus = "3G";
                    } else if (_strSubTypeName.contains("LTE")) {
                        networkStatus = "4G";
                    }
                    break;
            }
            return networkStatus;
        }

        /**
         * 获取手机卡换运商标识的字符串。
         *
         * @param tm .
         * @return .
         */
        @SuppressLint("MissingPermission")
        private String getSimOperatorInfo(TelephonyManager tm) {
            // Only the four codes listed map to an operator name. An empty or any other code gives
            // "未知".
            String simOperator = tm.getSimOperator();// 获得网络提供商代码(MCC+MNC)
            String simOrPhone;
            DEBUG("获取手机卡类型");
            DEBUG("simOperator:" + simOperator);
            DEBUG("simOperatorName:" + tm.getSimOperatorName());
            if (TextUtils.isEmpty(simOperator)) {
                // 未知用户信息
                simOrPhone = "未知";
            } else if (simOperator.equals("46000") || simOperator.equals("46002")) {
                // 中国移动
                simOrPhone = "中国移动";
            } else if (simOperator.equals("46001")) {
                // 中国联通
                simOrPhone = "中国联通";
            } else if (simOperator.equals("46003")) {
                // 中国电信
                simOrPhone = "中国电信";
            } else {
                // 未知用户信息
                simOrPhone = "未知";
            }
            // Stored in the static cache that getNetworktype reads, shared by all instances until
            // the 30-minute reset.
            mSimOperatorInfo = simOrPhone;
            return simOrPhone;
        }

        private Double[] getLocation(Context context) {
            DEBUG("获取坐标！");
            Double[] locations = new Double[2];
            Location location = null;
            MyDefaultLocationListener mLocationListener = new MyDefaultLocationListener();
            LocationManager locationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            /**获取GPS可用位置 */
            boolean enableGPS = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER);

            /**网络定位可用*/
            boolean enableNetwork = locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!Thread.currentThread().getName().toLowerCase().equals("main")) {
                try {
                    Looper.prepare();
                } catch (Exception e) {
                }
            }
            /**获取坐标*/
            if (enableGPS || enableNetwork) {
                if (enableNetwork) {
                    locationService.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 0, mLocationListener);
                    if (locationService != null) {
                        location = locationService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                if (enableGPS && location == null) {
                    locationService.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, mLocationListener);
                    if (locationService != null) {
                        location = locationService.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }
            }
            double longitude = 0;
            double latitude = 0;
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                DEBUG("经度：" + longitude + "；纬度：" + latitude);
            }
            if (locationService != null) {
                locationService.removeUpdates(mLocationListener);
            }
            locations[0] = latitude;
            locations[1] = longitude;
            mLocations = locations;
            return locations;
        }

        private class MyDefaultLocationListener implements LocationListener {

            @Override
            public void onLocationChanged(Location location) {
                //位置改变
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                //位置提供者状态改变
            }

            @Override
            public void onProviderEnabled(String provider) {
                //位置提供者可用
            }

            @Override
            public void onProviderDisabled(String provider) {
                //位置提供者不可用
            }
        }
    }
}
