/*
 * Drives one fingerprint authentication on API 23 and later and shows its progress on a
 * fingerprint icon and a status TextView. The caller sets mIcon, mErrorTextView and mCallback,
 * then calls startAuth, after which the system calls back into this object. Errors, help hints and
 * failed reads show a warning message that reverts to the hint after a delay. A success shows a
 * confirmation, calls mCallback.onAuthenticated, then logs in through the LoginActivity held by
 * the app's Context singleton using its stored credentials.
 */
package be.galvilia.swhc_android.commons.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.publique.LoginActivity;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private CancellationSignal cancellationSignal;
    private Context context;
    /**
     * How long an error message stays before the hint is restored; onAuthenticationFailed also
     * waits this long before calling mCallback.onError.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    /**
     * Pause that lets the success icon and text show before the login runs.
     */
    private static final long SUCCESS_DELAY_MILLIS = 500;
    /**
     * These three are public and the constructor does not set them, so all must be assigned before
     * startAuth because every callback dereferences them.
     */
    public ImageView mIcon;
    public TextView mErrorTextView;
    public Callback mCallback;

    // Constructor; the context is used to check the fingerprint permission
    public FingerprintHandler(Context mContext) {
        context = mContext;
    }

    // Starts the fingerprint authentication process
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // The signal is created before the permission check so that cancelAuth has a signal to
        // cancel even when authentication never starts.
        cancellationSignal = new CancellationSignal();

        // Without USE_FINGERPRINT granted the method returns silently and no callback fires, so
        // the view stays in its hint state.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    // Stops listening for a finger, for a login screen that goes away
    public void cancelAuth() {
        cancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        showError(errString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A failed read shows the "not recognized" text and reports mCallback.onError
        // ERROR_TIMEOUT_MILLIS later. onAuthenticationError and onAuthenticationHelp only update
        // the view.
        showError(mIcon.getResources().getString(R.string.fingerprint_not_recognized));
        mIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onError();
            }
        }, ERROR_TIMEOUT_MILLIS);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_success);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.success_color, null));
        mErrorTextView.setText(mErrorTextView.getResources().getString(R.string.fingerprint_success));

        mIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onAuthenticated();
                // mCallback.onAuthenticated runs first. Then the stored user and password are
                // copied into the login form's email and password fields and the login is started,
                // and any exception is printed and swallowed.
                try {
                    // Fully qualified because android.content.Context is imported under the short
                    // name.
                    LoginActivity activity = be.galvilia.swhc_android.commons.Context.
                            getInstance().getLoginActivity();

                    ((EditText)activity.findViewById(R.id.email)).
                            setText(be.galvilia.swhc_android.commons.Context.getInstance().getUser());
                    ((EditText)activity.findViewById(R.id.password)).
                            setText(be.galvilia.swhc_android.commons.Context.getInstance().getPassword());
                    be.galvilia.swhc_android.commons.Context.getInstance().getLoginActivity().
                            loginToMemberHomeActivity();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, SUCCESS_DELAY_MILLIS);
    }

    public interface Callback {
        void onAuthenticated();
        void onError();
    }

    private void showError(CharSequence error) {
        mIcon.setImageResource(R.drawable.ic_fingerprint_error);
        mErrorTextView.setText(error);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.warning_color, null));
        // Removing the pending reset first restarts the timeout on every new message. For example,
        // errors at 0 ms and 1000 ms give one reset at 2600 ms, instead of the first reset hiding
        // the second message at 1600 ms.
        mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
        mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * Restores the idle state: hint colour, hint text and the plain fingerprint icon.
     */
    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            mErrorTextView.setTextColor(
                    mErrorTextView.getResources().getColor(R.color.hint_color, null));
            mErrorTextView.setText(
                    mErrorTextView.getResources().getString(R.string.fingerprint_hint));
            mIcon.setImageResource(R.drawable.ic_fp_40px);
        }
    };

}
