/*
 * Shows a list of app category sections, with link rows at the foot. Each section row hosts its
 * own four-column grid, driven by an AppSortedSectionAdapter with drag support through
 * ItemTouchHelper. onBind hands the section's app list to that inner adapter and sends its clicks,
 * long clicks and deletes to the one section listener; deletes also carry the inner adapter. Link
 * rows forward taps to the bottom listener. The edit-mode flag is copied into an inner adapter
 * only when its row is bound, so a change takes effect once the rows are rebound.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.entity.AppSortedEntity;
import com.melvenix.android.ui.viewholder.AppSortedBottomViewHolder;
import com.melvenix.android.ui.viewholder.AppSortedViewHolder;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.client.R;

/**
 * 应用分类模式
 *
 */
public class AppSortedAdapter extends BaseRecyclerAdapter<AppSortedEntity> {

    private OnSectionItemClickListener mSectionItemClickListener;
    private OnBottomItemClickListener mBottomItemClickListener;
    /**
     * Read by onBind and passed down to each section grid; setting it alone does not redraw
     * anything.
     */
    private boolean bEditMode = false;

    /**
     * 常规运用ViewHolder
     */
    private final int TYPE_SECTION = 2;
    /**
     * 底部ViewHolder
     */
    private final int TYPE_FOOT = 3;

    public boolean isbEditMode() {
        return bEditMode;
    }

    public void setEditMode(boolean bEditMode) {
        this.bEditMode = bEditMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;

        switch (viewType) {
            case TYPE_SECTION: {
                itemView = LayoutInflater.from(MelvenixApplication.getContext()).inflate(R.layout.local_app_sorted_list_item_v8, null);
                holder = new AppSortedViewHolder(itemView);

                final AppSortedViewHolder viewHolder = (AppSortedViewHolder) holder;
                // The grid is stretched to the full screen width here, and its side margins are
                // then set on each bind in onBind.
                viewHolder.mAppsSection.getLayoutParams().width = DensityUtil.getScreenWidth(MelvenixApplication.getContext());
                // Each section row owns one inner adapter for its whole lifetime; onBind fetches
                // it back from the grid instead of creating another, so recycled rows reuse it.
                final AppSortedSectionAdapter appSortedAdapter = new AppSortedSectionAdapter();
                GridLayoutManager mLayoutManager = new GridLayoutManager(MelvenixApplication.getContext(), 4, GridLayoutManager.VERTICAL, false);
                viewHolder.mAppsSection.setLayoutManager(mLayoutManager);
                viewHolder.mAppsSection.requestFocus();
                viewHolder.mAppsSection.setItemAnimator(new DefaultItemAnimator());
                //设置适配器
                viewHolder.mAppsSection.setAdapter(appSortedAdapter);

                // The callback is given the inner adapter, so drags in this grid reorder that
                // adapter's list through onItemMove; the helper is kept on the holder.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(appSortedAdapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(viewHolder.mAppsSection);
                viewHolder.mTouchHelper = touchHelper;

                break;
            }
            case TYPE_FOOT: {
                itemView = LayoutInflater.from(MelvenixApplication.getContext()).inflate(R.layout.local_app_section_link_item, parent, false);
                holder = new AppSortedBottomViewHolder(itemView);
                break;
            }
            // Any other type, such as the 0 that getItemViewType returns for a header, gets no
            // holder here.
            default:
                break;
        }
        return holder;
    }

    public OnSectionItemClickListener getmSectionItemClickListener() {
        return mSectionItemClickListener;
    }

    public void setmSectionItemClickListener(OnSectionItemClickListener mSectionItemClickListener) {
        this.mSectionItemClickListener = mSectionItemClickListener;
    }

    public OnBottomItemClickListener getmBottomItemClickListener() {
        return mBottomItemClickListener;
    }

