/*
 * Checks how a push message leads the app to a record: the messaging service is fed a message
 * naming a model and a record id, and the tests watch what Context records, which notification is
 * posted and which screen later shows the record. Three paths are covered: the member area in
 * front, the member area paused, and the app in the background, where tapping the notification
 * goes through MainActivity and then login. A push for an event is opened by the events section
 * and not by news or members. The token service's log line is checked as well.
 */
package be.galvilia.swhc_android;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.utils.MyFirebaseMessagingService;
import be.galvilia.swhc_android.members.layout.MemberHomeActivity;
import be.galvilia.swhc_android.members.layout.member.ListMembreFragment;
import be.galvilia.swhc_android.publique.LoginActivity;
import be.galvilia.swhc_android.publique.layout.news.ListNewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /**
     * Builds a fresh messaging service and hands it a message whose data carry the model and the
     * record id; idle() then runs whatever the service queued.
     */
    private static void push(String model, String id) {
        Map<String, String> data = new HashMap<>();
        data.put("res_model", model);
        data.put("res_id", id);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, "Nouvelle activité", "Tournoi de golf"));
        idle();
    }

    /**
     * Gives the first notification held by the NotificationManager shadow; callers expect at least
     * one to have been posted, else get(0) throws.
     */
    private static Notification posted() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * Reads the title from the event detail views of the fragment in the events frame.
     */
    private static String eventShown(MemberHomeActivity home) {
        View details = home.getSupportFragmentManager().findFragmentById(R.id.frame_layout_event).getView();
        return ((TextView) details.findViewById(R.id.event_title_detail)).getText().toString();
    }

    @Test
    public void pushInFrontMarksContextAndTheMemberAreaOpensTheItem() {
        ActivityController<MemberHomeActivity> controller = Robolectric.buildActivity(MemberHomeActivity.class,
                signIn(openLogin(), OdooStandIn.MEMBER, OdooStandIn.PASSWORD)).setup();
        idle();
        // News opened first leaves its list in the activity's fragments; no news has id 15.
        openSection(controller.get(), R.id.nav_news);
        openSection(controller.get(), R.id.nav_accueil);
        // The record id goes out as the string "15" and must come back from Context as the number
        // 15.
        push("event.event", "15");
        assertTrue(Context.getInstance().isOpenByNotif());
        assertEquals(15, Context.getInstance().getRes_id());
        assertEquals("Tournoi de golf", posted().extras.getString(Notification.EXTRA_TITLE));

        // Pausing and resuming makes the activity act on the flag the push set, so the events
        // frame ends up showing event 15.
        controller.pause().resume();
        idle();
        assertEquals("Randonnée en Ardenne", eventShown(controller.get()));

        // Paused, the member area posts nothing of its own for a push.
        controller.pause();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.cancelAll();
        push("event.event", "3");
        // Every notification left after cancelAll is checked; none may open MemberHomeActivity,
        // and an empty list passes.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            assertNotEquals(MemberHomeActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void aPushForAnEventIsOpenedByTheEventsAloneNotByTheNewsOrMembers() {
        MemberHomeActivity home = memberHome();
        // After an event push, news and members must still show their plain lists; only the events
        // section turns the pushed id 3 into its detail screen.
        push("event.event", "3");
        openSection(home, R.id.nav_news);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout_news) instanceof ListNewsFragment);
        openSection(home, R.id.nav_members);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout_member) instanceof ListMembreFragment);
        openSection(home, R.id.nav_events);
        assertEquals("Tournoi de golf", eventShown(home));
    }

    @Test
    public void refreshedTokenIsLogged() {
        // The logged line must match the current token exactly, under the FirebaseIDService tag.
        Robolectric.buildService(FirebaseIDService.class).create().get().onTokenRefresh();
        String expected = "Refreshed token: " + FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("FirebaseIDService").stream().anyMatch(log -> log.msg.equals(expected)));
    }

    @Test
    public void pushInBackgroundOpensTheItemAfterLogin() throws Exception {
        ActivityManager activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        // Reporting the app's own process as cached tells the service the app is in the
        // background, so it posts a notification whose tap intent is read next.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        app.pkgList = new String[] {RuntimeEnvironment.getApplication().getPackageName()};
        shadowOf(activityManager).setProcesses(Collections.singletonList(app));
        push("event.event", "3");
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        idle();
        // Launched from the tap, MainActivity finishes at once and starts LoginActivity instead of
        // showing itself.
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // The pushed record survives the login: once the member is signed in, the member area
        // opens event 3 by itself.
        MemberHomeActivity home = Robolectric.buildActivity(MemberHomeActivity.class,
                signIn(login, OdooStandIn.MEMBER, OdooStandIn.PASSWORD)).setup().get();
        idle();
        assertEquals("Tournoi de golf", eventShown(home));
    }
}
