/*
 * Feeds a home-page list of pending messages in one of two modes chosen by isData. When it is
 * false, each RecMessageItem gets a row with its name, a category badge, an optional valid time, a
 * processing state and a formatted send time; when it is true, a single placeholder row shows the
 * network message given to setDatas. setDatas replaces the list, drops repeated msgIds and sorts
 * by sendTime in the requested direction, while insertToBack appends further items unsorted.
 * messageIdSet is the shared record of held msgIds that both methods use to skip duplicates.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyTouchLVapadter extends BaseAdapter {

    private Context context;
    /**
     * True means placeholder mode: getCount returns 1 and getView shows mNetWorkmsg, however many
     * items are stored.
     */
    private boolean isData = false;
    private String mNetWorkmsg;
    /**
     * Holds the msgId of every item added since the last setDatas; HashSet.add returning false
     * marks a duplicate.
     */
    private Set<String> messageIdSet = new HashSet<String>();
    private List<RecMessageItem> recMessageItems = new ArrayList<>();

    public MyTouchLVapadter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return !isData ? recMessageItems.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        return recMessageItems.get(position);
    }


    /**
     * The set is cleared together with the list, so deduplication starts fresh for each full
     * replacement. Within the incoming list the first item with a given msgId wins, so ids A, B, A
     * keep A and B before sorting.
     */
    public void setDatas(List<RecMessageItem> recMessageItems, boolean isData, String netWorkmsg, boolean direction) {
        this.mNetWorkmsg = netWorkmsg;
        this.isData = isData;
        this.recMessageItems.clear();
        messageIdSet.clear();
        for (RecMessageItem message1 : recMessageItems) {
            if (messageIdSet.add(message1.msgId)) {
                this.recMessageItems.add(message1);
            }
        }
        // direction true sorts newest first and false oldest first; sorting runs before
        // notifyDataSetChanged so the first draw is already ordered, and an item with a null
        // sendTime makes either comparator throw.
        if (direction) {
            Collections.sort(this.recMessageItems, RecMessageItemRevComparator);
        } else {
            Collections.sort(this.recMessageItems, RORecMessageItemRevComparator);
        }
        this.notifyDataSetChanged();
    }

    public List<RecMessageItem> getDatas() {
        return recMessageItems;
    }

    /**
     * Removes the first item whose msgId matches but leaves messageIdSet unchanged, so
     * insertToBack later treats that msgId as already held; no notifyDataSetChanged is called, so
     * the caller must refresh the list.
     */
    public void deleteItem(String msgId) {
        for (RecMessageItem recMessageItem : recMessageItems) {
            if (recMessageItem.msgId.equals(msgId)) {
                recMessageItems.remove(recMessageItem);
                // Stopping right after the removal keeps the for-each loop from advancing over a
                // list it just modified, which would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Appends only items whose msgId is new to messageIdSet and returns how many were added, so
     * two items with one already held return 1; appended items are not re-sorted.
     */
    public int insertToBack(List<RecMessageItem> msgs) {
        int newMsgCount = 0;
        for (int i = 0; i < msgs.size(); i++) {
            RecMessageItem message = msgs.get(i);
            if (messageIdSet.add(message.msgId)) {
                newMsgCount++;
                recMessageItems.add(message);
            }
        }
        // Skipping the refresh when nothing was added avoids a redundant redraw.
        if (newMsgCount > 0) {
            notifyDataSetChanged();
        }
        return newMsgCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        ViewHolder3 vh3 = null;
        // Item rows use ViewHolder and the placeholder uses ViewHolder3; a recycled view of the
        // other type, detected through the class of its tag, is replaced by a fresh inflation.
        if (convertView == null) {
            if (!isData) {
                convertView = LayoutInflater.from(context).inflate(R.layout.homepage_mytouch_item, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);

            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.homepage_mytouch_numberless, parent, false);
                vh3 = new ViewHolder3(convertView);
                convertView.setTag(vh3);
            }
        } else {
            if (!isData) {
                if (convertView.getTag() instanceof ViewHolder) {
                    vh = (ViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.homepage_mytouch_item, parent, false);
                    vh = new ViewHolder(convertView);
                    convertView.setTag(vh);
                }
            } else {
                if (convertView.getTag() instanceof ViewHolder3) {
                    vh3 = (ViewHolder3) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.homepage_mytouch_numberless, parent, false);
                    vh3 = new ViewHolder3(convertView);
                    convertView.setTag(vh3);
                }
            }
        }
        if (!isData) {
            if (vh != null) {

                KLog.e("melvenix", "name ==" + recMessageItems.get(position).param.get(0).name + "==msgid==" + recMessageItems.get(position).msgId);

                // Each item must carry at least one entry in param, since name and title are read
                // from param.get(0).
                vh.mTvName.setText(recMessageItems.get(position).param.get(0).name);
                // Checks run in order, so a title containing both OA and HR gets the OA badge. The
                // three short categories show a fixed label at 10sp, while 主数据 titles and
                // unmatched titles show the full title at 8sp, each with its own background.
                if (recMessageItems.get(position).param.get(0).title.contains("OA")) {
                    vh.tv_homedaiban_test.setText("OA");
                    vh.tv_homedaiban_test.setTextSize(10f);
                    vh.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title));
                } else if (recMessageItems.get(position).param.get(0).title.contains("HR")) {
                    vh.tv_homedaiban_test.setText("HR");
                    vh.tv_homedaiban_test.setTextSize(10f);
                    vh.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title2));
                } else if (recMessageItems.get(position).param.get(0).title.contains("商业")) {
                    vh.tv_homedaiban_test.setText("商业");
                    vh.tv_homedaiban_test.setTextSize(10f);
                    vh.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title3));
                } else if (recMessageItems.get(position).param.get(0).title.contains("主数据")) {
                    vh.tv_homedaiban_test.setText(recMessageItems.get(position).param.get(0).title);
                    vh.tv_homedaiban_test.setTextSize(8f);
                    vh.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title4));
                } else {
                    vh.tv_homedaiban_test.setText(recMessageItems.get(position).param.get(0).title);
                    vh.tv_homedaiban_test.setTextSize(8f);
                    vh.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title5));
                }
                // Each field is set on both branches so a recycled row never keeps the previous
                // item's value; the valid-time block is removed from layout with GONE, while the
                // state and time views use INVISIBLE and keep their space.
                if (!StringUtils.isBlank(recMessageItems.get(position).validTime)) {
                    vh.ll_homedaiban_validTime.setVisibility(View.VISIBLE);
                    vh.tv_homedaiban_validTime.setText(recMessageItems.get(position).validTime);
                } else {
                    vh.ll_homedaiban_validTime.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(recMessageItems.get(position).processingState)) {
                    vh.tv_homedaiban_processingState.setVisibility(View.VISIBLE);
                    vh.tv_homedaiban_processingState.setText(recMessageItems.get(position).processingState);
                } else {
                    vh.tv_homedaiban_processingState.setVisibility(View.INVISIBLE);
                }
                if (!StringUtils.isBlank(recMessageItems.get(position).sendTime)) {
                    String endTime = DateUtils.getFormatMdHmStr(recMessageItems.get(position).sendTime);
                    vh.tv_homedaiban_currentTime.setVisibility(View.VISIBLE);
                    vh.tv_homedaiban_currentTime.setText(endTime);
                } else {
                    vh.tv_homedaiban_currentTime.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (vh3 != null) {
                // A blank network message leaves the text unchanged: the layout's default, or
                // whatever a recycled placeholder last showed.
                if (!StringUtils.isBlank(mNetWorkmsg)) {
                    vh3.tv_numberess.setText(mNetWorkmsg);
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTvName;
        TextView tv_homedaiban_test;
        TextView tv_homedaiban_validTime;
        TextView tv_homedaiban_processingState;
        TextView tv_homedaiban_currentTime;
        TextView tv_homedaiban_validTimekey;
        LinearLayout ll_itemdel;
        LinearLayout ll_homedaiban_validTime;

        public ViewHolder(View view) {
            ll_itemdel = ((LinearLayout) view.findViewById(R.id.ll_itemdel));
            ll_homedaiban_validTime = ((LinearLayout) view.findViewById(R.id.ll_homedaiban_validTime));
            mTvName = ((TextView) view.findViewById(R.id.tv_homedaiban_title));
            tv_homedaiban_test = ((TextView) view.findViewById(R.id.tv_homedaiban_test));
            tv_homedaiban_validTime = ((TextView) view.findViewById(R.id.tv_homedaiban_validTime));
            tv_homedaiban_validTimekey = ((TextView) view.findViewById(R.id.tv_tv_homedaiban_validTimekey));
            tv_homedaiban_processingState = ((TextView) view.findViewById(R.id.tv_homedaiban_processingState));
            tv_homedaiban_currentTime = (TextView) view.findViewById(R.id.tv_homedaiban_currentTime);
        }
    }

    class ViewHolder3 {
        TextView tv_numberess;

        public ViewHolder3(View view) {
            tv_numberess = (TextView) view.findViewById(R.id.tv_numberess);
        }
    }

    // Newest first by sendTime
    private static Comparator<RecMessageItem> RecMessageItemRevComparator = new Comparator<RecMessageItem>() {
        @Override
        public int compare(RecMessageItem lhs, RecMessageItem rhs) {
            // Inverting the sign of the string comparison puts larger sendTime values first: for
            // lhs "2" and rhs "1", compareTo is positive, flag becomes -1, and "2" sorts ahead.
            // The order is lexicographic, so it follows time only when all values share one format
            // and length.
            int flag = lhs.sendTime.compareTo(rhs.sendTime);
            if (flag < 0) {
                flag = 1;
            } else if (flag > 0) {
                flag = -1;
            }
            return flag;
        }
    };
    // Oldest first by sendTime
    private static Comparator<RecMessageItem> RORecMessageItemRevComparator = new Comparator<RecMessageItem>() {
        @Override
        public int compare(RecMessageItem lhs, RecMessageItem rhs) {
            // Comparing rhs to lhs and then inverting the sign gives plain ascending order: for
            // lhs "1" and rhs "2", rhs.compareTo(lhs) is positive, flag becomes -1, and "1" sorts
            // ahead.
            int flag = rhs.sendTime.compareTo(lhs.sendTime);
            if (flag < 0) {
                flag = 1;
            } else if (flag > 0) {
                flag = -1;
            }
            return flag;
        }
    };

}
