/*
 * Builds the candidate list from the group's stored participants minus the current manager, and
 * shows it with XTColleagueCommonAdapter. A tap sends ChangeGroupManagerRequest for that member.
 * The screen finishes with the result only once the server answers success; otherwise it stays
 * open.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.ChangeGroupManagerRequest;
import com.dornemex.eas.eclite.message.ChangeGroupManagerResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.XTColleagueCommonAdapter;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the member of a group who takes over as its manager (from the group admin settings):
 * the group's members but the current manager; a tap hands the role over on the server and returns
 * the new manager's id ("managerId") with RESULT_OK.
 */
public class SelectReplyContactActivity extends SwipeBackActivity {

    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_list);
        groupId = getIntent().getStringExtra("groupId");
        // If this extra is missing, managerId is null and no member is left out.
        String managerId = getIntent().getStringExtra("intent_from_chatsetting_userid");
        final List<PersonDetail> members = new ArrayList<PersonDetail>();
        for (PersonDetail p : XTMessageDataHelper.loadPaticipant(groupId)) {
            if (!p.id.equals(managerId)) {
                members.add(p);
            }
        }
        ListView list = (ListView) findViewById(R.id.person_list);
        list.setAdapter(new XTColleagueCommonAdapter(this, members, null, false, false, null));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handOver(members.get(position));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.change_manager);
    }

    private void handOver(final PersonDetail person) {
        ChangeGroupManagerRequest request = new ChangeGroupManagerRequest();
        request.groupId = groupId;
        request.managerId = person.id;
        // The result is set only in the callback, after the server answers; the screen stays open
        // meanwhile.
        NetInterface.doHttpRemote(this, request, new ChangeGroupManagerResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isSuccess()) {
                    Intent data = new Intent();
                    data.putExtra("managerId", person.id);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // On failure the server's error is shown and the screen stays open, so another
                    // member can be picked.
                    ToastUtils.showMessage(SelectReplyContactActivity.this, r.getError());
                }
            }
        });
    }
}
