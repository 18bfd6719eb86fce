/*
 * Runs the members' home screen, whose four image tiles lead to the profile card, events, members
 * and news screens. onCreateView inflates the layout and registers the fragment with the shared
 * Context singleton as the current member fragment; onResume then runs setUpView before
 * setUpValue, since the click handlers use the fields setUpView fills. Each tile handler takes its
 * target fragment from Context, swaps the action-bar banner, sets the visibility of the activity's
 * edit, create, save and cancel buttons, and calls replaceFragment.
 */
package be.galvilia.swhc_android.members.layout.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;

public class HomeFragment extends Fragment {

    private View view;

    /**
     * Stored in onAttach; replaceFragment uses its fragment manager.
     */
    private FragmentActivity myContext;
    /**
     * Set by a tile's handler just before it calls replaceFragment, which reads it.
     */
    private Fragment fragment;

    private ActionBar actionBar;

    private ImageView image_to_profil;
    private ImageView image_to_activity;
    private ImageView image_to_membre;
    private ImageView image_to_news;
    private ImageView imageView;

    private ImageButton modifiy;
    private ImageButton create;
    private Button save;
    private Button cancel;

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        Context.getInstance().setCurrentFragmentMember(this);
        return view;
    }

    /**
     * The cast is unchecked, so the host activity must be a FragmentActivity or this throws.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
    @Override
    public void onResume() {
        // Runs on every resume, so views are looked up again and handlers attached again each time
        // the screen comes back, for example after Back from a tile's screen.
        super.onResume();
        setUpView();
        setUpValue();
    }

    private void setUpView(){

        // The banner and the four buttons belong to the current activity from Context, not to this
        // fragment's layout; the action bar needs a custom view holding bandeau.
        actionBar = Context.getInstance().getCurrentActivity().getSupportActionBar();
        imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
        imageView.setImageResource(R.drawable.bandeau_home);

        modifiy = (ImageButton) Context.getInstance().getCurrentActivity().findViewById(R.id.button_edit);
        create = (ImageButton) Context.getInstance().getCurrentActivity().findViewById(R.id.button_create);
        save = (Button) Context.getInstance().getCurrentActivity().findViewById(R.id.button_save);
        cancel = (Button) Context.getInstance().getCurrentActivity().findViewById(R.id.button_cancel);

        image_to_profil = (ImageView) view.findViewById(R.id.image_to_profil);
        image_to_activity = (ImageView) view.findViewById(R.id.image_to_activity);
        image_to_membre = (ImageView) view.findViewById(R.id.image_to_membre);
        image_to_news = (ImageView) view.findViewById(R.id.image_to_news);
    }

    private void setUpValue(){

        // Profile tile: hides create, save and cancel and shows modify.
        image_to_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = Context.getInstance().getCardFragment();

                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_profil);

                if(create.getVisibility() != View.GONE){
                    create.setVisibility(View.GONE);
                }

                modifiy.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);

                replaceFragment();
            }
        });

        // Events tile: all four buttons end up hidden.
        image_to_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = Context.getInstance().getEventFragment();

                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_activity);

                if(modifiy.getVisibility() != View.GONE){
                    modifiy.setVisibility(View.GONE);
                }

                create.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);

                replaceFragment();
            }
        });

        image_to_membre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = Context.getInstance().getMemberFragment();

                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_membres);

                // All four are hidden only when modify and create are both not GONE; after the
                // profile tile, where create is GONE and modify is visible, nothing changes here
                // and modify stays shown.
                if(modifiy.getVisibility() != View.GONE && create.getVisibility() != View.GONE){
                    modifiy.setVisibility(View.GONE);
                    create.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                }

                replaceFragment();
            }
        });

        image_to_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = Context.getInstance().getNewsFragment();

                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_news);

                // Same visibility rule as the members tile.
                if(modifiy.getVisibility() != View.GONE && create.getVisibility() != View.GONE){
                    modifiy.setVisibility(View.GONE);
                    create.setVisibility(View.GONE);
                    save.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                }

                replaceFragment();
            }
        });
    }

    /**
     * A null fragment from Context only logs an error and leaves the screen unchanged; otherwise
     * the tile's screen replaces content_frame_member and is added to the back stack, so Back
     * returns here.
     */
    private void replaceFragment(){
        if (fragment != null) {
            myContext.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_member, fragment).addToBackStack(null).commit();
        } else {
            Log.e("MemberHomeActivity", "Error in creating fragment");
        }
    }
}
