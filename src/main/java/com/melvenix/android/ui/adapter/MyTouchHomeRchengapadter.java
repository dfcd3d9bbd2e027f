/*
 * Feeds a home-page schedule list in one of two modes chosen by isRcheng. When it is true, the
 * list shows a single placeholder row from the numberless layout and binds no data. When it is
 * false, each entry in datalists gets a row: a blank subject makes a section header labelled by
 * its _id, and any other entry makes a schedule row with times, location and a tap target that
 * opens its detail page in a web view. Both setRchengDatas overloads change the mode and trigger a
 * redraw.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.dao.HomeCalendarDao;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MyTouchHomeRchengapadter extends BaseAdapter {

    private Context context;
    /**
     * Starts true, so before any data arrives getCount reports one row and getView renders the
     * placeholder.
     */
    private boolean isRcheng = true;
    /**
     * The same list object is kept for the adapter's life and refilled in place, so the list
     * returned by getDatas reflects later updates.
     */
    private List<HomeCalendarDao.DataBean.OnnerBean> datalists = new ArrayList<>();

    public MyTouchHomeRchengapadter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return !isRcheng ? datalists.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        return datalists.get(position);
    }

    /**
     * Sets the mode and replaces every entry in one step, so both take effect in a single redraw;
     * recMessageItems must be non-null because addAll throws on null.
     */
    public void setRchengDatas(List<HomeCalendarDao.DataBean.OnnerBean> recMessageItems, boolean isRcheng) {
        this.isRcheng = isRcheng;
        datalists.clear();
        datalists.addAll(recMessageItems);
        this.notifyDataSetChanged();
    }

    /**
     * Switches mode only and leaves datalists as it was, so turning the placeholder off again
     * shows the previous entries.
     */
    public void setRchengDatas(boolean isRcheng) {
        this.isRcheng = isRcheng;
        this.notifyDataSetChanged();
    }

    public List<HomeCalendarDao.DataBean.OnnerBean> getDatas() {
        return datalists;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        ViewHolder1 vh1 = null;
        if (convertView == null) {
            if (!isRcheng) {
                // Row type is chosen per entry: a blank subject gets the header layout with
                // ViewHolder1, and anything else gets the schedule item layout with ViewHolder.
                if (StringUtils.isBlank(datalists.get(position).getSubject())) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.homepage_rcheng_title, parent, false);
                    vh1 = new ViewHolder1(convertView);
                    convertView.setTag(vh1);
                } else if (!StringUtils.isBlank(datalists.get(position).getSubject())) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.homepage_rcheng_item, parent, false);
                    vh = new ViewHolder(convertView);
                    convertView.setTag(vh);
                }
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.homepage_rcheng_numberless, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
        } else {
            if (!isRcheng) {
                if (StringUtils.isBlank(datalists.get(position).getSubject())) {
                    // The recycled view may hold the other row type, so its tag class is checked
                    // and a fresh view is inflated on a mismatch rather than binding into the
                    // wrong holder.
                    if (convertView.getTag() instanceof ViewHolder1) {
                        vh1 = (ViewHolder1) convertView.getTag();
                    } else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.homepage_rcheng_title, parent, false);
                        vh1 = new ViewHolder1(convertView);
                        convertView.setTag(vh1);
                    }
                } else if (!StringUtils.isBlank(datalists.get(position).getSubject())) {
                    if (convertView.getTag() instanceof ViewHolder) {
                        vh = (ViewHolder) convertView.getTag();
                    } else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.homepage_rcheng_item, parent, false);
                        vh = new ViewHolder(convertView);
                        convertView.setTag(vh);
                    }
                }
            } else {
                // A recycled view may still be a header or schedule row from before the mode
                // switch, so the single placeholder row is always inflated from the numberless layout.
                convertView = LayoutInflater.from(context).inflate(R.layout.homepage_rcheng_numberless, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
        }
        if (!isRcheng) {
            // In list mode exactly one of vh1 and vh is non-null here; headers with _id "0" or "1"
            // get a fixed label, and a header with any other _id reaches the else branch, where vh
            // is null, so nothing is bound.
            if (datalists.get(position).get_id().equals("0") && vh1 != null) {
                vh1.tv_rcheng_name.setText("我的:");
            } else if (datalists.get(position).get_id().equals("1") && vh1 != null) {
                vh1.tv_rcheng_name.setText("分享给我的:");
            } else {
                if (vh != null) {
                    vh.tv_rcheng_title.setText(datalists.get(position).getSubject());

                    // Times are yyyyMMddHHmmss; show only HH:mm when in that form
                    String Starttime = "" + datalists.get(position).getStart_time();
                    String endtime = "" + datalists.get(position).getEnd_time();
                    // Only a value of exactly 14 characters is cut, taking characters 8–9 as hours
                    // and 10–11 as minutes, so characters 0930 there show as 09:30; any other
                    // length is shown as is, and a null time shows as the text null through the
                    // concatenation above.
                    if (Starttime.length() == 14) {
                        vh.tv_starttime.setText(Starttime.substring(8, 10) + ":" + Starttime.substring(10, 12));
                    } else {
                        vh.tv_starttime.setText(Starttime);
                    }
                    if (endtime.length() == 14) {
                        vh.tv_endtime.setText(endtime.substring(8, 10) + ":" + endtime.substring(10, 12));
                    } else {
                        vh.tv_endtime.setText(endtime);
                    }
                    vh.tv_location.setText(datalists.get(position).getLocation());
                    // A new listener is set on every bind so a recycled row never opens the entry
                    // it showed before; it reads datalists at click time through the captured
                    // position.
                    vh.ll_homercheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail address ends with the entry's _id, and context must be an
                            // Activity for the cast to succeed.
                            String url = "http://203.0.113.87:9088/#!/details/" + datalists.get(position).get_id();
                            LightAppJump.gotoNewsWebViewActivity((Activity) context, url, "日程详情", "日程详情");
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Shared by the schedule item and numberless layouts; findViewById returns null for any id a
     * layout lacks, and placeholder rows never touch these fields.
     */
    class ViewHolder {
        LinearLayout ll_homercheng;
        LinearLayout notask_layout;
        TextView tv_rcheng_title;
        TextView tv_starttime;
        TextView tv_endtime;
        TextView tv_location;

        public ViewHolder(View view) {
            ll_homercheng = ((LinearLayout) view.findViewById(R.id.ll_homercheng));
            notask_layout = ((LinearLayout) view.findViewById(R.id.notask_layout));
            tv_rcheng_title = ((TextView) view.findViewById(R.id.tv_rcheng_title));
            tv_starttime = ((TextView) view.findViewById(R.id.tv_starttime));
            tv_endtime = ((TextView) view.findViewById(R.id.tv_endtime));
            tv_location = ((TextView) view.findViewById(R.id.tv_location));
        }
    }

    class ViewHolder1 {
        TextView tv_rcheng_name;

        public ViewHolder1(View view) {
            tv_rcheng_name = (TextView) view.findViewById(R.id.tv_rcheng_name);
        }
    }

    private static Comparator<RecMessageItem> RecMessageItemRevComparator = new Comparator<RecMessageItem>() {
        @Override
        public int compare(RecMessageItem lhs, RecMessageItem rhs) {
            int flag = lhs.sendTime.compareTo(rhs.sendTime);
            if (flag < 0) {
                flag = 1;
            } else if (flag > 0) {
                flag = -1;
            }
            return flag;
        }
    };

}
