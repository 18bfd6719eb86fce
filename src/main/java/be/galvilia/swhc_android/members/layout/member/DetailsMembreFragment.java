/*
 * Shows one member's details. On each resume it binds the views of the layout kept by
 * onCreateView, fetches the member whose id came in the "member" argument, fills the text fields
 * and wires the click handlers. The fetched member is also stored in the shared Context as the
 * current member. The website text and the company logo open the shared WebViewPartner fragment
 * with the URL stored in Context, the phone icon offers two dial choices, the mail icon starts a
 * mailto intent, and the "more" icon opens DetailsFromMembreFragment. When the member is not yet
 * extended, MemberDetailsAsync extends it off the main thread and then sets the two images.
 */
package be.galvilia.swhc_android.members.layout.member;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Member;
import be.galvilia.swhc_android.members.layout.card.WebViewPartner;

public class DetailsMembreFragment extends Fragment {

    /**
     * Activity saved in onAttach. The popup menu and the dial and mail intents use it.
     */
    private FragmentActivity context;

    private View view;

    private TextView name_membre;
    private TextView company_membre;
    private TextView function_membre;
    private TextView description_membre;
    private TextView adresse_membre;
    private TextView zip_membre;
    private TextView tel_membre;
    private TextView phone_membre;
    private TextView mail_membre;
    private TextView website_membre;

    private ImageView image_membre;
    private ImageView mail_image_membre;
    private ImageView tel_image_membre;
    private ImageView image_company_membre;
    private ImageView more_membre;

    /**
     * 0 means no member was passed. setUpValue then fills nothing and sets no listeners.
     */
    private int memberId = 0;

    /**
     * Last fetched member. The phone and mail listeners read it when clicked, not when they were
     * set.
     */
    private Member member;

