/*
 * Downloads one document to its temporary path, reporting progress and errors through the Task
 * callbacks. doInBackground passes the KdDocInfos to downloadFileFromCloud. That method builds an
 * HttpRequest, resets and fills the headers of the shared OkHttpModle singleton, then copies the
 * response stream to the file one chunk at a time. Files that Util.isPicture rejects go through an
 * AES cipher on the way to disk, so the stored bytes differ from the downloaded ones. A cancel
 * sets isStop, which the copy loop checks on every chunk.
 */
package com.dornemex.eas.eclite.download;

import android.content.Context;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.okHttp.HttpRequest;
import com.dornemex.eas.eclite.support.net.okHttp.HttpResponse;
import com.dornemex.eas.eclite.support.net.okHttp.OkHttpModle;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import util.Util;

public class SimpleTask extends Task {

    /**
     * Volatile so that a doCancleTask call from another thread is seen by the copy loop; nothing
     * sets it back to false.
     */
    private volatile boolean isStop = false;
    private String actionPath;
    private Context context;

    public SimpleTask(KdDocInfos docInfos, String tag, Context context) {
        super(docInfos, tag);
        this.context = context;
    }

    /**
     * 按文件ID通过指定接口下载
     *
     * @param docInfos
     * @param actionPath
     */
    public SimpleTask(KdDocInfos docInfos, String tag, String actionPath, Context context) {
        super(docInfos, tag);
        this.actionPath = actionPath;
        this.context = context;
    }

    @Override
    protected void doCancleTask() {
        isStop = true;

    }

    @Override
    protected Object doInBackground(Object params) {
        // The "" result carries nothing; callers learn of success or failure only through
        // publishProgress and publishError.
        KdDocInfos docInfos = (KdDocInfos) params;
        downloadFileFromCloud(docInfos);
        return "";
    }

    public void downloadFileFromCloud(final KdDocInfos fileInfos) {


        ProgressData.ProgressDataBuilder builder = new ProgressData.ProgressDataBuilder();
        // Computed before the try so the catch block can delete a partial file at this same path.
        String filePath = AccountBusinessPacket.getKdFileTmpPath(fileInfos);
        HttpRequest httpRequest = new HttpRequest() {
            @Override
            public Map<String, String> getFormDate() {
                return null;
            }

            @Override
            public String getUrl() {
                // A blank fileID selects a GET of fileDownloadUrl; otherwise the JSON body with
                // fileId and networkId is posted to the server address plus actionPath.
                return StringUtils.isBlank(fileInfos.fileID)
                        ? fileInfos.fileDownloadUrl
                        : MelvenixConfiguration.getMelveNixIp() + actionPath;
            }

            @Override
            public Methed getMethed() {
                return StringUtils.isBlank(fileInfos.fileID)
                        ? Methed.GET
                        : Methed.POST;
            }

            @Override
            public FORM_JSON getPostWay() {
                return FORM_JSON.JSON;
            }

            @Override
            public String getJsonDate() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("fileId", fileInfos.fileID);
                    jsonObject.put("networkId", UserPrefs.getNetworkId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject == null ? "" : jsonObject.toString();
            }
        };
        try {
            // The singleton keeps headers between calls, so they are cleared first; otherwise an
            // openToken left from an earlier fileID download would be sent with a plain URL
            // download.
            OkHttpModle.getSingleton().clearHeads();

            OkHttpModle.getSingleton().addHeads("User-Agent",
                    HttpRemoter.genUserAgentHeader());
            if (!StringUtils.isBlank(fileInfos.fileID)) {
                OkHttpModle.getSingleton().addHeads("openToken",
                        HttpRemoter.openToken);
            }


            HttpResponse httpResponse = new HttpResponse();
            OkHttpModle.getSingleton().downLoadFiel(httpRequest, httpResponse);

            if (httpResponse.fileStream != null && httpResponse.code == 200) {
                File f = new File(filePath);
                f.getParentFile().mkdirs();
                if (f.exists()) {
                    f.delete();
                }
                new File(filePath).createNewFile();


                InputStream input = httpResponse.fileStream;
                FileOutputStream fos = new FileOutputStream(filePath);

                byte[] buffer = new byte[1024];
                // Zero or negative means the length is unknown: per-chunk progress is skipped and
                // a single 100 of 100 is published at the end instead.
                long totalLenght = httpResponse.contentLenght;
                int len = 0;
                long completeLenght = 0;
                //建立加密密钥
                byte[] enCFormat = "kingdeetokingdee".getBytes();
                SecretKeySpec key = new SecretKeySpec(enCFormat, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // The cancel check comes after a chunk is read but before it is written, so that
                // chunk is dropped.
                while ((len = input.read(buffer)) != -1) {
                    if (isStop) {
                        break;
                    }
                    judgeNeedPause();

                    if (!Util.isPicture(filePath)) {//加密文件
                        // update returns only whole 16-byte blocks and keeps the remainder for
                        // doFinal below, which adds PKCS5 padding. For example, 1000 bytes give
                        // 992 from update and 16 from doFinal, so 1008 bytes land on disk.
                        byte[] tmpDoc = cipher.update(buffer, 0, len);
                        fos.write(tmpDoc);
                        fos.flush();
                    } else {//图片文件不需要加密
                        fos.write(buffer, 0, len);
                    }

                    // Counts downloaded bytes rather than written ones, so progress against
                    // contentLenght stays correct even though encrypted output is longer; 4096
                    // bytes give 1024/4096 up to 4096/4096.
                    completeLenght += len;
                    if (totalLenght > 0) {
                        builder.set(completeLenght, totalLenght);
                        publishProgress(builder.create());
                    }
                }
                if (!Util.isPicture(filePath)) {//加密文件
                    byte[] tmpDoc = cipher.doFinal();
                    fos.write(tmpDoc);
                    fos.flush();
                }

                // len is -1 only when the stream ended, so a cancelled download never gets this
                // final 100 of 100.
                if (len == -1 && totalLenght <= 0) {
                    builder.set(100L, 100L);
                    publishProgress(builder.create());
                }
                //关闭流文件
                fos.close();
                input.close();
            } else {
                publishError("download faild!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception removes the partial file and reports the same message as a non-200
            // reply.
            if (new File(filePath).exists()) {
                new File(filePath).delete();
            }
            publishError("download faild!");
        }
    }
}
