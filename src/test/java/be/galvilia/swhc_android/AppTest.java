package be.galvilia.swhc_android;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.common.util.concurrent.MoreExecutors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.members.layout.MemberHomeActivity;
import be.galvilia.swhc_android.publique.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a stand-in server for the test class, and for each test a Context as the app
 * finds it on a fresh start (it is a static singleton), pointed at that server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static OdooStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OdooStandIn();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshContext() throws Exception {
        Context fresh = new Context();
        for (Field field : Context.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(Context.getInstance(), field.get(fresh));
            }
        }
        Context.getInstance().setUrl_odoo(server.url);
        Context.getInstance().setDb_name("club");
        // AsyncTasks run at once; their results reach the main looper, as on a device.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    protected static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** From the launcher, the login tab: the LoginActivity it starts. */
    protected static LoginActivity openLogin() {
        MainActivity main = startApp();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_login);
        idle();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return login;
    }

    /** Types the credentials and signs in; returns what the login started, or null. */
    protected static Intent signIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** The member logged in from the launcher: the member area as it starts. */
    protected static MemberHomeActivity memberHome() {
        Intent home = signIn(openLogin(), OdooStandIn.MEMBER, OdooStandIn.PASSWORD);
        MemberHomeActivity activity = Robolectric.buildActivity(MemberHomeActivity.class, home).setup().get();
        idle();
        return activity;
    }

    /** Picks a section in the member area's drawer. */
    protected static void openSection(MemberHomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Lays a list out as the screen would, tall enough to show the given number of rows. */
    protected static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        idle();
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list, 800);
        layout(list, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
