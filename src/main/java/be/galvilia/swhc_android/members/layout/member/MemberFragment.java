/*
 * Hosts the members screen. On create it registers itself in Context as the current member
 * fragment. On every resume it puts a new ListMembreFragment into frame_layout_member and, when
 * the activity has a frame_layout_member_details view, a new empty DetailsMembreFragment into it.
 * Both go through the activity's support fragment manager.
 */
package be.galvilia.swhc_android.members.layout.member;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;

public class MemberFragment extends Fragment {

    private FragmentActivity myContext;

    private View view;

    private ListMembreFragment listMembreFragment;
    private DetailsMembreFragment detailsMembreFragment;

    public MemberFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_member, container, false);
        Context.getInstance().setCurrentFragmentMember(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.configureAndShowListMembreFragment();
        this.configureAndShowDetailsMembreFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    private void configureAndShowListMembreFragment() {
        // A new list fragment is made on every resume and replaces what the container holds.
        listMembreFragment = new ListMembreFragment();
        // Any exception from the transaction is swallowed, and the list may then not appear.
        try {
            myContext.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_layout_member,listMembreFragment)
                    .commit();
        } catch (Exception exc) {
        }

    }

    private void configureAndShowDetailsMembreFragment() {
        // The details pane only exists in the two-pane layout
        if(myContext.findViewById(R.id.frame_layout_member_details)!=null) {
            // No "member" argument is set, so this pane stays empty until a member is opened into
            // it.
            detailsMembreFragment = new DetailsMembreFragment();
            myContext.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_member_details, detailsMembreFragment).commit();
        }
    }
}
