package be.galvilia.swhc_android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.members.layout.MemberHomeActivity;
import be.galvilia.swhc_android.publique.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void goodLoginReachesTheMemberHomeWithThePushKeySent() {
        MemberHomeActivity home = memberHome();
        assertEquals("Anne Dupont", ((TextView) home.findViewById(R.id.menu_name)).getText().toString());
        assertFalse(Context.getInstance().isFree());
        // pushKey runs only after both odooAuth and checkUser succeed; the server log must hold
        // the pair of the member's login and this device's Firebase token.
        assertTrue(server.log.contains("push_key " + OdooStandIn.MEMBER + " " + FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void wrongPasswordShowsAnErrorAndStays() {
        LoginActivity login = openLogin();
        // null means LoginActivity started nothing. odooAuth gave an empty result, so the error is
        // set on the password field and the method returns before setFree(false).
        assertNull(signIn(login, OdooStandIn.MEMBER, "wrong"));
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        assertTrue(Context.getInstance().isFree());
    }

    @Test
    public void inactiveMemberIsDeniedAndStays() {
        LoginActivity login = openLogin();
        // Authentication succeeds here, but checkUser returns false, so pushKey, setFree(false)
        // and the member area are all skipped.
        assertNull(signIn(login, OdooStandIn.INACTIVE, OdooStandIn.PASSWORD));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Denied", shadowOf(dialog).getMessage().toString());
        assertTrue(Context.getInstance().isFree());
    }

    @Test
    public void fingerprintChosenOnceThenLogsInWithTheStoredCredentials() throws Exception {
        // After the first login, the member area asks whether to use the fingerprint; its positive
        // button records that choice, which survives the fresh Context below.
        memberHome();
        android.support.v7.app.AlertDialog question = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Next start of the app: Context is new, the preferences remain.
        freshContext();
        // LoginActivity shows the dialog only when the manager reports hardware and at least one
        // enrolled finger, so both are set, and the permission is granted, before the login screen
        // opens.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        LoginActivity login = openLogin();
        assertNotNull(login.getFragmentManager().findFragmentByTag("fingerprint"));

        // A recognised finger makes FingerprintHandler fill the form with the remembered e-mail
        // and sign in, so the member area starts without anyone typing.
        fingerprints.authenticationSucceeds();
        idle();
        assertEquals(OdooStandIn.MEMBER, ((EditText) login.findViewById(R.id.email)).getText().toString());
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MemberHomeActivity.class.getName(), started.getComponent().getClassName());
    }
}
