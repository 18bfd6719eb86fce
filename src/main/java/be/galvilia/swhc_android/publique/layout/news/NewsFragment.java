/*
 * Holds the news screen. On every resume it puts a fresh ListNewsFragment into frame_layout_news.
 * When the activity's layout has a frame_layout_details view, it also puts an empty
 * DetailsNewsFragment there, giving a list and detail pane side by side. Both go through the
 * activity's fragment manager.
 */
package be.galvilia.swhc_android.publique.layout.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.galvilia.swhc_android.R;

/**
 * A fragment to manage list and details of news
 */
public class NewsFragment extends Fragment {

    private View view;
    private ListNewsFragment listNewsFragment;
    private DetailsNewsFragment detailsNewsFragment;

    private FragmentActivity myContext;


    public NewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_news, container, false);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // New instances replace the previous ones on each resume, so the list reloads from its
        // first page and the detail pane is emptied.
        configureAndShowListNewsFragment();
        configureAndShowDetailsNewsFragment();

    }


    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }


    private void configureAndShowListNewsFragment() {

        listNewsFragment = new ListNewsFragment();
        // Uses the activity's fragment manager rather than a child manager, so the container id is
        // resolved in the activity's view hierarchy.
        myContext.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_news, listNewsFragment).commit();

    }

    private void configureAndShowDetailsNewsFragment() {
        // The presence of this view is what tells the two-pane layout apart from the single-pane
        // one.
        if (myContext.findViewById(R.id.frame_layout_details) != null) {
            // Created without arguments, so its id stays 0 and the pane shows a blank WebView
            // until a post is chosen.
            detailsNewsFragment = new DetailsNewsFragment();
            myContext.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_details, detailsNewsFragment).commit();
        }
    }

}
