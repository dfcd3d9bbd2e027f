/*
 * Holds the banner list parsed from the server's answer, and turns each banner into a JSON string
 * and back with Gson. A DataBean is stored as one JSON text in a database row and read back from
 * that row's json column, so every field survives the round trip, whether or not it has a getter.
 * isSuccess only checks that a list was present.
 */
package com.melvenix.android.dao;

import android.database.Cursor;

import com.google.gson.Gson;

import java.util.List;

/** The home page banners the server sends; each DataBean is stored as JSON by BannerDataHelper. */
public class BannerData {
    /**
     * Null when the answer had no data key, which isSuccess reports as a failure.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** Whether the answer carried a banner list. */
    public boolean isSuccess() {
        // An empty list still counts as success; only a missing list fails.
        return data != null;
    }

    public static class DataBean {
        private String content;
        private int direction;
        private String fromUserId;
        private String msgId;
        private int msgLen;
        private int msgType;
        private String date;
        private String indexUrl;
        private String name;
        private int row;
        private String text;
        private String title;
        private String url;

        /**
         * Gson reads the fields themselves, so renaming a field changes the stored JSON, and rows
         * already stored no longer fill the renamed field when read back.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }

        /** The bean from the json column of the row the cursor is on. */
        public static DataBean fromCursor(Cursor cursor) {
            // Reads only the row the cursor is on. Fields missing from the stored JSON keep Java
            // defaults: null for strings and 0 for ints.
            return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), DataBean.class);
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setMsgLen(int msgLen) {
            this.msgLen = msgLen;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getIndexUrl() {
            return indexUrl;
        }

        public String getName() {
            return name;
        }

        public void setIndexUrl(String indexUrl) {
            this.indexUrl = indexUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
