/*
 * Logs the Firebase instance ID token when the service is created and again whenever it is
 * refreshed. On refresh the token is also passed to sendRegistrationToServer. Any exception while
 * fetching the token is printed and reported to Firebase crash reporting instead of propagating.
 */
package be.galvilia.swhc_android;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDService";

    /**
     * The constructor only logs the current token and does not forward it to
     * sendRegistrationToServer.
     */
    public FirebaseIDService() {

        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, refreshedToken);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

    }


    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, "Refreshed token: " + refreshedToken);

            sendRegistrationToServer(refreshedToken);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

    }

    private void sendRegistrationToServer(String token) {
        // The token is not sent anywhere yet.
    }
}
