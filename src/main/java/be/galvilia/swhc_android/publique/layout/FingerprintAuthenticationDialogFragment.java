/*
 * Shows a retained dialog with a fingerprint prompt and a Cancel button, and hooks it into the
 * shared FingerprintHandler held by the app-wide Context singleton. Each time the view is built,
 * the handler is given this dialog's icon, its status text view and the dialog itself as callback.
 * The handler then reports back through onAuthenticated, which closes the dialog, or onError,
 * which resets the stage and redraws. Both stages give the same display.
 */
package be.galvilia.swhc_android.publique.layout;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.Context;
import be.galvilia.swhc_android.commons.utils.FingerprintHandler;
import be.galvilia.swhc_android.publique.LoginActivity;

/**
 * A dialog which uses fingerprint APIs to authenticate the user.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintHandler.Callback {
    /**
     * Set in onAttach by casting the host activity, so hosting this dialog in any activity other
     * than LoginActivity throws ClassCastException.
     */
    private LoginActivity mLoginActivity;
    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED
    }
    private Button mCancelButton;
    private View mFingerprintContent;
    private View mBackupContent;
    /**
     * Starts at FINGERPRINT, and onError puts it back there before redrawing.
     */
    private Stage mStage = Stage.FINGERPRINT;

    public FingerprintAuthenticationDialogFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so mStage, across configuration changes such as rotation, while
        // onCreateView still runs again to build fresh views.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() is only non-null when the fragment is shown as a dialog, so embedding it as
        // a plain fragment would fail here.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.design_dialog_fingerprint);
        View v = inflater.inflate(R.layout.fragment_fingerprint_authentication_dialog, container, false);
        mCancelButton = (Button) v.findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mFingerprintContent = v.findViewById(R.id.fingerprint_container);

        FingerprintHandler fh=Context.getInstance().getFingerprintHandler();
        // The handler's view fields are overwritten on every view creation, so after a rotation it
        // updates the new icon and status text rather than the discarded ones.
        fh.mIcon = (ImageView) v.findViewById(R.id.fingerprint_icon);
        fh.mErrorTextView =(TextView) v.findViewById(R.id.fingerprint_status);
        fh.mCallback=this;

        // Must run after the button and container lookups above, because updateStage writes to
        // both.
        updateStage();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        mLoginActivity = (LoginActivity) getActivity();
    }

    /**
     * Updates the dialog according to the current stage.
     */
    private void updateStage() {
        // Both stages set the same button text and make the fingerprint container visible, so the
        // stage currently changes nothing on screen.
        switch (mStage) {
            case FINGERPRINT:
                mCancelButton.setText("Cancel");
                mFingerprintContent.setVisibility(View.VISIBLE);
                break;
            case NEW_FINGERPRINT_ENROLLED:
                // Intentional fall through
            default:
                mCancelButton.setText("Cancel");
                mFingerprintContent.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onAuthenticated() {
        // Callback from FingerprintHandler when fingerprint is authenticated.
        dismiss();
    }

    @Override
    public void onError() {
        mStage = Stage.FINGERPRINT;
        updateStage();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_GO is consumed by returning true, with no other effect, and every other
        // action returns false so the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            return true;
        }
        return false;
    }


}
