/*
 * Reads every stored status row in one query on the UI thread, newest first by rowid, and shows
 * each row as author and text in a plain list. The ids list is filled in the same loop as the rows
 * list, so a tapped position indexes both the same way. A tap hands that id to
 * TimeLineBodyFragmentActivity, which reads the same table again.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.dao.StatusDataHelper;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.client.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The discover tab: the stored timeline of statuses, newest first; a tap opens the status. */
public class DiscoverFragment extends KDBaseFragment {

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fag_plain_list, container, false);
        ((TextView) v.findViewById(R.id.header_text)).setText(R.string.discover_title);
        // Final because the click listener reads it; it stays index-aligned with rows.
        final List<String> ids = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        Cursor c = MelvenixDbBuilder.getDBHelper().getReadableDatabase().query(StatusDataHelper.StatusDBInfo.TABLE_NAME,
                new String[]{"id", "json"}, null, null, null, null, "rowid DESC");
        while (c.moveToNext()) {
            // A row whose json column does not parse becomes an empty object, so its line shows
            // only the separator, with an empty author and empty text.
            JSONObject status = TimeLineBodyFragmentActivity.json(c.getString(1));
            ids.add(c.getString(0));
            rows.add(status.optString("userName") + "：" + status.optString("text"));
        }
        // Closed once the values are copied into the lists; the adapter holds only strings.
        c.close();
        ListView list = (ListView) v.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TimeLineBodyFragmentActivity.class);
                // The extra key must match the one TimeLineBodyFragmentActivity reads.
                intent.putExtra("TimelineStatusId", ids.get(position));
                startActivity(intent);
            }
        });
        return v;
    }
}
