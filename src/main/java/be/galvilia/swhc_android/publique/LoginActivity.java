package be.galvilia.swhc_android.publique;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Properties;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.AssetsPropertyReader;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.utils.FingerprintHandler;
import be.galvilia.swhc_android.members.layout.MemberHomeActivity;
import be.galvilia.swhc_android.publique.layout.FingerprintAuthenticationDialogFragment;

/**
 * Member login: e-mail and password, or the fingerprint once the member has chosen it. It
 * registers itself in Context, whose preferences (remembered user, password, fingerprint choice)
 * are read and written through it.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText email;
    private EditText password;
    private FingerprintHandler fingerprintHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Context.getInstance().setLoginActivity(this);
        Context.getInstance().setCurrentActivity(this);
        Context.getInstance().setApplicationContext(getApplicationContext());

        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        Button signIn = (Button) findViewById(R.id.sign_in_button);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginToMemberHomeActivity();
            }
        });

        // FingerprintManager exists from API 23 (M). FingerprintHandler fills the form with the
        // remembered credentials and logs in once a finger is recognised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Context.getInstance().isFingerprintAuth()) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints()) {
                fingerprintHandler = new FingerprintHandler(this);
                Context.getInstance().setFingerprintHandler(fingerprintHandler);
                new FingerprintAuthenticationDialogFragment().show(getFragmentManager(), "fingerprint");
                fingerprintHandler.startAuth(fingerprintManager, null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the member area, this is the current activity again.
        Context.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sensor stops listening with the screen that asked for the finger.
        if (fingerprintHandler != null) {
            fingerprintHandler.cancelAuth();
        }
    }

    /**
     * Logs in with the form's e-mail and password, then opens the member area. A refused login
     * shows an error on the form; an inactive member gets checkUser's Permission Denied dialog.
     */
    public void loginToMemberHomeActivity() {
        Context.getInstance().setUser(email.getText().toString());
        Context.getInstance().setPassword(password.getText().toString());
        // Same keys as freeOdooAuth: with no database chosen yet, ServerInfo.properties gives the
        // server and the database.
        if (Context.getInstance().getDb_name().equals("")) {
            Properties properties = new AssetsPropertyReader(this).getProperties("ServerInfo.properties");
            Context.getInstance().setDb_name(properties.getProperty("DATABASE_NAME"));
            Context.getInstance().setUrl_odoo(properties.getProperty("URL_SEVER"));
        }

        if (Context.getInstance().getOdoo().odooAuth().equals("")) {
            password.setError("E-mail ou mot de passe incorrect");
            return;
        }
        if (!Context.getInstance().getOdoo().checkUser()) {
            return;
        }
        Context.getInstance().getOdoo().pushKey();
        Context.getInstance().setFree(false);
        startActivity(new Intent(this, MemberHomeActivity.class));
    }
}
