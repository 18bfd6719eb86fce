/*
 * Shows the logged-in member's profile card and routes taps from it to other screens. The member
 * comes from the shared Context singleton. onResume first finds the views with setUpView and then
 * fills them with setUpValue, so the views must exist before any value is set. Taps on the phone
 * or mail icons hand off to the dialer or a mail app. The edit button, the edit icon, the website
 * text and the company logo replace this fragment in the content frame with either the modify
 * fragment or the web fragment. Each of those transitions goes on the back stack, hides the edit
 * button and closes the drawer.
 */
package be.galvilia.swhc_android.members.layout.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Member;
import be.galvilia.swhc_android.commons.utils.ImageUtil;

/**
 * Fields are filled on every onResume, not once, so they always point at the current view and the
 * member last fetched.
 */
public class CardFragment extends Fragment {
    private TextView name_profil, company_profil, function_profil, description_profil,
            adresse_profil, zip_profil, tel_profil, phone_profil, mail_profil, website_profil;
    private View view;
    private ImageView edit_profil, image_profil, tel_image_profil, mail_image_profil, company_image_profil;
    private ImageButton modify;
    private Member currentUser;
    private FragmentActivity myContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_card, container, false);
        // Registers this card as the current member fragment in Context; the click handlers
        // overwrite this with the fragment they switch to.
        Context.getInstance().setCurrentFragmentMember(this);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: setUpValue uses fields that setUpView looks up, and both need the view
        // from onCreateView.
        setUpView();
        setUpValue();
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity, otherwise a ClassCastException is
        // thrown; the stored activity is used for the popup and for starting intents.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }


    private void setUpView() {
        // The edit button belongs to the activity's layout, not this fragment's view, so it is
        // looked up through Context's current activity and made visible again each time the card
        // resumes.
        modify = Context.getInstance().getCurrentActivity().findViewById(R.id.button_edit);
        modify.setVisibility(View.VISIBLE);
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyFragment modifyFragment = Context.getInstance().getModifyFragment();
                Context.getInstance().setCurrentFragmentMember(modifyFragment);
                if (modifyFragment != null) {
                    modify.setVisibility(View.GONE);
                    // Replacing with the back stack name "modify" lets the back button return to
                    // this card.
                    Context.getInstance().getCurrentActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_member, modifyFragment).addToBackStack("modify").commit();
                    DrawerLayout mDrawerLayout = Context.getInstance().getCurrentActivity().findViewById(R.id.drawer_layout);
                    // Closes the navigation drawer on its start edge so the new screen is not
                    // covered.
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    Log.e("CardFragment", "Error in creating fragment");
                }
            }
        });
        image_profil = view.findViewById(R.id.image_profil);
        company_image_profil = view.findViewById(R.id.company_image_profil);
        mail_image_profil = view.findViewById(R.id.mail_image_profil);
        tel_image_profil = view.findViewById(R.id.tel_image_profil);
        edit_profil = view.findViewById(R.id.edit_profil);

        name_profil = view.findViewById(R.id.name_profil);
        company_profil = view.findViewById(R.id.company_profil);
        function_profil = view.findViewById(R.id.function_profil);
        description_profil = view.findViewById(R.id.description_profil);
        // Lets a long description scroll inside its own TextView instead of growing the card.
        description_profil.setMovementMethod(new ScrollingMovementMethod());
        adresse_profil = view.findViewById(R.id.adresse_profil);
        zip_profil = view.findViewById(R.id.zip_profil);
        tel_profil = view.findViewById(R.id.tel_profil);
        phone_profil = view.findViewById(R.id.phone_profil);
        mail_profil = view.findViewById(R.id.mail_profil);
        website_profil = view.findViewById(R.id.website_profil);
    }

    private void setUpValue() {
        // Re-read on each resume, so coming back from the modify screen shows the member as
        // returned now; the click listeners below read this field when tapped, not when set.
        currentUser = Context.getInstance().getOdoo().getDetailsUser();
        tel_image_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The popup is anchored to the tapped icon; the item ids 1 and 2 given below
                    // are the cases the switch handles.
                    PopupMenu popup = new PopupMenu(myContext, v);
                    popup.getMenu().add(0, 1, 1, "Téléphone : " + currentUser.getPhone());
                    popup.getMenu().add(0, 2, 2, "Mobile : " + currentUser.getMobile());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case 1:
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still has to place the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + currentUser.getPhone()));
                                    myContext.startActivity(intent);
                                    return true;
                                case 2:
                                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + currentUser.getMobile()));
                                    myContext.startActivity(intent);
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popup.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mail_image_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: URI lets only mail apps answer, with the member's
                // address as recipient.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + currentUser.getEmail()));
                myContext.startActivity(intent);
            }
        });
        name_profil.setText(currentUser.getName());
        company_profil.setText(currentUser.getCompany());
        function_profil.setText(currentUser.getFunction());
        description_profil.setText(currentUser.getDescript());
        adresse_profil.setText(currentUser.getStreet());
        // Zip and city share one line, e.g. zip "1000" and city "Bruxelles" give "1000 Bruxelles".
        String s = currentUser.getZip() + " " + currentUser.getCity();
        zip_profil.setText(s);
        tel_profil.setText(currentUser.getPhone());
        phone_profil.setText(currentUser.getMobile());
        mail_profil.setText(currentUser.getEmail());
        website_profil.setText(currentUser.getWebsite());
        website_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewPartner webViewPartner = Context.getInstance().getWebViewFragmentPartner();
                if (webViewPartner != null) {
                    // Opens the web screen only when a website is shown. The displayed text itself
                    // is the URL. Without one the card stays, with its edit button.
                    if (!website_profil.getText().toString().equals("")) {
                        modify = Context.getInstance().getCurrentActivity().findViewById(R.id.button_edit);
                        modify.setVisibility(View.GONE);
                        Context.getInstance().setCurrentFragmentMember(webViewPartner);
                        // The URL must be stored before the commit, because WebViewPartner reads
                        // it from Context in onCreateView; the back stack name "partner" is the
                        // one its cancel button pops.
                        Context.getInstance().setUrlWeb(website_profil.getText().toString());
                        Context.getInstance().getCurrentActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_member, webViewPartner).addToBackStack("partner").commit();
                        DrawerLayout mDrawerLayout = Context.getInstance().getCurrentActivity().findViewById(R.id.drawer_layout);
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else {
                    Log.e("CardFragment", "Error in creating fragment");
                }
            }
        });
        // Both the member photo and the company image get rounded corners with a value of 5 before
        // display.
        Bitmap bitmap_image = ImageUtil.getRoundedCornerBitmap(currentUser.getImageSmall(),5);
        image_profil.setImageBitmap(bitmap_image);
        bitmap_image = ImageUtil.getRoundedCornerBitmap(currentUser.getImageCompany(),5);
        company_image_profil.setImageBitmap(bitmap_image);
        // The company logo leads to the same web screen as the website text and uses that text as
        // the URL, so it also does nothing when no website is shown.
        company_image_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewPartner webViewPartner = Context.getInstance().getWebViewFragmentPartner();
                if (webViewPartner != null) {
                    if (!website_profil.getText().toString().equals("")) {
                        modify = Context.getInstance().getCurrentActivity().findViewById(R.id.button_edit);
                        modify.setVisibility(View.GONE);
                        Context.getInstance().setCurrentFragmentMember(webViewPartner);
                        Context.getInstance().setUrlWeb(website_profil.getText().toString());
                        Context.getInstance().getCurrentActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_member, webViewPartner).addToBackStack("partner").commit();
                        DrawerLayout mDrawerLayout = Context.getInstance().getCurrentActivity().findViewById(R.id.drawer_layout);
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                } else {
                    Log.e("CardFragment", "Error in creating fragment");
                }
            }
        });

        // The edit icon on the card does the same as the activity's edit button set up in
        // setUpView.
        edit_profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyFragment modifyFragment = Context.getInstance().getModifyFragment();
                Context.getInstance().setCurrentFragmentMember(modifyFragment);
                if (modifyFragment != null) {
                    modify.setVisibility(View.GONE);
                    Context.getInstance().getCurrentActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_member, modifyFragment).addToBackStack("modify").commit();
                    DrawerLayout mDrawerLayout = Context.getInstance().getCurrentActivity().findViewById(R.id.drawer_layout);
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    Log.e("CardFragment", "Error in creating fragment");
                }
            }
        });
    }
}
