/*
 * RecyclerView adapter that shows a list of PersonDetail rows. Each row gets the name, the Phone
 * value in the department field, avatar text taken from the end of the name, and a tick icon that
 * follows localPhone. setmDatas only swaps the list reference without notifying the adapter, so
 * the caller must trigger a refresh. The click listener must be set before any tap, because both
 * handlers call it directly.
 */
package com.melvenix.android.ui.view.initbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * @Description: 城市列表适配器
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PersonDetail> mDatas;
    public OnItemClickListener mOnItemClickListener;

    public CityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied into the adapter.
     */
    public void setmDatas(List<PersonDetail> mDatas) {
        this.mDatas = mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Assumes name is non-null, since its length is read below.
        final PersonDetail personDetail = mDatas.get(position);
        holder.common_member_item_tv_name.setText(personDetail.name);
        holder.common_member_item_tv_department.setText(personDetail.Phone);
        // Names longer than two characters show only their last two, so a four-character name
        // gives substring(2, 4). Names of one or two characters are shown whole.
        if(personDetail.name.length() > 2){
            holder.common_member_item_iv_avatar.setText(personDetail.name.substring(personDetail.name.length()-2 , personDetail.name.length()));
        }else{
            holder.common_member_item_iv_avatar.setText(personDetail.name);
        }

        if(personDetail.localPhone){
            holder.common_member_item_iv_lefticon.setImageResource(R.drawable.file_img_tick_down);
        } else {
            holder.common_member_item_iv_lefticon.setImageResource(R.drawable.file_img_tick_normal);
        }
        // The handler captures the position given at bind time, not the holder's current adapter
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemClickListener.onLongClick(position);
                // Returning false leaves the long press unconsumed, so the view can still deliver
                // a normal click when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no binding happens before setmDatas supplies data.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Looks up the row's child views once per inflated row; each cast must match the view type in
     * item_city.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView common_member_item_tv_name;
        TextView common_member_item_iv_avatar;
        TextView common_member_item_tv_department;
        ImageView common_member_item_iv_lefticon;

        public ViewHolder(View itemView) {
            super(itemView);
            common_member_item_tv_name = (TextView) itemView.findViewById(R.id.common_member_item_tv_name);
            common_member_item_iv_avatar = (TextView) itemView.findViewById(R.id.common_member_item_iv_avatar);
            common_member_item_iv_lefticon = (ImageView) itemView.findViewById(R.id.common_member_item_iv_lefticon);
            common_member_item_tv_department = (TextView) itemView.findViewById(R.id.common_member_item_tv_department);
        }
    }
    public interface OnItemClickListener{
        void onClick(int pos);
        void onLongClick(int pos);
    }
}
