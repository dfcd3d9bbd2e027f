/*
 * Carries one to-do item as private fields that are filled one at a time through setters. Only
 * some fields can be read back through getters. Every String field starts as null and sort starts
 * at 0 until its setter runs, so any getter can return null.
 */
package com.melvenix.android.ui.model;

/** One page of a to-do system's items (getTodoData rows). */
public class TodoMsgBean {

    public static class RowsBean {
        /**
         * oriSysCode has only a setter; its name counterpart can be read through getOriSysName.
         */
        private String oriSysCode;
        private String oriSysName;
        private String msgSysCode;
        private String msgSysName;
        private String nodeUnId;
        private String userId;
        private String informType;
        /**
         * isDone and pending are Strings, not booleans; they hold whatever text the setter was
         * given, and nothing here interprets them.
         */
        private String isDone;
        private String text;
        private String url;
        private String msgId;
        private String pending;
        private String processCode;
        private String processMsg;
        /**
         * The only numeric field; it stays 0 until setSort is called.
         */
        private int sort;
        private String appId;
        /**
         * Both dates are kept as plain strings and are not parsed here, so their format is
         * whatever the setter received.
         */
        private String creationDate;
        private String lastUpdateDate;
        /**
         * Display text for the item's status, returned unchanged by getStatusText.
         */
        private String statusText;

        public void setOriSysCode(String oriSysCode) {
            this.oriSysCode = oriSysCode;
        }

        public String getOriSysName() {
            return oriSysName;
        }

        public void setOriSysName(String oriSysName) {
            this.oriSysName = oriSysName;
        }

        public void setMsgSysCode(String msgSysCode) {
            this.msgSysCode = msgSysCode;
        }

        public void setMsgSysName(String msgSysName) {
            this.msgSysName = msgSysName;
        }

        public void setNodeUnId(String nodeUnId) {
            this.nodeUnId = nodeUnId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setInformType(String informType) {
            this.informType = informType;
        }

        public void setIsDone(String isDone) {
            this.isDone = isDone;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Returns the stored url unchanged, or null if setUrl was never called.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setPending(String pending) {
            this.pending = pending;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }

        public void setProcessMsg(String processMsg) {
            this.processMsg = processMsg;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Returns null until setAppId runs.
         */
        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public String getLastUpdateDate() {
            return lastUpdateDate;
        }

        public void setLastUpdateDate(String lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }
    }
}
