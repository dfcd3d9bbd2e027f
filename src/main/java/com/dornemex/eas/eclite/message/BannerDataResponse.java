/*
 * Parses the banner reply into a BannerData that holds one DataBean for each entry of the "data"
 * array.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.dao.BannerData;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerDataResponse extends Response {
    private BannerData bannerdatahelper;


    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        KLog.d("melvenix", "banner返回" + bodyJSON);
        // A new BannerData is made on every decode, so a null body still leaves an empty data list
        // rather than a null one.
        bannerdatahelper = new BannerData();
        List<BannerData.DataBean> dataBeanlist = new ArrayList<>();

        if (bodyJSON != null) {

            JSONArray data = bodyJSON.getJSONArray("data");

            // Each entry must carry every key read here and a param.list with at least one object;
            // a missing key throws JSONException out of decodeBody. Only the first element of that
            // list is read.
            for (int i = 0; i < data.length(); i++){
                BannerData.DataBean dataBean = new BannerData.DataBean();
                JSONObject jsonObject = data.getJSONObject(i);
                dataBean.setContent(jsonObject.getString("content"));
                dataBean.setDirection(jsonObject.getInt("direction"));
                dataBean.setFromUserId(jsonObject.getString("fromUserId"));
                dataBean.setMsgId(jsonObject.getString("msgId"));
                dataBean.setMsgLen(jsonObject.getInt("msgLen"));
                dataBean.setMsgType(jsonObject.getInt("msgType"));
                JSONObject param = jsonObject.getJSONObject("param");
                JSONArray list = param.getJSONArray("list");
                dataBean.setDate(list.getJSONObject(0).getString("date"));
                // An absent or JSON-null indexUrl is stored as an empty string instead of causing
                // a failure.
                if (!list.getJSONObject(0).isNull("indexUrl")){
                    dataBean.setIndexUrl(list.getJSONObject(0).getString("indexUrl"));
                } else {
                    dataBean.setIndexUrl("");
                }
                dataBean.setName(list.getJSONObject(0).getString("name"));
                dataBean.setRow(list.getJSONObject(0).getInt("row"));
                dataBean.setText(list.getJSONObject(0).getString("text"));
                dataBean.setTitle(list.getJSONObject(0).getString("title"));
                dataBean.setUrl(list.getJSONObject(0).getString("url"));
                dataBeanlist.add(dataBean);
            }
        }
        bannerdatahelper.setData(dataBeanlist);
    }
    public BannerData getBannerdatahelper() {
        return bannerdatahelper;
    }

    public void setBannerdatahelper(BannerData bannerdatahelper) {
        this.bannerdatahelper = bannerdatahelper;
    }

    /**
     * Reads isSuccess from the BannerData built in decodeBody; before any decode the field stays
     * null unless it was set through the setter.
     */
    public Boolean getis(){
       return bannerdatahelper.isSuccess();
    }
}
