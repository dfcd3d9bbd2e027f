/*
 * Declares the fluent setters through which a request builder collects business fields for three
 * separate biz nodes, the sys fields and any extra sys fields. setUpEMAPParam then assembles them
 * into the body text. Each setter returns a builder so calls can be chained, and the Map variants
 * take a batch of fields at once.
 */
package cn.com.britevel.emap.sdk.sslsocketpost.builder.emap;

import java.util.Map;

/**
 * The EMAP parameters of a request builder: business fields of the three biz nodes (reqdata,
 * reqdata1, reqdata2), the sys fields and sys extensions.
 */
public interface CRPostParamsBuilder {

    CRPostParamsBuilder addBizParam(String dataName, String dataValue);

    CRPostParamsBuilder addBizParam1(String dataName, String dataValue);

    CRPostParamsBuilder addBizParam2(String dataName, String dataValue);

    CRPostParamsBuilder addBizParamMap(Map<String, String> bizParam);

    CRPostParamsBuilder addBizParamMap1(Map<String, String> bizParam1);

    CRPostParamsBuilder addBizParamMap2(Map<String, String> bizParam2);

    CRPostParamsBuilder setSysApicode(String code);

    CRPostParamsBuilder setSysApiversion(String version);

    CRPostParamsBuilder setSysAppcode(String appcode);

    CRPostParamsBuilder setSysToken(String token);

    CRPostParamsBuilder setSysIsencrypt(boolean isencrypt);

    CRPostParamsBuilder addSysStringExtend(String extendFieldName, String extendValue);

    CRPostParamsBuilder addSysStringExtends(Map<String, String> extendMaps);

    CRPostParamsBuilder setSysBase64Encode(boolean isBase64Encode);

    /**
     * Puts the EMAP parameters into the request and returns its body text.
     */
    String setUpEMAPParam();
}
