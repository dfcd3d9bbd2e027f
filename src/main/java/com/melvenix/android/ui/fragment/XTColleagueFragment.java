/*
 * Shows the organisation entry as a fixed header above a list of recent chats, with each chat
 * turned into a person row under one heading. loadRecentContacts rebuilds the chat list and the
 * adapter's person list together, on every resume and on each broadcast, so a row maps back to the
 * chat at the same index. The receiver is registered when the view is made and removed when it is
 * destroyed, so broadcast reloads happen only while the view exists.
 */
package com.melvenix.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.XTColleagueCommonAdapter;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.Implements.PersonContactRecentChat;
import com.dornemex.eas.eclite.ui.NavOrgActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home window's contacts tab: the way into the organisation tree, then the recent one-to-one
 * and group chats (PersonContactRecentChat) under one "recent contacts" heading; a tap opens the
 * chat, and the messages tab's "recent contacts" broadcast reloads them.
 */
public class XTColleagueFragment extends KDBaseFragment {

    /**
     * Starts empty; the adapter gets it at construction, and later data arrives through
     * setDataSet.
     */
    private final List<PersonDetail> recentPersons = new ArrayList<PersonDetail>();
    private XTColleagueCommonAdapter adapter;
    /** The chats of the rows, in their order. */
    private List<Group> recentGroups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xt_colleague_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.colleague_list);
        View orgEntry = inflater.inflate(R.layout.xt_colleague_org_entry, listView, false);
        orgEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), NavOrgActivity.class));
            }
        });
        // The header is added before setAdapter, so it sits above the rows.
        listView.addHeaderView(orgEntry);
        adapter = new XTColleagueCommonAdapter(getActivity(), recentPersons, null, true, false, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Uses the row id as the index into recentGroups, not the position, because the
                // position also counts the header row.
                ActivityIntentTools.gotoChatActivity(getActivity(), recentGroups.get((int) id), null, null);
            }
        });
        // Paired with the unregister in onDestroyView, so each view that is created registers once
        // and removes its registration when destroyed.
        getActivity().registerReceiver(recentChanged, new IntentFilter("com.dornemex.xt.recent_contacts"));
        return view;
    }

    /** A chat deleted or the list changed in the messages tab. */
    private final BroadcastReceiver recentChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler runs on the main thread, so it can update
            // the adapter directly.
            loadRecentContacts();
        }
    };

    @Override
    public void onDestroyView() {
        // Balances the register in onCreateView; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(recentChanged);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up chats that changed while another screen was in front.
        loadRecentContacts();
    }

    private void loadRecentContacts() {
        PersonContactRecentChat recentChat = new PersonContactRecentChat();
        // Replaces the list the click handler indexes, before the adapter gets the new rows.
        recentGroups = recentChat.getPersonContactPersonList(Me.get().openId);
        // The click handler assumes the persons come out one per chat, in the same order as
        // recentGroups.
        List<PersonDetail> persons = recentChat.groupToPerson(recentGroups);
        for (PersonDetail person : persons) {
            // "a" is the adapter's key for the recent-contacts heading.
            person.stort = "a";
        }
        // Without notifyDataSetChanged the list would keep drawing the old rows.
        adapter.setDataSet(persons);
        adapter.notifyDataSetChanged();
    }
}
