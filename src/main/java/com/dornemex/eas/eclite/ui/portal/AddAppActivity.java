/*
 * Loads the whole app list from the server once and shows it as text rows, optionally narrowed by
 * a search box. load posts queryAllAppList with the user's personId and mID, parses each entry
 * into a PortalModel and, only on an ok answer, swaps the result into apps. show rebuilds the
 * parallel lists shown and names from apps and the current filter. A tap uses the row position to
 * pick from shown. Subclasses switch the search box on through showsSearch; typing only re-filters
 * the loaded list.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.Response;
import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app store's apps that the user has not added yet, from the server. A tap stores the app
 * among the user's apps (XTAppChooseDaoHelper) and returns its id as "app_id" with RESULT_OK;
 * the caller then adds it on the server.
 */
public class AddAppActivity extends SwipeBackActivity {
    /**
     * The full list from the last ok answer; it is replaced only in load's success.
     */
    private final List<PortalModel> apps = new ArrayList<>();
    /**
     * shown and names run in parallel: names.get(i) is the row text of shown.get(i), so show
     * always rebuilds both in one loop.
     */
    private final List<PortalModel> shown = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Starts empty, and every name contains "", so all apps are listed before anything is typed.
     */
    private String filter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_list);
        mTitleBar.setTopTitle(R.string.add_application);
        // The adapter wraps names itself, so show only has to refill that list and call
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes shown, which matches the rows because show filled
                // shown and names together.
                PortalModel app = shown.get(position);
                // The tapped app is written to the local app store before the result goes back, so
                // the caller finds it there.
                new XTAppChooseDaoHelper("").bulkInsert(app);
                setResult(Activity.RESULT_OK, new Intent().putExtra("app_id", app.getAppId()));
                finish();
            }
        });
        // The search box is made visible only here, for subclasses that return true.
        if (showsSearch()) {
            EditText input = (EditText) findViewById(R.id.search_input);
            input.setVisibility(View.VISIBLE);
            input.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Trimmed, so " mail " filters like "mail".
                    filter = s.toString().trim();
                    // Re-filters the already loaded apps; no new request is sent.
                    show();
                }
            });
        }
        load();
    }

    /** True for the search screen, which shows a search box over the list. */
    protected boolean showsSearch() {
        return false;
    }

    private void load() {
        final Request request = new Request() {
            @Override
            public Pair[] getParams() {
                return Pair.p("personId", Me.get().id).p("mID", Me.get().open_eid).get();
            }

            @Override
            public void genMetaData() {
                setTypeAndAction(2, "/queryAllAppList.action");
            }
        };
        // Parsing fills this separate list, so apps stays untouched unless success sees an ok
        // answer.
        final List<PortalModel> loaded = new ArrayList<>();
        final Response response = new Response() {
            @Override
            protected void decodeBody(JSONObject bodyJSON) throws Exception {
                JSONArray data = bodyJSON.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    loaded.add(PortalModel.parse(data.getJSONObject(i)));
                }
            }
        };
        // No task data is passed; run and success use the captured request and response instead.
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            public void run(Object data) throws AbsException {
                HttpRemoter.doRemote(request, response);
            }

            public void success(Object data) {
                // On a refused answer only a toast appears; show is not called, so the list and
                // the empty text stay as they were.
                if (!response.isOk()) {
                    ToastUtils.showMessage(AddAppActivity.this, response.getError());
                    return;
                }
                apps.clear();
                apps.addAll(loaded);
                show();
            }

            public void fail(Object data, AbsException exception) {
                ToastUtils.showMessage(AddAppActivity.this, exception.msg);
            }
        });
    }

    /**
     * Filtering is a case-sensitive substring test on the name: the filter "Mail" keeps "Mail Box"
     * but not "mailbox".
     */
    private void show() {
        shown.clear();
        names.clear();
        for (PortalModel app : apps) {
            if (app.getAppName().contains(filter)) {
                shown.add(app);
                // The row text is the name and the note, joined by two spaces.
                names.add(app.getAppName() + "  " + app.getAppNote());
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows whenever nothing matches, whether there are no apps at all or the
        // filter hides them all.
        findViewById(R.id.empty_text).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
