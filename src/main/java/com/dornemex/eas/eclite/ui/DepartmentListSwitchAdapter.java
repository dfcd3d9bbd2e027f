/*
 * Feeds the breadcrumb RecyclerView in reverse order: row p shows departments[size - 1 - p].
 * Example: the list [Sales, East, Head Office] shows Head Office > East > Sales, and the arrow is
 * hidden after Sales. The list is kept by reference, so the owner changes it and then notifies
 * this adapter. A tap hands the listener the department and its row position.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.melvenix.client.R;

import java.util.List;

/**
 * The org tree's breadcrumb row. The list holds the current department at index 0 and its
 * ancestors after it; the row shows them top-down, so the current one is last.
 */
public class DepartmentListSwitchAdapter extends RecyclerView.Adapter<DepartmentListSwitchAdapter.Holder> {

    /**
     * Told about taps on a breadcrumb row.
     */
    public interface OnRecyclerItemClickListener {
        /** position: the row tapped (0 = the top department). */
        void itemClick(OrgInfo item, int position, RecyclerView.Adapter parent);
    }

    private final Context context;
    private final List<OrgInfo> departments;
    /**
     * Optional: taps do nothing while it is null.
     */
    private OnRecyclerItemClickListener listener;

    public DepartmentListSwitchAdapter(Context context, List<OrgInfo> departments) {
        this.context = context;
        this.departments = departments;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.department_list_switch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Reverse mapping: row 0 is the last list entry, the top department.
        final OrgInfo item = departments.get(departments.size() - 1 - position);
        holder.name.setText(item.getName());
        // The last row is the current department and gets no arrow after it.
        holder.arrow.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, not when the row was bound, because rows
                    // can move in between.
                    listener.itemClick(item, holder.getAdapterPosition(), DepartmentListSwitchAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View arrow;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.department_name);
            arrow = view.findViewById(R.id.department_arrow);
        }
    }
}
