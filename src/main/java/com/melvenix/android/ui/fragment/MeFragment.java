/*
 * Builds a one-column list from the signed-in person's profile, with the name as the heading and
 * the other fields as rows.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** The "me" tab: the signed-in person's name and their company, department, post, phone and mail. */
public class MeFragment extends KDBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fag_plain_list, container, false);
        // Read once when the view is built; later changes show only when the view is made again.
        Me me = Me.get();
        ((TextView) v.findViewById(R.id.header_text)).setText(me.name);
        List<String> rows = new ArrayList<>();
        // The order here is the order shown: company, department, post, phone, mail.
        for (String item : new String[]{me.open_companyName, me.department, me.jobTitle, me.defaultPhone, me.defaultEmail}) {
            // Null or empty fields are dropped, so a person with only phone and mail set gets two
            // rows, not five rows with blanks.
            if (item != null && item.length() > 0) {
                rows.add(item);
            }
        }
        ((ListView) v.findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_1, rows));
        return v;
    }
}