    public DetailsMembreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_details_membre, container, false);

        // Without arguments memberId stays 0, so the fragment shows the bare layout.
        if (getArguments() != null) {
            memberId = getArguments().getInt("member");
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast needs the host to be a FragmentActivity, or it throws ClassCastException.
        context = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUpForm must run before setUpValue, which writes into the views it finds. Both run on
        // every resume, so the member is fetched again each time the fragment comes back.
        setUpForm();
        setUpValue();

    }

    private void setUpForm() {
        image_membre = (ImageView) view.findViewById(R.id.image_membre);
        mail_image_membre = (ImageView) view.findViewById(R.id.mail_image_membre);
        tel_image_membre = (ImageView) view.findViewById(R.id.tel_image_membre);
        image_company_membre = (ImageView) view.findViewById(R.id.image_company_membre);
        more_membre = (ImageView) view.findViewById(R.id.more_membre);

        name_membre = (TextView) view.findViewById(R.id.name_membre);
        company_membre = (TextView) view.findViewById(R.id.company_membre);
        function_membre = (TextView) view.findViewById(R.id.function_membre);
        description_membre = (TextView) view.findViewById(R.id.description_membre);
        // Lets a long description scroll inside its own TextView.
        description_membre.setMovementMethod(new ScrollingMovementMethod());
        adresse_membre = (TextView) view.findViewById(R.id.adresse_membre);
        zip_membre = (TextView) view.findViewById(R.id.zip_membre);
        tel_membre = (TextView) view.findViewById(R.id.tel_membre);
        phone_membre = (TextView) view.findViewById(R.id.phone_membre);
        mail_membre = (TextView) view.findViewById(R.id.mail_membre);
        website_membre = (TextView) view.findViewById(R.id.website_membre);

    }

    private void setUpValue() {
        if (this.memberId != 0) {
            member = new Member();
            // The fetch runs on the calling thread, here the main thread from onResume. Its result
            // replaces the object made on the line above.
            member = Context.getInstance().getOdoo().getMemberDetails(memberId);
            // Code that reads the current member from Context sees this one from now on.
            Context.getInstance().setCurrentMember(member);
            name_membre.setText(member.getName());
            company_membre.setText(member.getCompany());
            function_membre.setText(member.getFunction());
            description_membre.setText(member.getDescript());
            adresse_membre.setText(member.getParent_street());
            // Zip and city are joined by one space, e.g. "1000" and "Brussels" give "1000
            // Brussels". A null part is printed as "null" by string concatenation.
            zip_membre.setText(member.getParent_zip() + " " + member.getParent_city());
            tel_membre.setText(member.getPhone());
            phone_membre.setText(member.getMobile());
            mail_membre.setText(member.getEmail());
            website_membre.setText(member.getWebsite());

            // The URL comes from the displayed website text, not from the member object. This
            // handler replaces content_frame_member and pushes the "partner" back stack entry.
            website_membre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Recup du fragment en cours
                    WebViewPartner webViewPartnerFragment = Context.getInstance().getWebViewFragmentPartner();
                    // This runs before the null check, so Context records the lookup result even
                    // when it is null.
                    Context.getInstance().setCurrentFragmentMember(webViewPartnerFragment);
                    if (webViewPartnerFragment != null) {
                        // An empty website text does nothing: no navigation and no log.
                        if(!website_membre.getText().toString().equals("")){
                            Context.getInstance().setUrlWeb(website_membre.getText().toString());
                            Context.getInstance().getCurrentActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.content_frame_member, webViewPartnerFragment)
                                    .addToBackStack("partner")
                                    .commit();
                            // Closes the navigation drawer on its start side after the fragment
                            // change. This needs drawer_layout in the current activity.
                            DrawerLayout drawer = (DrawerLayout) Context.getInstance().getCurrentActivity().findViewById(R.id.drawer_layout);
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    } else {
                        Log.e("DetailsMembreFragment", "Error in creating fragment");
                    }

                }
            });

            // Same flow as the website text, but it replaces frame_layout_member. The current
            // fragment is stored only after both checks pass.
            image_company_membre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Recup du fragment en cours
                    WebViewPartner webViewPartnerFragment = Context.getInstance().getWebViewFragmentPartner();
                    if (webViewPartnerFragment != null) {
                        if (!website_membre.getText().toString().equals("")) {
                            Context.getInstance().setCurrentFragmentMember(webViewPartnerFragment);
                            Context.getInstance().setUrlWeb(website_membre.getText().toString());
                            Context.getInstance().getCurrentActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.frame_layout_member, webViewPartnerFragment)
                                    .addToBackStack("partner")
                                    .commit();
                            DrawerLayout drawer = (DrawerLayout) Context.getInstance().getCurrentActivity().findViewById(R.id.drawer_layout);
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    } else {
                        Log.e("DetailsMembreFragment", "Error in creating fragment");
                    }
                }
            });

            tel_image_membre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Item ids 1 and 2 pick the phone or mobile number in the click handler
                        // below. Any exception while building or showing the popup is printed and
                        // swallowed.
                        PopupMenu popup = new PopupMenu(context, view);
                        popup.getMenu().add(Menu.NONE, 1, 1, "Téléphone : " + member.getPhone());
                        popup.getMenu().add(Menu.NONE, 2, 2, "Mobile : " + member.getMobile());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call. For example, id 1 with phone 021234567 dials
                                // "tel:021234567". Other ids return false, meaning not handled.
                                switch (item.getItemId()) {
                                    case 1:
                                        Intent intent_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.getPhone()));
                                        context.startActivity(intent_phone);
                                        return true;
                                    case 2:
                                        Intent intent_mobile = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.getMobile()));
                                        context.startActivity(intent_mobile);
                                        return true;
                                }
                                return false;
                            }
                        });
                        popup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mail_image_membre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_SENDTO with a mailto URI limits the choice to mail apps. setData then
                    // swaps in the URI that carries the member's address.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    intent.setData(Uri.parse("mailto:"+member.getEmail()));
                    context.startActivity(intent);
                }
            });

            // Opens DetailsFromMembreFragment in frame_layout_member under the "form" back stack
            // entry and closes the drawer.
            more_membre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Recup du fragment en cours
                    DetailsFromMembreFragment detailsFromMembreFragment = Context.getInstance().getDetailsFromMembreFragment();
                    Context.getInstance().setCurrentFragmentMember(detailsFromMembreFragment);
                    if (detailsFromMembreFragment != null) {
                        Context.getInstance().getCurrentActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_layout_member, detailsFromMembreFragment)
                                .addToBackStack("form")
                                .commit();
                        DrawerLayout drawer = (DrawerLayout) Context.getInstance().getCurrentActivity().findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        Log.e("DetailsMembreFragment", "Error in creating fragment");
                    }
                }
            });

            // A task starts only for a member without extended data. Every resume that finds the
            // member unextended starts a new one.
            if (!member.getExtended()){
                // The fragment's memberId is passed so onPostExecute can check the result still
                // matches the requested member.
                new MemberDetailsAsync(member, image_membre, image_company_membre, this.memberId).execute();
            }
        }

    }


    /**
     * doInBackground extends the member through the Odoo client off the main thread. onPostExecute
     * then sets the member photo and the company image on the main thread.
     */
    public class MemberDetailsAsync extends AsyncTask<Void, Member, Member> {

        private Member member;
        private ImageView imageView;
        private ImageView image_company;
        private int id;

        public MemberDetailsAsync(Member member, ImageView imageView, ImageView image_company, int id) {
            this.member = member;
            this.imageView = imageView;
            this.image_company = image_company;
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Member doInBackground(Void... params) {
            // Checks again, so the remote call is skipped if the member became extended before the
            // task ran.
            if (!this.member.getExtended()) {
                this.member = Context.getInstance().getOdoo().extendMember2(this.member);
            }
            return this.member;
        }

        @Override
        protected void onPostExecute(Member result) {
            super.onPostExecute(result);
            // Only update the images if they still belong to the member being shown
            if (this.member.getExtended() && id == this.member.getId()) {
                // result and this.member are the same object, because doInBackground returns
                // this.member.
                this.imageView.setImageBitmap(this.member.getImageSmall());
                this.image_company.setImageBitmap(this.member.getImageCompany());
            }
        }
    }

}
