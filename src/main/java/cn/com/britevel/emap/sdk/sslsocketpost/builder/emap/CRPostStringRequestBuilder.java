/*
 * Builds an EMAP POST request whose body is one form field, "xmas-json=", carrying the common
 * system parameters plus up to three business payload nodes. Callers fill the business data either
 * as JSON objects (biz, biz1, biz2) through key/value puts, maps or whole objects, or as raw
 * strings (bizStr, biz1Str, biz2Str); the system setters forward straight to CRRequestParameter.
 * build() first runs setUpEMAPParam, which adds the ext1–ext3 extension fields, optionally
 * Base64-encodes each payload, and fills P.url and P.content before the parent builder builds the
 * call. All data must therefore be set before build, since the content is computed only there.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.builder.emap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.britevel.emap.sdk.sslsocketpost.CRRequestParameter;
import cn.com.britevel.emap.sdk.sslsocketpost.RequestCall;
import cn.com.britevel.emap.sdk.sslsocketpost.request.PostStringRequest;
import cn.com.britevel.emap.sdk.utils.CROkHttpClientManager;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CRPostStringRequestBuilder extends PostStringRequest.PostStringRequestBuilder implements CRPostParamsBuilder {
    /** 业务请求参数节点 */
    protected JSONObject biz ;
    /** 业务请求参数节点 */
    protected  JSONObject biz1;
    /** 业务请求参数节点 */
    protected  JSONObject biz2;

    /** 业务请求参数节点  如xml或者text等内容*/
    protected String bizStr ;
    /** 业务请求参数节点  如xml或者text等内容*/
    protected  String biz1Str;
    /** 业务请求参数节点  如xml或者text等内容*/
    protected  String biz2Str;
    /**emap访问通用参数*/
    protected CRRequestParameter requestParameter ;
    /**
     * Read only in setUpEMAPParam: true takes getRequestParamsWithURLEncoder and false takes
     * getRequestParams for the text after "xmas-json=".
     */
    private boolean needURLEncoder = true ;//默认进行url编码

    /**
     * Stores the context in the shared params P, where CRRequestParameter and the
     * SharedPreferences lookup in addFixdSysExtend read it. biz starts as an empty JSONObject, so
     * with no other data the main node is still sent, as "{}" (or its Base64 form).
     */
    public CRPostStringRequestBuilder(Context mContext){
        super();
        P.mContext = mContext;
        requestParameter = new CRRequestParameter(P.mContext);
        biz = new JSONObject();
    }

    /**
     * Null or empty data is ignored. Non-empty data replaces the string node and nulls biz, so
     * setUpEMAPParam skips the JSON branch for the main node. A later addBizParam call recreates
     * biz, after which both branches run.
     */
    public CRPostStringRequestBuilder addBizStrReqData(String data)
    {
        if(!TextUtils.isEmpty(data)) {
            bizStr = data ;
            biz = null ;
        }
        return this;
    }

    /**
     * biz1Str is sent only when bizStr is also non-empty, because setUpEMAPParam checks it inside
     * the bizStr branch.
     */
    public CRPostStringRequestBuilder addBiz1StrReqData(String data)
    {
        if(!TextUtils.isEmpty(data)) {
            biz1Str = data ;
            biz1 = null ;
        }
        return this;
    }

    public CRPostStringRequestBuilder addBiz2StrReqData(String data)
    {
        if(!TextUtils.isEmpty(data)) {
            biz2Str = data ;
            biz2 = null ;
        }
        return this;
    }

    /**
     * Replaces the whole main node. Passing null drops it, and because biz1 and biz2 are read only
     * inside the biz != null branch, their JSON nodes are then dropped as well.
     */
    public CRPostStringRequestBuilder addBizReqJSONData(JSONObject data)
    {
        biz = data ;
        return this;
    }

    public CRPostStringRequestBuilder addBizReqJSONData1(JSONObject data)
    {
        biz1 = data ;
        return this;
    }

    public CRPostStringRequestBuilder addBizReqJSONData2(JSONObject data)
    {
        biz2 = data ;
        return this;
    }

    @Override
    public CRPostStringRequestBuilder addBizParam(String dataName ,String dataValue){
        if(!TextUtils.isEmpty(dataName)) {
            try {
                if(biz == null){
                    biz = new JSONObject();
                }
                biz.put(dataName,dataValue) ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public CRPostStringRequestBuilder addBizParam1(String dataName, String dataValue) {
        if(!TextUtils.isEmpty(dataName)) {
            if(biz1 == null){
                biz1 = new JSONObject();
            }
            try {
                biz1.put(dataName,dataValue) ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public CRPostStringRequestBuilder addBizParam2(String dataName, String dataValue) {
        if(!TextUtils.isEmpty(dataName)) {
            if(biz2 == null){
                biz2 = new JSONObject();
            }
            try {
                biz2.put(dataName,dataValue) ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public CRPostStringRequestBuilder addBizParamMap(Map<String, String> bizParam){
        Iterator<String> iter = bizParam.keySet().iterator() ;
        String key ;
        while (iter.hasNext())
        {
            key = iter.next();
            addBizParam(key,bizParam.get(key)) ;
        }
        return this;
    }

    @Override
    public CRPostStringRequestBuilder addBizParamMap1(Map<String, String> bizParam1) {
        Iterator<String> iter = bizParam1.keySet().iterator() ;
        String key ;
        while (iter.hasNext())
        {
            key = iter.next();
            addBizParam1(key,bizParam1.get(key)) ;
        }
        return this;
    }

    @Override
    public CRPostStringRequestBuilder addBizParamMap2(Map<String, String> bizParam2) {
        Iterator<String> iter = bizParam2.keySet().iterator() ;
        String key ;
        while (iter.hasNext())
        {
            key = iter.next();
            addBizParam2(key,bizParam2.get(key)) ;
        }
        return this;
    }

    @Override
    public CRPostStringRequestBuilder setSysApicode(String code){
        requestParameter.setSYSApicode(code) ;
        return this;
    }

    @Override
    public CRPostStringRequestBuilder setSysApiversion(String version){
        requestParameter.setSYSApiversion(version) ;
        return this;
    }

    @Override
    public CRPostStringRequestBuilder setSysAppcode(String appcode){
        requestParameter.setSYSAppcode(appcode) ;
        return this;
    }

    @Override
    public CRPostStringRequestBuilder setSysToken(String token){
        requestParameter.setSYSToken(token) ;
        return this;
    }

    @Override
    public CRPostStringRequestBuilder setSysIsencrypt(boolean isencrypt){
        requestParameter.setSYSIsencrypt(isencrypt) ;
        return this;
    }

    @Override
    public CRPostStringRequestBuilder addSysStringExtend(String extendFieldName, String extendValue)
    {
        requestParameter.addSysStringExtend(extendFieldName,extendValue) ;
        return this;
    }

    @Override
    public CRPostStringRequestBuilder addSysStringExtends(Map<String, String> extendMaps){
        requestParameter.addSysStringExtends(extendMaps) ;
        return this;
    }

    @Override
    public CRPostStringRequestBuilder setSysBase64Encode(boolean isBase64Encode){
        requestParameter.setSysBase64Encode(isBase64Encode);
        return this;
    }

    public CRPostStringRequestBuilder setNeedURLEncoder(boolean needon){
        needURLEncoder = needon ;
        return this;
    }


    @Override
    public RequestCall build() {
        setUpEMAPParam();
        return super.build();
    }

    @Override
    public  String setUpEMAPParam(){

        // Runs first so that ext1–ext3 are already in requestParameter when it is serialized at
        // the end.
        addFixdSysExtend();

        String biz_s = null ;
        String biz1_s = null ;
        String biz2_s = null ;

        new Gson() ;
        // JSON branch. With Base64 on, each node's toString() is UTF-8 encoded and then Base64
        // encoded with NO_WRAP, so no line breaks enter the payload.
        if(biz != null) {
            try {
                biz_s = requestParameter.getSysBase64Encode() ?
                        Base64.encodeToString(biz.toString().getBytes("UTF-8"), Base64.NO_WRAP) : biz.toString();
                requestParameter.addBizReqData(biz_s);
                if (biz1 != null) {
                    biz1_s = requestParameter.getSysBase64Encode() ?
                            Base64.encodeToString(biz1.toString().getBytes("UTF-8"), Base64.NO_WRAP) : biz1.toString();
                    requestParameter.addBizReqData1(biz1_s);
                }
                if (biz2 != null) {
                    biz2_s = requestParameter.getSysBase64Encode() ?
                            Base64.encodeToString(biz2.toString().getBytes("UTF-8"), Base64.NO_WRAP) : biz2.toString();
                    requestParameter.addBizReqData2(biz2_s);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The string branch runs after the JSON branch. Its extra nodes are sent only when bizStr
        // itself is non-empty.
        if(!TextUtils.isEmpty(bizStr)) {
            try {
                biz_s = requestParameter.getSysBase64Encode() ?
                        Base64.encodeToString(bizStr.getBytes("UTF-8"), Base64.NO_WRAP) : bizStr;
                requestParameter.addBizReqData(biz_s);
                if (!TextUtils.isEmpty(biz1Str)) {
                    biz1_s = requestParameter.getSysBase64Encode() ?
                            Base64.encodeToString(biz1Str.getBytes("UTF-8"), Base64.NO_WRAP) : biz1Str;
                    requestParameter.addBizReqData1(biz1_s);
                }
                if (!TextUtils.isEmpty(biz2Str)) {
                    biz2_s = requestParameter.getSysBase64Encode() ?
                            Base64.encodeToString(biz2Str.getBytes("UTF-8"), Base64.NO_WRAP) : biz2Str;
                    requestParameter.addBizReqData2(biz2_s);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Any URL set earlier on P is overwritten with the access URL of the parameter object.
        P.url = requestParameter.getAccessURL() ;
        if(needURLEncoder){
            // For example, if the params serialize to S, the body is exactly "xmas-json=" followed
            // by S, URL-encoded or not.
            P.content = "xmas-json=" +
                    requestParameter.getRequestParamsWithURLEncoder() ;
        }else {
            P.content = "xmas-json=" +
                    requestParameter.getRequestParams() ;
        }
        // Logs the whole request body under this class's simple name whenever the flag is on.
        if(CROkHttpClientManager.LOG_REQUEST_PARAM) {
            Log.d(this.getClass().getSimpleName(), P.content);
        }
        return P.content ;
    }

    /**
     * ext1 is added on every call, while ext2 and ext3 are added only when requestParameter holds
     * no non-empty value for them, so caller-supplied ext2 and ext3 values are kept.
     */
    private void addFixdSysExtend(){
        String userName = "" ;
        try{
            SharedPreferences mSharedPreferences = P.mContext.getSharedPreferences("CR_EMAP_CONFIG", 0);
            // The key is the Base64 form of "userid", and the stored value is Base64-decoded back
            // to text below.
            String mProperty = mSharedPreferences.getString(Base64.encodeToString("userid".getBytes("UTF-8"), Base64.NO_WRAP),"");
            if(TextUtils.isEmpty(mProperty)){
                // With no stored id, ext1 becomes a single space. If reading or decoding throws,
                // it stays the empty string it started as.
                userName = " " ;
            }else{
                userName = new String(android.util.Base64.decode(mProperty.getBytes("utf-8"), Base64.NO_WRAP),"utf-8");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        requestParameter.addSysStringExtend("ext1",userName) ;
        // ext2用户手机品牌、手机型号
        if(TextUtils.isEmpty(requestParameter.getSysStringExtendValue("ext2"))) {
            requestParameter.addSysStringExtend("ext2", Build.BRAND + ":" + android.os.Build.MODEL);
        }
        //ext3为sdk类型
        if(TextUtils.isEmpty(requestParameter.getSysStringExtendValue("ext3"))){
            // For example, on API level 23 this gives "Android_SDK:23".
            requestParameter.addSysStringExtend("ext3","Android_SDK:" +  Build.VERSION.SDK_INT);
        }
    }
}