    public void setmBottomItemClickListener(OnBottomItemClickListener mBottomItemClickListener) {
        this.mBottomItemClickListener = mBottomItemClickListener;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int RealPosition, final AppSortedEntity data) {

        if (viewHolder instanceof AppSortedViewHolder) {
            AppSortedViewHolder holder = (AppSortedViewHolder) viewHolder;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mAppsSection.getLayoutParams();
            // Splits the width left after four 48 dp cells into ten gaps. On a 1080 px screen
            // where 48 dp is 144 px, this gives (1080 - 576) / 10 = 50 px, and integer division
            // drops any remainder.
            int marginLeft = (DensityUtil.getScreenWidth(MelvenixApplication.getContext()) - DensityUtil.dip2px(MelvenixApplication.getContext(), 16 * 3) * 4) / 10;
            // Normal mode uses a 17 dp top margin and sorted mode 12 dp, both with 12 dp at the
            // bottom; any other mode keeps whatever margins the holder already had.
            if (data.mMode == AppSortedEntity.Mode.NORMAL_MODE) {
                holder.mTag.setVisibility(View.GONE);
                layoutParams.setMargins(marginLeft, DensityUtil.dip2px(MelvenixApplication.getContext(), 17), marginLeft, DensityUtil.dip2px(MelvenixApplication.getContext(), 12));
            } else if (data.mMode == AppSortedEntity.Mode.SORTED_MODE) {
                holder.mTag.setVisibility(View.GONE);
                layoutParams.setMargins(marginLeft, DensityUtil.dip2px(MelvenixApplication.getContext(), 12), marginLeft, DensityUtil.dip2px(MelvenixApplication.getContext(), 12));
            } else {
                holder.mTag.setVisibility(View.GONE);
            }
            holder.mSectionName.setText(data.mTag);
            final AppSortedSectionAdapter appSortedAdapter = (AppSortedSectionAdapter) holder.mAppsSection.getAdapter();

            // notifyDataSetChanged only schedules a rebind, so the edit flag set just after it
            // still reaches every cell when the grid lays out.
            appSortedAdapter.setDatas(data.mAppList);
            appSortedAdapter.notifyDataSetChanged();
            appSortedAdapter.setbEditMode(bEditMode);
            // A new listener replaces the old one on every bind. This adapter's listeners are read
            // at click time and may be unset, in which case the event is dropped.
            appSortedAdapter.setmItemClickListener(new AppSortedSectionAdapter.OnClickListener() {
                @Override
                public void onItemClick(int position, Object object) {
                    if (mSectionItemClickListener != null)
                        mSectionItemClickListener.onItemClick(position, object);
                }

                @Override
                public void onItemLongClick(int position, Object object) {
                    if (mSectionItemClickListener != null)
                        mSectionItemClickListener.onItemLongClick(position, object);
                }

                @Override
                public void onItemDeleteClick(int position, Object object) {
                    if (mSectionItemClickListener != null)
                        mSectionItemClickListener.onItemDeleteClick(position, object, appSortedAdapter);
                }
            });
        } else if (viewHolder instanceof AppSortedBottomViewHolder) {
            AppSortedBottomViewHolder holder = (AppSortedBottomViewHolder) viewHolder;
            holder.mDetail.setText(data.mLinkDetail);
            holder.mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSortedAdapter.this.mBottomItemClickListener != null) {
                        // Position and entity are the ones captured when this row was bound.
                        AppSortedAdapter.this.mBottomItemClickListener.onItemClick(RealPosition, data);
                    }
                }
            });

            // A non-zero index hides the middle divider; index 0 shows the two outer lines and
            // leaves the middle one as it was.
            if (data.mIndex == 0) {
                holder.mDivideLineA.setVisibility(View.VISIBLE);
                holder.mDivideLineB.setVisibility(View.VISIBLE);
            } else {
                holder.mDivideLineA.setVisibility(View.VISIBLE);
                holder.mDivideLine.setVisibility(View.GONE);
                holder.mDivideLineB.setVisibility(View.VISIBLE);
            }

            holder.mClose.setVisibility(View.GONE);
            holder.mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBottomItemClickListener != null) {
                        mBottomItemClickListener.onItemCloseClick(RealPosition, data);
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With a header, adapter position 0 is the header (type 0) and the data index is the
        // position minus one, so position 3 reads mDatas.get(2).
        int pos = position;
        if (getHeaderView() != null) {
            pos -= 1;
        }
        if (getHeaderView() != null && position == 0) {
            return 0;
        }
        // LINK_SECTION entities become foot rows; every other entity, and a null list, gives a
        // section row.
        if (mDatas != null && mDatas.get(pos).mViewType == AppSortedEntity.ViewType.LINK_SECTION) {
            return TYPE_FOOT;
        } else {
            return TYPE_SECTION;
        }
    }

    public interface OnSectionItemClickListener {
        void onItemClick(int postion, Object data);

        void onItemLongClick(int postion, Object data);

        /**
         * The inner adapter is passed so the receiver can take the app out of that grid, for
         * example with removeItem.
         */
        void onItemDeleteClick(int postion, Object data, AppSortedSectionAdapter adapter);
    }

    public interface OnBottomItemClickListener {
        void onItemClick(int postion, AppSortedEntity data);

        void onItemCloseClick(int postion, AppSortedEntity data);
    }
}
