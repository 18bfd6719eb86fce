/*
 * Hosts the member area: a navigation drawer whose items swap fragments, held by the shared
 * Context singleton, into R.id.content_frame_member, while a custom action bar shows a matching
 * banner and the edit, create, save and cancel buttons. onCreate stores this activity and the
 * action bar in Context, fills the drawer header from the user details, and may offer fingerprint
 * login once. Each onResume starts a background fetch of lookup lists, restores the fragment
 * recorded in Context (or one chosen by a received push), and registers a local receiver for
 * "pushNotification" broadcasts, which onPause unregisters. The receiver turns each push into a
 * system notification that reopens this activity.
 */
package be.galvilia.swhc_android.members.layout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.models.Member;

public class MemberHomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Fragment last put into the content frame; reset to null at each drawer selection so a
     * non-null value means a valid item was chosen.
     */
    private Fragment fragment = null;
    private ActionBar actionBar;
    /**
     * Edit button from the activity layout; only the profile item makes it visible, every other
     * screen hides it.
     */
    private ImageButton modifiy;
    private ImageButton create;
    private Button save;
    private Button cancel;
    private ImageView imageView;
    /**
     * Filter for the "pushNotification" action; rebuilt on every onResume before the receiver is
     * registered again.
     */
    private IntentFilter receiveFilter;

    /**
     * Receives local "pushNotification" broadcasts while this activity is resumed; expects the
     * extras res_model, res_id and body.
     */
    private BroadcastReceiver handler = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent pushIntent) {
            // Records the push target in Context so the next onResume can pick the matching
            // fragment; Bundle.getInt yields 0 when res_id is absent.
            Context.getInstance().setOpenByNotif(true);
            Context.getInstance().setRes_model(pushIntent.getExtras().getString("res_model"));
            Context.getInstance().setRes_id(pushIntent.getExtras().getInt("res_id"));
            // The builder is bound to whatever activity Context holds as current, which onCreate
            // sets to this one.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(Context.getInstance().getCurrentActivity());
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setStyle(new NotificationCompat.InboxStyle());
            // Tapping the notification brings back MemberHomeActivity; CLEAR_TOP removes
            // activities stacked above an existing instance instead of adding another.
            Intent intent = new Intent(getApplicationContext(), MemberHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer push
            // replaces the extras of an older pending one.
            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pending);
            Notification n = builder.build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // DEFAULT_ALL overrides the DEFAULT_SOUND set earlier.
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true).setContentTitle(pushIntent.getExtras().getString("body"));
            // Posting with the fixed id 0 means each new push replaces the notification already
            // shown rather than adding a second one.
            NotificationManager m = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            m.notify(0, builder.build());

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_home);
        // Must run before any push arrives, since the receiver builds its notification from
        // Context's current activity.
        Context.getInstance().setCurrentActivity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Links the drawer to the toolbar's navigation icon; syncState aligns the icon with the
        // drawer's open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Runs before the drawer listener is set, because onNavigationItemSelected uses the
        // buttons and action bar that initActionBar assigns.
        initActionBar();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        TextView name = (TextView) navigationView.getHeaderView(0).findViewById(R.id.menu_name);
        TextView email = (TextView) navigationView.getHeaderView(0).findViewById(R.id.menu_email);
        ImageView imageUser = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView);

        // Loads the logged-in user's details and caches them in Context for other screens.
        Member user = Context.getInstance().getOdoo().getDetailsUser();
        Context.getInstance().setDetailsUser(user);

        name.setText(user.getName());
        email.setText(user.getEmail());
        imageUser.setImageBitmap(user.getImageSmall());

        // The fingerprint offer only runs on API 23 (M) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Context.getInstance().isAskFingerprintAuth()) {
                // The flag is set before the dialog shows, so the question is asked once per
                // Context lifetime whatever the answer or if it is dismissed.
                Context.getInstance().setAskFingerprintAuth(true);
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle("Fingerprint");
                dialog.setMessage("Do you want to use the fingerprint to authenticate yourself for next time");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Context.getInstance().setFingerprintAuth(true);
                        dialogInterface.dismiss();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Context.getInstance().setFingerprintAuth(false);
                        dialogInterface.dismiss();
                    }
                });

                dialog.show();
            }


        }


    }

    /**
     * Replaces the title with a custom layout, sets the drawer logo, and finds the buttons all
     * drawer screens toggle.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.action_bar_custom);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The home indicator is the logo scaled to 150x150 pixels by resizeDrawable.
        Drawable home = resizeDrawable(getResources().getDrawable(R.drawable.logo_menu));
        actionBar.setHomeAsUpIndicator(home);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The banner image lives in the action bar's custom view, so it must be looked up there
        // rather than in the activity layout.
        imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
        imageView.setImageResource(R.drawable.bandeau_home);
        // The buttons are looked up in the activity's own view tree, unlike the banner.
        modifiy = (ImageButton) findViewById(R.id.button_edit);
        // The cast requires the resource to be a bitmap drawable; a vector or shape drawable would
        // throw ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.modifier)).getBitmap();
        // Scaled to a fixed 100x100 pixels with filtering, ignoring the source aspect ratio.
        Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 100, 100, true));
        modifiy.setImageDrawable(drawable);
        create = (ImageButton) findViewById(R.id.button_create);

        Bitmap bitmap2 = ((BitmapDrawable) getResources().getDrawable(R.drawable.inscription)).getBitmap();
        Drawable drawable2 = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap2, 100, 100, true));
        create.setImageDrawable(drawable2);
        save = (Button) findViewById(R.id.button_save);
        cancel = (Button) findViewById(R.id.button_cancel);

        // Stored in Context so fragments can reach the shared action bar.
        Context.getInstance().setActionBar(actionBar);
    }

    /**
     * Forces any bitmap drawable to 150x150 pixels with filtering; a 300x200 source is stretched
     * to a square. Non-bitmap drawables fail the cast.
     */
    private Drawable resizeDrawable(Drawable image) {
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 150, 150, true);
        return new BitmapDrawable(getResources(), bitmapResized);
    }

    /**
     * Each screen item hides the action buttons, shows its banner, takes its fragment from Context
     * and records it as current so onResume restores the same screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int itemId = item.getItemId();
        fragment = null;
        switch (itemId) {
            case R.id.nav_accueil:
                modifiy.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_home);
                fragment = Context.getInstance().getHomeFragment();
                Context.getInstance().setCurrentFragmentMember(fragment);
                break;
            case R.id.nav_events:
                modifiy.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_activity);
                fragment = Context.getInstance().getEventFragment();
                Context.getInstance().setCurrentFragmentMember(fragment);
                break;
            // Logout sets the shared free flag and closes the activity, returning without a
            // fragment swap.
            case R.id.nav_logout:
                Context.getInstance().setFree(true);
                finish();
                return true;
            case R.id.nav_members:
                modifiy.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_membres);
                fragment = Context.getInstance().getMemberFragment();
                Context.getInstance().setCurrentFragmentMember(fragment);
                break;
            case R.id.nav_news:
                modifiy.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_news);
                fragment = Context.getInstance().getNewsFragment();
                Context.getInstance().setCurrentFragmentMember(fragment);
                break;
            // Profile is the only screen that shows the edit button.
            case R.id.nav_profil:
                create.setVisibility(View.GONE);
                modifiy.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_profil);
                fragment = Context.getInstance().getCardFragment();
                Context.getInstance().setCurrentFragmentMember(fragment);
                break;
            // An unknown id leaves fragment null, which falls through to the error log and a false
            // return, so the item is not shown as selected.
            default:
                break;
        }

        if (fragment != null) {
            // Adding to the back stack lets Back return to the previous screen, which
            // onBackPressed relies on to tell the root screen apart.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_member, fragment).addToBackStack(null).commit();
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
            return true;
        }

        Log.e("MemberHomeActivity", "Error in creating fragment");
        return false;
    }

    @Override
    protected void onResume() {


        super.onResume();
        // Starts the lookup fetch again on every resume, including returns from other apps.
        new AsyncTaskRunner().execute("");
        // A push received earlier overrides the current screen; models other than the three listed
        // keep the fragment already recorded.
        if (Context.getInstance().isOpenByNotif()) {
            if (Context.getInstance().getRes_model().equals("blog.post")) {
                modifiy.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_news);
                Context.getInstance().setCurrentFragmentMember(Context.getInstance().getNewsFragment());
            } else if (Context.getInstance().getRes_model().equals("res.partner")) {
                modifiy.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_membres);
                Context.getInstance().setCurrentFragmentMember(Context.getInstance().getMemberFragment());
            } else if (Context.getInstance().getRes_model().equals("event.event")) {
                modifiy.setVisibility(View.GONE);
                create.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                imageView.setImageResource(R.drawable.bandeau_activity);
                Context.getInstance().setCurrentFragmentMember(Context.getInstance().getEventFragment());
            }
        }
        try {


            // With nothing recorded yet, as on first launch, the home fragment is shown.
            if (Context.getInstance().getCurrentFragmentMember() == null) {
                fragment = Context.getInstance().getHomeFragment();
            } else {
                fragment = Context.getInstance().getCurrentFragmentMember();
            }
            if (fragment != null) {

                // No back-stack entry here, so resuming never grows the stack and Back at the root
                // still offers logout.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_member, fragment).commit();
            }
            // Sits inside the same try as the fragment swap, so an exception there also skips
            // registering the receiver.
            receiveFilter = new IntentFilter("pushNotification");
            LocalBroadcastManager.getInstance(this).registerReceiver(handler, receiveFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // Exceptions from the superclass pause are swallowed so the receiver is still unregistered
        // below.
        try {
            super.onPause();
        } catch (Exception e) {
        }
        // onResume registers it again, so a paused or finished screen takes no push.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(handler);
    }

    @Override
    protected void onStop() {
        // Any exception from the superclass stop is swallowed.
        try {
            super.onStop();
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        try {
            Log.i("DPHI_TAG", "fragment count :" + getSupportFragmentManager().getBackStackEntryCount());

            // An empty back stack means the root screen is shown, so Back asks in French whether
            // to log out; otherwise it pops the last drawer selection.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Déconnexion")
                        .setMessage("Voulez vous déconnecter ?")
                        .setCancelable(true)
                        .setPositiveButton("Oui",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Confirming finishes the activity; declining only closes
                                        // the dialog.
                                        MemberHomeActivity.this.finish();
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("Non",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                builder.create().show();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Calls eight lookup loaders of the shared remote accessor one after another off the main
     * thread; the string argument is ignored.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            Context.getInstance().getOdoo().getAllActivitySector();
            Context.getInstance().getOdoo().getUniversity();
            Context.getInstance().getOdoo().getLanguage();
            Context.getInstance().getOdoo().getHobbies();
            Context.getInstance().getOdoo().getSport();
            Context.getInstance().getOdoo().getGodFather();
            Context.getInstance().getOdoo().getNationality();
            Context.getInstance().getOdoo().getCivility();
            // The result carries no data; onPostExecute only logs it on the main thread.
            return "ok";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("DPHI_TAG", result);
        }
    }
}
