/*
 * Bottom menu bar of five buttons inflated from a layout, with at most one button drawn as
 * selected at a time. Construction inflates the layout into this view. initLayout then finds the
 * buttons by ITEM_IDS, attaches click handlers and calls setFooterMenuViewRids, which sets the
 * labels, installs the normal and pressed icon tables and selects index 0. A tap redraws the
 * selection for that index before the registered MenuItemListener is notified.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvenix.client.R;

/**
 * 全局底部菜单栏
 */
public class FooterMenuView extends LinearLayout {

    /**
     * ITEM_STRS, both icon tables and ITEM_IDS each hold COUNT entries, indexed by button position
     * 0 to 4.
     */
    private final int COUNT = 5;

    private final int[] ITEM_STRS = new int[] { R.string.footer_menu_message,
            R.string.footer_menu_app, R.string.footer_menu_discovery,
            R.string.footer_menu_college, R.string.footer_menu_work };

    private final int[] ICON_RID_NORMAL = new int[] { R.drawable.common_btn_message_normal,
                                                     R.drawable.common_btn_app_normal,
                                                     R.drawable.common_btn_discover_normal,
                                                     R.drawable.common_btn_college_normal,
                                                     R.drawable.common_btn_work_normal };

    private final int[] ICON_RID_DOWN = new int[] { R.drawable.common_btn_message_down,
                                                   R.drawable.common_btn_app_down,
                                                   R.drawable.common_btn_discover_down,
                                                   R.drawable.common_btn_college_down,
                                                   R.drawable.common_btn_work_down };

	/**
	 * Null until setFooterMenuViewRids passes its check; showCurrentItemList reads both tables by
	 * button index.
	 */
	private int[] mItemNormalIcon;
	private int[] mItemDownIcon;

    private FooterMenuItemButton[] mTypeBtns;
	private final int[] ITEM_IDS = new int[] { R.id.footer_menu_item_status,	R.id.footer_menu_item_message, 
														R.id.footer_menu_item_work, R.id.footer_menu_item_college,
														R.id.footer_menu_item_app};

	private MenuItemListener mMenuItemListener = null;

    private Context mContext;
    
	public static final int TYPE_MESSAGE = 0;

	public static final int TYPE_APP = 1;

	public static final int TYPE_STATUS = 2;

	public static final int TYPE_COLLEGE = 3;

	public static final int TYPE_WORK = 4;
	
	public static final int TYPE_HOMEPAGE = 5;

	public FooterMenuView(Context context) {
		super(context);
		mContext = context;
		// Inflating with this view as the root adds the layout's children here, which initLayout
		// needs before it can call findViewById.
		LayoutInflater.from(context).inflate(R.layout.act_footer_menu, this);
		// Only this constructor forces fill-parent width and height; the XML constructor keeps
		// whatever the layout attributes give.
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		initLayout();
	}

	public FooterMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.act_footer_menu, this);
		initLayout();
	}

	private void initLayout() {
        mTypeBtns = new FooterMenuItemButton[COUNT];
		for (int i = 0; i <  COUNT; i++) {
			// The cast requires each ITEM_IDS entry to resolve to a FooterMenuItemButton inside
			// act_footer_menu.
			mTypeBtns[i] = (FooterMenuItemButton) findViewById(ITEM_IDS[i]);
            // A final copy, so each anonymous listener keeps its own loop index.
            final int position = i;
            mTypeBtns[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The highlight is updated first, so the listener sees the new selection
                    // already drawn.
                    showCurrentItemList(position);
                    if (mMenuItemListener != null) {
                        mMenuItemListener.onMenuItemClick(position);
                    }
                }
            });
		}
		setFooterMenuViewRids(ITEM_STRS, ICON_RID_NORMAL, ICON_RID_DOWN);
	}

    public void setFooterMenuViewRids(int[] itemRids, int[] iconRidNormal, int[] iconRidDown) {
        // Null or empty arrays are rejected. A length mismatch aborts only when itemRids differs
        // from iconRidNormal and iconRidNormal also differs from iconRidDown; for example, lengths
        // 5, 4, 4 pass.
        if (itemRids == null || itemRids.length == 0 || iconRidNormal == null
                || iconRidNormal.length == 0 || iconRidDown == null || iconRidDown.length == 0
                || (itemRids.length != iconRidNormal.length && iconRidNormal.length != iconRidDown.length)) {
            return;
        }
        // The loop runs COUNT times whatever itemRids' length is, so itemRids needs at least five
        // entries.
        for (int i = 0; i < COUNT; i++) {
            mTypeBtns[i].setText(itemRids[i]);
        }
        // The icon tables stored are the class's own ICON_RID_NORMAL and ICON_RID_DOWN arrays.
        mItemNormalIcon = ICON_RID_NORMAL; 
        mItemDownIcon = ICON_RID_DOWN;
        // Every call resets the selection to the first button.
        showCurrentItemList(0);
    }

    public View getItemMenuView(int position) {
        return mTypeBtns[position];
    }

    public void hideItemMenuViewByPos(int pos) {
    	// GONE removes the button from layout, so the other buttons in this LinearLayout can take
    	// its space.
    	mTypeBtns[pos].setVisibility(View.GONE);
    }
    
    public void showItemMenuViewByPos(int pos) {
    	mTypeBtns[pos].setVisibility(View.VISIBLE);
    }
    
	public LinearLayout getItemChildLayout(int position) {
		return mTypeBtns[position].getItemDetailsLayout();
	}

	public ImageView getItemIconView(int position) {
		return mTypeBtns[position].getIconView();
	}

	public void setOnMenuItemListener(MenuItemListener l) {
		mMenuItemListener = l;
	}

	public MenuItemListener getMenuItemListener() {
		return mMenuItemListener;
	}

	public void showCurrentItemList(int currentItem) {
		// For example, currentItem 2 gives button 2 the selected color and ICON_RID_DOWN[2], and
		// the others get the normal color and icon. An index outside 0 to 4 leaves every button
		// normal.
		for (int i = 0; i < mTypeBtns.length; i++) {
			if (currentItem == i) {
                mTypeBtns[i].setTextColor(mContext.getResources().getColor(
                        R.color.timeline_types_text_selected));
                mTypeBtns[i].setIconResource(mItemDownIcon[i]);
			} else {
                mTypeBtns[i].setTextColor(mContext.getResources().getColor(
                        R.color.timeline_types_text_normal));
                mTypeBtns[i].setIconResource(mItemNormalIcon[i]);
			}
		}
	}

	public interface MenuItemListener {
		public void onMenuItemClick(int position);
	}
}
