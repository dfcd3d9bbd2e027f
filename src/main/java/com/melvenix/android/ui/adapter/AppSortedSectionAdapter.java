/*
 * Fills one section's grid with app cells, each showing an icon, a name, a new-app badge and, in
 * edit mode, a delete icon. Taps, long presses and delete taps go to a single OnClickListener,
 * which gets the position and model captured at bind. Drags arrive through onItemMove, which
 * reorders the backing list in place, and removeItem drops an app by matching its app id.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PortalModel;

/**
 * 分标签应用区域间内部的具体应用列表适配器
 *
 */
public class AppSortedSectionAdapter extends BaseRecyclerAdapter<PortalModel> implements ItemTouchHelperAdapter {

    /**
     * Set by the parent section adapter at bind time; it decides whether delete icons show and
     * whether the last item may be dragged.
     */
    private boolean bEditMode = false;
    private OnClickListener mItemClickListener;

    public boolean isbEditMode() {
        return bEditMode;
    }

    public void setbEditMode(boolean bEditMode) {
        this.bEditMode = bEditMode;
    }

    public OnClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * 从原数据中根据查找元素，并删除它
     *
     * @param position
     * @param portalModel
     */
    public void removeItem(int position, PortalModel portalModel) {
        // Only the app id is compared and the position argument is not used. The first match is
        // removed and its own index is notified; with no match nothing changes.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getAppId().equals(portalModel.getAppId())) {
                mDatas.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(MelvenixApplication.getContext()).inflate(R.layout.local_app_normal_section_list_item_v8, null);
        RecyclerView.ViewHolder viewHolder = new AppNormalSectionViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int RealPosition, final PortalModel pm) {

        if (viewHolder instanceof AppNormalSectionViewHolder) {
            final AppNormalSectionViewHolder holder = (AppNormalSectionViewHolder) viewHolder;
            // A non-null default drawable id is a resource id held as a string and parsed to an
            // int. Otherwise the logo is loaded, with the normal app icon passed for both fallback
            // images.
            if (pm.getDefaultDrawableId() != null) {
                holder.mAppLog.setImageResource(Integer.parseInt(pm.getDefaultDrawableId()));
            } else {
                ImageLoaderUtils.displayV8AppIconStyle(MelvenixApplication.getContext(), pm.getAppLogo(), holder.mAppLog,
                        R.drawable.app_img_app_normal_v8, R.drawable.app_img_app_normal_v8, true);
            }
            holder.mAppName.setText(pm.getAppName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppSortedSectionAdapter.this.mItemClickListener != null) {
                        AppSortedSectionAdapter.this.mItemClickListener.onItemClick(RealPosition, pm);
                    }
                }
            });
            // In edit mode every cell shows a delete icon except the one whose name equals the
            // localized add-application string; INVISIBLE keeps the icon's space, so all cells
            // keep the same size.
            if (bEditMode) {
                //不是添加应用，可删除
                if (!pm.getAppName().equals(MelvenixApplication.getContext().getString(R.string.add_application))) {
                    holder.mDeleteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mDeleteIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.mDeleteIcon.setVisibility(View.INVISIBLE);
            }
            holder.mNewIcon.setVisibility(pm.isNewApp() ? View.VISIBLE : View.GONE);
            holder.mDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSortedSectionAdapter.this.mItemClickListener != null) {
                        AppSortedSectionAdapter.this.mItemClickListener.onItemDeleteClick(RealPosition, pm);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (AppSortedSectionAdapter.this.mItemClickListener != null) {
                        AppSortedSectionAdapter.this.mItemClickListener.onItemLongClick(RealPosition, pm);
                    }
                    // Returning true consumes the long press, so no plain click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    public void onItemMove(int from_position, int to_position) {
        // Outside edit mode the last item cannot be dragged away: with five items, a move from
        // index 4 is ignored. Negative positions are dropped.
        if (isbEditMode() || from_position != mDatas.size() - 1) {
            if (from_position < 0 || to_position < 0) return;
            if (from_position > to_position) {
                // The item is removed and then inserted at the target. With [A,B,C,D], moving 0 to
                // 2 gives [B,C,A,D], and moving 3 to 1 gives [A,D,B,C].
                PortalModel pm = mDatas.remove(from_position);
                mDatas.add(to_position, pm);
            } else {
                PortalModel pm = mDatas.remove(from_position);
                mDatas.add(to_position, pm);
            }

            // Reporting a move rather than a full change lets the grid animate the cell under the
            // finger while the drag goes on.
            notifyItemMoved(from_position, to_position);
        }
    }

    @Override
    public void onItemDismiss(int position) {
    }

    public interface OnClickListener {
        void onItemClick(int position, Object data);

        void onItemLongClick(int position, Object data);

        void onItemDeleteClick(int position, Object data);
    }
}
