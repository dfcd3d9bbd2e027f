/*
 * A RecyclerView adapter that shows a list of to-do message rows followed by one footer row that
 * reports the paging load state. setDatas replaces the row list, and setLoadState changes the
 * footer and rebinds everything. getItemCount reserves one extra position for the footer,
 * getItemViewType maps that last position to the footer type, and onCreateViewHolder and
 * onBindViewHolder inflate and fill the matching holder. Tapping a row passes its url, appId,
 * title and system name to gotoLightAppOrScheme, which opens HrWebViewActivity, a light app or a
 * news web view. Under a GridLayoutManager the footer is made to span the full row width.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.android.ui.activity.HrWebViewActivity;
import com.melvenix.android.ui.model.TodoMsgBean;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.util.ArrayList;
import java.util.List;

public class MyTouchLVapadter1 extends RecyclerView.Adapter {

    private Context context;
    private List<TodoMsgBean.RowsBean> recMessageItems = new ArrayList<>();
    private boolean isData = false;
    private String mNetWorkmsg;
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    /**
     * The default of 2 equals LOADING_COMPLIETE, so the footer starts with its progress views
     * invisible and the end layout gone. Value 3 (LOADING_END) shows the end layout instead.
     */
    private int loadState = 2;// 1.加载中 2.加载完成
    public final int LOADING = 1;
    public final int LOADING_COMPLIETE = 2;
    public final int LOADING_END = 3;

    public MyTouchLVapadter1(Context context) {
        this.context = context;
    }

    /**
     * Clears the list and then copies every element of datas, so the adapter keeps its own list.
     * It does not notify the RecyclerView, so the caller must trigger a refresh afterwards, for
     * example through setLoadState, which calls notifyDataSetChanged.
     */
    public void setDatas(List<TodoMsgBean.RowsBean> datas, boolean isData, String netWorkmsg, boolean direction) {
        this.mNetWorkmsg = netWorkmsg;
        this.isData = isData;
        recMessageItems.clear();
        recMessageItems.addAll(datas);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than TYPE_ITEM or TYPE_FOOTER. getItemViewType only
        // ever returns those two.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        if (viewType == TYPE_ITEM) {
            v = inflater.inflate(R.layout.homepage_mytouch_item, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            v = inflater.inflate(R.layout.app_fg_foot, parent, false);
            holder = new FooterViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder itemViewHolder = (ViewHolder) holder;
            itemViewHolder.mTvName.setText(recMessageItems.get(position).getText());
            // The checks run in order and use contains, so the first match wins: a system name
            // containing both "OA" and "HR" gets the OA badge. OA, HR and 商业 show a fixed short
            // label at size 10. 主数据 and any other name show the full system name at size 8, each
            // with its own background.
            if (recMessageItems.get(position).getOriSysName().contains("OA")) {
                itemViewHolder.tv_homedaiban_test.setText("OA");
                itemViewHolder.tv_homedaiban_test.setTextSize(10);
                itemViewHolder.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title));
            }else if (recMessageItems.get(position).getOriSysName().contains("HR")) {
                itemViewHolder.tv_homedaiban_test.setText("HR");
                itemViewHolder.tv_homedaiban_test.setTextSize(10);
                itemViewHolder.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title2));
            }else if (recMessageItems.get(position).getOriSysName().contains("商业")) {
                itemViewHolder.tv_homedaiban_test.setText("商业");
                itemViewHolder.tv_homedaiban_test.setTextSize(10);
                itemViewHolder.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title3));
            }else if (recMessageItems.get(position).getOriSysName().contains("主数据")){
                itemViewHolder.tv_homedaiban_test.setText(recMessageItems.get(position).getOriSysName());
                itemViewHolder.tv_homedaiban_test.setTextSize(8);
                itemViewHolder.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title4));
            }else {
                itemViewHolder.tv_homedaiban_test.setText(recMessageItems.get(position).getOriSysName());
                itemViewHolder.tv_homedaiban_test.setTextSize(8);
                itemViewHolder.tv_homedaiban_test.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_homepagedaiban_title5));
            }
            // Both branches set the visibility because holders are recycled. Without the GONE
            // branch, a row with a blank date could still show the previous row's date. GONE also
            // removes the container's space from the layout.
            String UpdateDate = recMessageItems.get(position).getLastUpdateDate();
            if (!StringUtils.isBlank(UpdateDate)) {
                KLog.e("melvenix","有效时限时间-----"+UpdateDate);
                itemViewHolder.ll_homedaiban_validTime.setVisibility(View.VISIBLE);
                itemViewHolder.tv_homedaiban_validTime.setText(UpdateDate);
            }else {
                itemViewHolder.ll_homedaiban_validTime.setVisibility(View.GONE);
            }
            // The creation date is reformatted by DateUtils.getFormatMdHmStr before display. A
            // blank value uses INVISIBLE, which keeps the view's space, unlike the GONE used for
            // the date container above.
            if(!StringUtils.isBlank(recMessageItems.get(position).getCreationDate())){
                String endTime = recMessageItems.get(position).getCreationDate();
                endTime = DateUtils.getFormatMdHmStr(endTime);
                itemViewHolder.tv_homedaiban_currentTime.setVisibility(View.VISIBLE);
                itemViewHolder.tv_homedaiban_currentTime.setText(endTime);
            } else {
                itemViewHolder.tv_homedaiban_currentTime.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils.isBlank(recMessageItems.get(position).getStatusText())){
                itemViewHolder.tv_homedaiban_processingState.setVisibility(View.VISIBLE);
                itemViewHolder.tv_homedaiban_processingState.setText(recMessageItems.get(position).getStatusText());
            } else {
                itemViewHolder.tv_homedaiban_processingState.setVisibility(View.INVISIBLE);
            }

            // The listener captures the bind-time position and reads recMessageItems when the
            // click happens. The url, appId, title and system name therefore come from whatever
            // the list holds at that index at click time.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoLightAppOrScheme(context, recMessageItems.get(position).getUrl(),
                            recMessageItems.get(position).getAppId(), recMessageItems.get(position).getText(),recMessageItems.get(position).getOriSysName());
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // A loadState other than the three constants matches no case, so the footer keeps the
            // visibilities from its previous bind.
            switch (loadState) {
                case LOADING:
                    footerViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footerViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footerViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLIETE:
                    footerViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footerViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footerViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    footerViewHolder.pbLoading.setVisibility(View.GONE);
                    footerViewHolder.tvLoading.setVisibility(View.GONE);
                    footerViewHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * set上拉加载状态 
     */
    public void setLoadState(int loadState) {
        // notifyDataSetChanged rebinds every visible row, not only the footer.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so an empty list still yields one item. For example, 5
        // rows give a count of 6: positions 0 to 4 are rows and position 5 is the footer.
        return recMessageItems.size() + 1;
    }

    // the last position is always the footer
    @Override
    public int getItemViewType(int position) {
        // With 3 rows the count is 4, so position 3 gives 3 + 1 == 4 and returns TYPE_FOOTER,
        // while positions 0 to 2 return TYPE_ITEM.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Looks up the child views of homepage_mytouch_item once, when the holder is created, so
     * onBindViewHolder can set them without searching the view tree on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_itemdel,ll_homedaiban_validTime;
        TextView mTvName, tv_homedaiban_test, tv_homedaiban_validTime, tv_homedaiban_validTimekey, tv_homedaiban_processingState, tv_homedaiban_currentTime;

        public ViewHolder(View view) {
            super(view);
            ll_itemdel = (LinearLayout) view.findViewById(R.id.ll_itemdel);
            ll_homedaiban_validTime = (LinearLayout) view.findViewById(R.id.ll_homedaiban_validTime);
            mTvName = (TextView) view.findViewById(R.id.tv_homedaiban_title);
            tv_homedaiban_test = (TextView) view.findViewById(R.id.tv_homedaiban_test);
            tv_homedaiban_validTime = (TextView) view.findViewById(R.id.tv_homedaiban_validTime);
            tv_homedaiban_validTimekey = (TextView) view.findViewById(R.id.tv_tv_homedaiban_validTimekey);
            tv_homedaiban_processingState = (TextView) view.findViewById(R.id.tv_homedaiban_processingState);
            tv_homedaiban_currentTime = (TextView) view.findViewById(R.id.tv_homedaiban_currentTime);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; other layout managers are left as they are.
        // The footer takes every column and each row takes one. With a span count of 3, rows sit
        // three per line and the footer fills a full line.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Holds the footer's progress bar, loading text and end layout from app_fg_foot.
     * onBindViewHolder switches their visibility according to loadState.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar pbLoading;
        private TextView tvLoading;
        private LinearLayout llEnd;

        public FooterViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView
                    .findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView
                    .findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * Routes a to-do item by appId. Three fixed app ids open HrWebViewActivity with the url, the
     * title and isdaiban set to true. Any other non-empty appId opens a light app. An empty appId
     * opens a news web view, which is the only branch that uses name. Both LightAppJump branches
     * cast context to Activity, so the caller must pass an Activity for those paths.
     */
    public static void gotoLightAppOrScheme(Context context, String url, String appId, String title,String name) {
        if (!VerifyTools.isEmpty(appId)) {
            if (appId.equals("1183995")) {
                Intent intent = new Intent(context, HrWebViewActivity.class);
                intent.putExtra("webviewUrl", url);
                intent.putExtra("title", title);
                intent.putExtra("isdaiban", true);
                context.startActivity(intent);
                // Only this first branch logs the url. The other two HrWebViewActivity branches
                // start the same intent without logging.
                KLog.e("melvenix", "待办通知跳转移动hr" + url);
            }else if (appId.equals("1186341")) {
                Intent intent = new Intent(context, HrWebViewActivity.class);
                intent.putExtra("webviewUrl", url);
                intent.putExtra("title", title);
                intent.putExtra("isdaiban", true);
                context.startActivity(intent);
            }else if (appId.equals("11819547")){
                Intent intent = new Intent(context, HrWebViewActivity.class);
                intent.putExtra("webviewUrl", url);
                intent.putExtra("title", title);
                intent.putExtra("isdaiban", true);
                context.startActivity(intent);
            } else {
                LightAppJump.gotoLightApp((Activity) context, appId, title, url);
            }
        } else {
            LightAppJump.gotoNewsWebViewActivity((Activity) context, url,name,title);
        }
    }


}
