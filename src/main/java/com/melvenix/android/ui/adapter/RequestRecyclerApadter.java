/*
 * Shows MessageAttach items as to-do cards in a RecyclerView through the onCreate and onBind hooks
 * of BaseRecyclerAdapter. Each card shows an image, a title and content whose bracketed parts are
 * highlighted. A tap opens the item through SchemeUtil, and a long press goes to a listener
 * registered with setOnTodoLongClickListener.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.SchemeUtil;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.MessageAttach;

public class RequestRecyclerApadter extends BaseRecyclerAdapter<MessageAttach>{
    public interface onTodoLongClickListener {
        boolean onLongClick(MessageAttach todoDetail);
    }

    /**
     * Stays null until set, and while it is null long presses are not consumed.
     */
    public onTodoLongClickListener mListener = null;
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        KLog.e("melvenix","进入到设置RequestRecyclerApadter的里面l");
        // Inflates with the application context, and attachToRoot is false because RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(MelvenixApplication.getContext()).inflate(R.layout.homepagerf_recyclervidew,parent,false);
        RecyclerView.ViewHolder viewHolder = new RequestRecyclerViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final MessageAttach data) {
        // Other holder types are ignored, and such rows are left unbound.
        if (viewHolder instanceof RequestRecyclerViewHolder){
            final RequestRecyclerViewHolder mHolder = (RequestRecyclerViewHolder) viewHolder;
            mHolder.xtchating_item_msg_todo_detail.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(mHolder.xtchating_item_msg_todo_avatar.getContext(), data.picUrl,mHolder.xtchating_item_msg_todo_avatar,
                    R.drawable.small_image_icon_r, false, 90);
            mHolder.todo_tv_title.setText(data.title);

            // Text in data.name that matches the pattern for a bracketed part followed by a
            // newline is coloured with high_text_color.
            SpannableString spannableString = VerifyTools.getHighLightText(data.name, "\\[(.*?)\\]\\n", mHolder.xtchating_item_msg_todo_tv_content.getContext().getResources().getColor(R.color.high_text_color), true);
            mHolder.xtchating_item_msg_todo_tv_content.setText(spannableString);
            // The unread marker is always hidden for these cards.
            mHolder.iv_unread.setVisibility(View.GONE);
            // Click listeners are replaced on every bind, so a recycled holder always acts on the
            // item it currently shows.
            mHolder.xtchating_item_msg_todo_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeUtil.gotoLightAppOrScheme(mHolder.xtchating_item_msg_todo_detail.getContext(), data.value, data.appid, data.name, data.title);
                }
            });
            mHolder.xtchating_item_msg_todo_detail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true to consume the long press only when a listener is set, so the
                    // default handling still runs otherwise.
                    if(mListener !=null){
                        mListener.onLongClick(data);
                        return  true;
                    }
                    return false;
                }
            });
        }
    }
    public void setOnTodoLongClickListener(onTodoLongClickListener listener) {
        mListener = listener;
    }

    public String getStringById(Context context, int id) {
        return context.getResources().getString(id).toString();
    }
}
