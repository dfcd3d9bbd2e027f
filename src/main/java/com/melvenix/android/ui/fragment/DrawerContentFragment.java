/*
 * Fills the drawer with the signed-in person's name and company whenever its view exists and each
 * time the fragment is shown. It also keeps a flag for the ring on the invite entry. The flag lets
 * callers set the ring before the view exists: execuOpenBuildingRing stores the value, and
 * onViewCreated applies it once the view is there.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.client.R;

/**
 * The home window's drawer: the signed-in person and company, and the way to invite colleagues;
 * execuOpenBuildingRing marks that way (the home window opened by an invitation link).
 */
public class DrawerContentFragment extends KDBaseFragment {
    /**
     * The last value passed to execuOpenBuildingRing; it is kept so the state can be applied once
     * the view is built.
     */
    private boolean ringOn;

    public static DrawerContentFragment newInstance() {
        return new DrawerContentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fag_drawer_content, container, false);
        v.findViewById(R.id.drawer_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping invite clears the ring before opening the invite screen, so the ring is
                // gone on return.
                execuOpenBuildingRing(false);
                startActivity(new Intent(getActivity(), InvitesColleaguesActivity.class));
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMe();
        // Applies a ring state that was set while there was no view.
        execuOpenBuildingRing(ringOn);
    }

    @Override
    public void onShowInParentActivity(Activity activity) {
        super.onShowInParentActivity(activity);
        // Reads Me again each time the parent shows this fragment, not only when the view is
        // built.
        showMe();
    }

    /** Shows or hides the ring on the invite entry. */
    public void execuOpenBuildingRing(boolean open) {
        ringOn = open;
        // Before the view exists, or once it is gone, only the flag changes.
        if (getView() != null) {
            getView().findViewById(R.id.drawer_building_ring).setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    private void showMe() {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.drawer_name)).setText(Me.get().name);
            ((TextView) getView().findViewById(R.id.drawer_company)).setText(Me.get().open_companyName);
        }
    }
}
