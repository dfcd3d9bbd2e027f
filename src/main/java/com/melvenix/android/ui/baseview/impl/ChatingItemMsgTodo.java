/*
 * Renders one to-do notification message into a shared row holder and wires up its tap and
 * long-press actions. A single class-wide instance is reused. getInstance rebinds mHolder to the
 * given row view, so setMyTime and bindView must be called on it right after, before another row
 * is requested. setMyTime writes the day header and hides the detail area, and bindView shows that
 * area again only when the message carries at least one attachment; everything it displays comes
 * from the first attachment. The keyword variant of bindView highlights the search term in the
 * title and content instead of the bracketed prefix.
 */
package com.melvenix.android.ui.baseview.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.baseview.BaseViewTemplate;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.KLog;
import com.melvenix.android.util.SchemeUtil;
import com.melvenix.android.util.TodoMsgStatusUtil;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * 待办通知
 */
public class ChatingItemMsgTodo extends BaseViewTemplate<RecMessageItem, ChatingItemMsgTodoHolder> {

    /**
     * Shared by every row. It holds no per-row data except mHolder, which each getInstance call
     * replaces, and mListener, which therefore applies to all rows.
     */
    private static ChatingItemMsgTodo instance = null;

    public static ChatingItemMsgTodo getInstance(View convertView) {
        if (instance == null) {
            instance = new ChatingItemMsgTodo();
        }
        // Must run on every call, not just the first, because the instance is reused across rows
        // and the holder has to point at the view being bound.
        instance.initViewHolder(convertView);
        return instance;
    }

    /**
     * Receives the bound message on a long press. Its boolean result is ignored: the row consumes
     * the press whenever a listener is set.
     */
    public interface onTodoLongClickListener {
        public boolean onLongClick(RecMessageItem todoItem);
    }

    private onTodoLongClickListener mListener = null;

    @Override
    public ChatingItemMsgTodoHolder returnNewViewHolder(View convertView) {
        return new ChatingItemMsgTodoHolder(convertView);
    }

    /**
     * Writes the day label only for the first item (preItem null) or when the previous message was
     * sent on a different day; for two messages on the same day the label keeps the text the
     * holder already had. It hides the detail area, so it has to run before bindView, which makes
     * that area visible again.
     */
    public void setMyTime(RecMessageItem curItem, RecMessageItem preItem) {
        if (preItem == null) {
            mHolder.tvMsgDate.setText(DateUtils.getFormatMyChDayStr(curItem.sendTime));
        } else if (!DateUtils.isSameDay(preItem.sendTime, curItem.sendTime)) {
            mHolder.tvMsgDate.setText(DateUtils.getFormatMyChDayStr(curItem.sendTime));
        }
        mHolder.itemDetail.setVisibility(View.GONE);
    }

    public String getStringById(Context context, int id) {
        return context.getResources().getString(id).toString();
    }

