/*
 * Records the position of a long-pressed item only while dragging is on, and then takes over the
 * touch stream. Each move onto a different item reports the old and new positions and makes the
 * new one current; lifting or cancelling ends the drag. The grid reorders nothing itself, so the
 * changing listener must move the data.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A MyGridView whose items can be dragged to a new place after a long press (when dragging is
 * on): each step of the drag reports onChange(from, to), the drop reports onChanged().
 */
public class DragGridView extends MyGridView {

    public interface OnChangingListener {
        void onChange(int from, int to);
    }

    public interface onChangedListener {
        void onChanged();
    }

    private boolean isCanDrag;
    private OnChangingListener changingListener;
    private onChangedListener changedListener;
    /**
     * INVALID_POSITION means no drag is in progress.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isCanDrag) {
                    // Returning false lets the long press go on to normal handling.
                    return false;
                }
                dragPosition = position;
                return true;
            }
        });
    }

    public void setIsCanDrag(boolean canDrag) {
        isCanDrag = canDrag;
    }

    public void setOnChangingListener(OnChangingListener listener) {
        changingListener = listener;
    }

    public void setOnChangedListener(onChangedListener listener) {
        changedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moves over gaps or over the same item are ignored. Dragging from item 2 across 3
                // to 4 reports onChange(2, 3) and then onChange(3, 4).
                if (to != INVALID_POSITION && to != dragPosition) {
                    if (changingListener != null) {
                        changingListener.onChange(dragPosition, to);
                    }
                    dragPosition = to;
                }
                return true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The drag is cleared before the callback, and onChanged fires even when the item
                // never moved.
                dragPosition = INVALID_POSITION;
                if (changedListener != null) {
                    changedListener.onChanged();
                }
                return true;
            }
        }
        // Without a drag in progress, touches go to normal GridView handling.
        return super.onTouchEvent(ev);
    }
}
