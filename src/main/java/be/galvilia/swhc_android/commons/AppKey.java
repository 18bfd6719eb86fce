/*
 * Holds the shared log tag DPHI_TAG used for Logcat output.
 */
package be.galvilia.swhc_android.commons;

public class AppKey {
    public static final String DPHI_TAG = "DPHI_TAG";

    public AppKey() {
    }
}
