/*
 * Hosts the public screen: a bottom navigation bar switches between the shared info and news
 * fragments held by the Context singleton, and the action-bar home button opens the server and
 * database configuration fragment. Push messages that arrive while the activity is in front come
 * as local "pushNotification" broadcasts. Their res_model and res_id are copied into Context and
 * shown as a system notification that opens LoginActivity. The activity finishes itself in
 * onPause, so each onResume rebuilds its action bar, listener and receiver and reopens the
 * fragment Context recorded as current.
 */
package be.galvilia.swhc_android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import be.galvilia.swhc_android.commons.AppKey;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.publique.LoginActivity;
import be.galvilia.swhc_android.publique.layout.config.ConfigServerAndDbFragment;

public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_RECORD_CAMERA_PERMISSION = 100;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;

    private TextView mTextMessage;
    private BottomNavigationView navigation;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener;

    private IntentFilter receiveFilter;
    private ImageView imageView;
    private ActionBar actionBar;
    private Fragment fragment = null;

    /**
     * Active only between the register in onResume and the unregister in onPause; it reads extras
     * res_model (string), res_id (int) and body (string), and throws a NullPointerException if the
     * broadcast carries no extras at all.
     */
    private BroadcastReceiver handler = new BroadcastReceiver() {

        @Override
        public void onReceive(android.content.Context context, Intent intent) {

            // Stored in Context before the notification is built, so code reading Context later
            // knows which record (res_model, res_id) the message concerns.
            Context.getInstance().setOpenByNotif(true);
            Context.getInstance().setRes_model(intent.getExtras().getString("res_model"));
            Context.getInstance().setRes_id(intent.getExtras().getInt("res_id"));

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainActivity.this);

            // Sets an ID for the notification, so it can be updated
            int notifyID = 0;
            // The builder keeps only the last setDefaults value, so this DEFAULT_SOUND is replaced
            // by DEFAULT_ALL further down.
            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);

            mBuilder.setStyle(new NotificationCompat.InboxStyle());


            // Tapping opens LoginActivity; CLEAR_TOP drops activities above an existing
            // LoginActivity in the task, and request code 0 with FLAG_UPDATE_CURRENT reuses a
            // single PendingIntent across messages.
            Intent intentGoal = new Intent(MainActivity.this, LoginActivity.class);
            intentGoal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(MainActivity.this, 0, intentGoal, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);


            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The content title is the body extra from the broadcast; high priority with all
            // defaults gives sound, vibration and lights.
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.mipmap.ic_launcher))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setContentTitle(intent.getExtras().getString("body"));


            NotificationManager mNotifyMgr = (NotificationManager) MainActivity.this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            // Posting under the fixed notifyID 0 replaces any earlier notification from this
            // receiver instead of adding another.
            mNotifyMgr.notify(notifyID, mBuilder.build());

        }
    };


    /**
     * Registers this activity as Context's current activity on every creation, which recurs after
     * each finish in onPause.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Context.getInstance().setCurrentActivity(this);

        mTextMessage = (TextView) findViewById(R.id.message);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Passing null disables tinting, so the menu icons are drawn in their own colors instead
        // of the selection tint.
        navigation.setItemIconTintList(null);
    }

    /**
     * Customize and retrieve back button of action bar
     * */
    private void initActionBar(){
        // Replaces the title with the action_bar_custom layout, whose bandeau image the navigation
        // listener swaps; the logo, scaled to 150 by 150 pixels, becomes the home-as-up button
        // that onOptionsItemSelected handles as android.R.id.home.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.action_bar_custom);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo_menu)).getBitmap();
        Drawable settingsDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(icon,150,150,true));
        actionBar.setHomeAsUpIndicator(settingsDrawable);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Everything here is redone on each resume because onPause finishes the activity;
     * initActionBar must run before the listener fires, since the info and news cases read the
     * action bar's custom view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initActionBar();

        mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Reset so that an item id matching no case reaches the error branch and returns
                // false, leaving that item unselected.
                fragment = null;
                switch (item.getItemId()) {
                    // The login item swaps no fragment: it starts LoginActivity, marks the info
                    // fragment current for the next onResume here, finishes, and returns before
                    // the fragment transaction.
                    case R.id.navigation_login:
                        Intent playIntent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(playIntent);

                        // Donner l'infoFragment
                        Fragment infoFragment = Context.getInstance().getInfoFragment();
                        Context.getInstance().setCurrentFragment(infoFragment);

                        finish();
                        return true;
                    case R.id.navigation_info:
                        // Each public tab sets its own banner image and reuses the single fragment
                        // instance cached in Context.
                        imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                        imageView.setImageResource(R.drawable.bandeau_titre);
                        fragment = Context.getInstance().getInfoFragment();
                        Context.getInstance().setCurrentFragment(fragment);
                        break;
                    case R.id.navigation_news:
                        imageView = (ImageView) actionBar.getCustomView().findViewById(R.id.bandeau);
                        imageView.setImageResource(R.drawable.bandeau_news);
                        fragment = Context.getInstance().getNewsFragment();
                        Context.getInstance().setCurrentFragment(fragment);
                        break;
                }

                if (fragment != null) {
                    // Added to the back stack so the back key returns to the previously shown tab.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_main, fragment).addToBackStack(null).commit();
                } else {
                    Log.e("MainActivity", "Error in creating fragment");
                    return false;
                }

                return true;
            }
        };

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        // On tente d'ouvrir l'info ou last fragment
        if (Context.getInstance().getCurrentFragment() == null)
        {
            // Falls back to the info fragment when nothing has been opened yet, otherwise restores
            // the last fragment recorded in Context; this first replace is not put on the back
            // stack.
            fragment = Context.getInstance().getInfoFragment();
        } else {
            fragment = Context.getInstance().getCurrentFragment();
        }

        if (fragment != null) {
            Context.getInstance().setCurrentFragment(fragment);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_main, fragment).commit();
        }

        // Define a filter to handle push notification message when app is running
        receiveFilter = new IntentFilter("pushNotification");
        // Paired with the unregister in onPause, which uses the same handler instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(handler, receiveFilter);


        // Reception notification si app fermée
        if (getIntent().getExtras() != null) {

            // Launch extras carry res_id as a string, unlike the int in the broadcast, so it is
            // parsed; a non-numeric value makes Integer.parseInt throw NumberFormatException.
            Log.i(AppKey.DPHI_TAG, getIntent().getExtras().toString());

            if (getIntent().getExtras().getString("res_id") != null) {


                int res_id = Integer.parseInt(getIntent().getExtras().getString("res_id"));

                Context.getInstance().setRes_model(getIntent().getExtras().getString("res_model"));
                Context.getInstance().setRes_id(res_id);
                // res_notif defaults to true, so a launch with res_id but without res_notif
                // redirects to LoginActivity with the info fragment marked current; only an
                // explicit false keeps the user here.
                Context.getInstance().setOpenByNotif(getIntent().getBooleanExtra("res_notif", true));

                if (Context.getInstance().isOpenByNotif()) {

                    startActivity(new Intent(this, LoginActivity.class));
                    Context.getInstance().setCurrentFragment(Context.getInstance().getInfoFragment());
                    this.finish();
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means this activity never stays in the background; any state that
        // must outlast it is kept in Context.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(handler);
        MainActivity.this.finish();
    }

    /**
     * Go to parameters tab of database
     * @return true or false
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button builds a fresh ConfigServerAndDbFragment each time instead of a cached
        // one and names its back-stack entry config; other items get the default handling.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            fragment = new ConfigServerAndDbFragment();
            if (fragment != null) {
                Context.getInstance().setCurrentFragment(fragment);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_main, fragment).addToBackStack("config").commit();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
