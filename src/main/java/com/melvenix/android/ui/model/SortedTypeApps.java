/*
 * Holds the state of one to-do system row for a homepage tab: the values read from the statistics
 * data, plus the tab's fragment and selected flag set by the UI. Fields start as null, 0 or false
 * until their setters run.
 */
package com.melvenix.android.ui.model;

import android.support.v4.app.Fragment;

/** The to-do systems of the homepage tabs (getTodoStatistics rows): code, name, open count, order, the tab's list fragment, whether its tab is selected. */
public class SortedTypeApps {

    public static class RowsBean {
        private String sysCode;
        private String sysName;
        /**
         * The number of open items for the system; 0 until setCount is called.
         */
        private int count;
        private int sort;
        /**
         * Keeping the fragment on the row lets the code pair a tab with its list through one
         * object.
         */
        private Fragment fragment;
        /**
         * False by default, so a new row starts unselected.
         */
        private boolean show;

        public String getSysCode() {
            return sysCode;
        }

        public void setSysCode(String sysCode) {
            this.sysCode = sysCode;
        }

        public String getSysName() {
            return sysName;
        }

        public void setSysName(String sysName) {
            this.sysName = sysName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