    @Override
    public void bindView(final RecMessageItem data) {

        // A message with no attachments binds nothing: the detail area stays hidden from setMyTime
        // and no click handlers are attached.
        if (data.param == null || data.param.isEmpty()) {
            return;
        }
        mHolder.itemDetail.setVisibility(View.VISIBLE);

        final MessageAttach attach = data.param.get(0);

        // 显示头像
        ImageLoaderUtils.displayImage(mHolder.avatar.getContext(), attach.picUrl, mHolder.avatar, R.drawable.small_image_icon_r, false, 90);

        // 标题
        mHolder.tvTitle.setText(attach.title);

        // The day string for the send time is compared with the localized today string. On a match
        // it is replaced by the hour and minute of the attachment time, and an empty result is
        // shown as the localized unknown text in angle brackets.
        String dateText = DateUtils.getFormatMyChDayStr(data.sendTime);
        if (TextUtils.isEmpty(dateText)) {
            dateText = "<" + mHolder.itemDetail.getContext().getResources().getString(R.string.unknown).toString() + ">";
        } else if (dateText.equals(getStringById(mHolder.itemDetail.getContext(), R.string.today))) {
            //今天
            dateText = DateUtils.getFormatHmStr(attach.dateTime);
        }
        // 时间
        mHolder.tvTime.setText(dateText);

        // 内容
        SpannableString spannableString = VerifyTools.getHighLightText(attach.name, "\\[(.*?)\\]\\n", mHolder.tvContent.getContext().getResources().getColor(R.color.high_text_color), true);

        // The content is highlighted in high_text_color wherever it matches a bracketed prefix
        // followed by a line break, per the pattern passed above.
        mHolder.tvContent.setText(spannableString);

        // The unread dot is reset to hidden first because holders are reused, then shown only when
        // readStatus is 0.
        mHolder.mUnreadPoint.setVisibility(View.GONE);

        if (data.mTodoStatusItem.readStatus == 0) {
            mHolder.mUnreadPoint.setVisibility(View.VISIBLE);
        }

        // Maps the known status codes to localized labels: done is grey and undo is red. Cancel
        // and delete set only the text, so their colour is whatever the view last had. Any other
        // non-empty code is shown verbatim, and an empty code clears the label.
        if (!TextUtils.isEmpty(data.mTodoStatusItem.todoStatus)) {
            String DONE = "done";
            String UNDO = "undo";
            String CANCEL = "cancel";
            String DELETE = "delete";

            if (DONE.equals(data.mTodoStatusItem.todoStatus)) {
                mHolder.todo_status_text.setText(R.string.has_handle);
                mHolder.todo_status_text.setTextColor(Color.parseColor("#888888"));
            } else if (UNDO.equals(data.mTodoStatusItem.todoStatus)) {
                mHolder.todo_status_text.setText(R.string.waite_handle);
                mHolder.todo_status_text.setTextColor(Color.parseColor("#F35959"));
            } else if (CANCEL.equals(data.mTodoStatusItem.todoStatus)) {
                mHolder.todo_status_text.setText(R.string.cancel_msg);
            } else if (DELETE.equals(data.mTodoStatusItem.todoStatus)) {
                mHolder.todo_status_text.setText(R.string.delete_msg);
            } else {
                mHolder.todo_status_text.setText(data.mTodoStatusItem.todoStatus);
            }
        } else {
            mHolder.todo_status_text.setText("");
        }

        // 单击条目
        mHolder.itemDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                KLog.e("melvenix", "点击获取了详情");
                SchemeUtil.gotoLightAppOrScheme(mHolder.itemDetail.getContext(),
                        attach.value,
                        attach.appid,
                        attach.name,
                        attach.title,
                        data);

                TodoMsgStatusUtil.setMsgReadAndDone(data, true, null);
            }
        });

        // 长按条目
        mHolder.itemDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true, consuming the press, only when a listener is registered; otherwise
                // the press falls through to the view's default handling.
                if (mListener != null) {
                    mListener.onLongClick(data);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Search-result variant. Unlike bindView(data), it computes the day label from the attachment
     * time rather than the send time, and the title and content highlight keyWord instead of the
     * bracketed prefix.
     */
    public void bindView(final RecMessageItem data, String keyWord) {

        if (data.param == null || data.param.isEmpty()) {
            return;
        }
        mHolder.itemDetail.setVisibility(View.VISIBLE);

        final MessageAttach attach = data.param.get(0);

        // 显示头像
        ImageLoaderUtils.displayImage(mHolder.avatar.getContext(), attach.picUrl, mHolder.avatar, R.drawable.small_image_icon_r, false, 90);

        // 标题
        mHolder.tvTitle.setText(VerifyTools.getHighLightText(attach.title, keyWord, mHolder.tvTitle.getContext().getResources().getColor(R.color.high_text_color)));

        String dateText = DateUtils.getFormatMyChDayStr(attach.dateTime);
        if (TextUtils.isEmpty(dateText)) {
            dateText = "<" + mHolder.itemDetail.getContext().getResources().getString(R.string.unknown).toString() + ">";
        } else if (dateText.equals(getStringById(mHolder.itemDetail.getContext(), R.string.today))) {
            //今天
            dateText = DateUtils.getFormatHmStr(attach.dateTime);
        }
        // 时间
        mHolder.tvTime.setText(dateText);

        // 内容
        int indexKeyWord = attach.name.indexOf(keyWord);
        String source;
        // Long content is shortened so the keyword stays visible. If the keyword starts beyond
        // index 39, the text is cut to begin at the keyword and wrapped in ellipses: a keyword at
        // index 50 of an 80-character name gives three dots, the last 30 characters, then three
        // dots. When keyWord is absent, indexOf gives -1 and the whole name is used.
        if (indexKeyWord > 39) {
            source = String.format("...%s...", attach.name.substring(indexKeyWord));
        } else {
            source = attach.name;
        }
        mHolder.tvContent.setText(VerifyTools.getHighLightText(source, keyWord, mHolder.tvContent.getContext().getResources().getColor(R.color.high_text_color)));

        mHolder.mUnreadPoint.setVisibility(View.GONE);

        if (data.mTodoStatusItem.readStatus == 0) {
            mHolder.mUnreadPoint.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(data.mTodoStatusItem.todoStatus)) {
            String DONE = "done";
            String UNDO = "undo";
            String CANCEL = "cancel";
            String DELETE = "delete";

            if (DONE.equals(data.mTodoStatusItem.todoStatus)) {
                mHolder.todo_status_text.setText(R.string.has_handle);
                mHolder.todo_status_text.setTextColor(Color.parseColor("#888888"));
            } else if (UNDO.equals(data.mTodoStatusItem.todoStatus)) {
                mHolder.todo_status_text.setText(R.string.waite_handle);
                mHolder.todo_status_text.setTextColor(Color.parseColor("#F35959"));
            } else if (CANCEL.equals(data.mTodoStatusItem.todoStatus)) {
                mHolder.todo_status_text.setText(R.string.cancel_msg);
            } else if (DELETE.equals(data.mTodoStatusItem.todoStatus)) {
                mHolder.todo_status_text.setText(R.string.delete_msg);
            } else {
                mHolder.todo_status_text.setText(data.mTodoStatusItem.todoStatus);
            }
        } else {
            mHolder.todo_status_text.setText("");
        }

        // 单击条目
        mHolder.itemDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SchemeUtil.gotoLightAppOrScheme(mHolder.itemDetail.getContext(),
                        attach.value,
                        attach.appid,
                        attach.name,
                        attach.title,
                        data);

                TodoMsgStatusUtil.setMsgReadAndDone(data, true, null);
            }
        });

        // 长按条目
        mHolder.itemDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onLongClick(data);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the listener on the shared instance. Handlers already attached read this field at
     * press time, so the change affects long presses on every row bound through it.
     */
    public void setOnTodoLongClickListener(onTodoLongClickListener listener) {
        mListener = listener;
    }
}
