/*
 * Hosts the event screens. On each resume it puts a new ListEventFragment into the event frame
 * and, when the activity layout also has a details frame, an empty DetailsEventFragment beside it.
 * When its view is created, it registers itself as the current member fragment in the shared
 * Context. The child fragments go through the activity's fragment manager, so their frames are
 * found in the activity layout rather than in this fragment's view.
 */
package be.galvilia.swhc_android.members.layout.event;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;

public class EventFragment extends Fragment {

    private View view;
    private FragmentActivity myContext;

    private ListEventFragment listEventFragment;
    private DetailsEventFragment detailsEventFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_event, container, false);
        Context.getInstance().setCurrentFragmentMember(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // New fragments are created on every resume, so whatever list or details were shown before
        // are replaced.
        configureAndShowListEventFragment();
        configureAndShowDetailsEventFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    private void configureAndShowListEventFragment() {
        // Create new fragment
        listEventFragment = new ListEventFragment();
        // Get FragmentManager
        android.support.v4.app.FragmentManager fragmentManager = myContext.getSupportFragmentManager();
        // Begin a new FragmentTransaction
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace fragment
        fragmentTransaction.replace(R.id.frame_layout_event, listEventFragment).commit();

    }

    private void configureAndShowDetailsEventFragment() {
        // A - Look if the detail frame exists
        if (myContext.findViewById(R.id.frame_layout_event_details) != null) {
            // B - Create new fragment
            detailsEventFragment = new DetailsEventFragment();
            // C - Get FragmentManager
            android.support.v4.app.FragmentManager fragmentManager = myContext.getSupportFragmentManager();
            // D - Begin a new FragmentTransaction
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // E - Replace fragment
            fragmentTransaction.replace(R.id.frame_layout_event_details, detailsEventFragment).commit();
        }
    }




}
