/*
 * Process-wide singleton holding the app's shared state: activities, one lazily created instance
 * of each screen fragment, two OdooConnector objects, server and database parameters, credentials,
 * fingerprint flags and the res_model and res_id target of a pushed message. Activities reach it
 * through getInstance, and fragments survive activity restarts because they live here. User,
 * password, server URL and the fingerprint flags are also kept in the default SharedPreferences:
 * setters write them with commit, and getters reload them while the in-memory value is empty or
 * false. Preference access needs setApplicationContext and, for string keys, setLoginActivity
 * first; otherwise the exception is printed and only the field is used.
 */
package be.galvilia.swhc_android.commons;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import be.galvilia.swhc_android.MainActivity;
import be.galvilia.swhc_android.R;
import be.galvilia.swhc_android.commons.connectors.OdooConnector;
import be.galvilia.swhc_android.commons.models.Member;
import be.galvilia.swhc_android.commons.models.User;
import be.galvilia.swhc_android.commons.utils.FingerprintHandler;
import be.galvilia.swhc_android.members.layout.card.CardFragment;
import be.galvilia.swhc_android.members.layout.card.ModifyFragment;
import be.galvilia.swhc_android.members.layout.card.WebViewPartner;
import be.galvilia.swhc_android.members.layout.event.EventFragment;
import be.galvilia.swhc_android.members.layout.event.WebViewFragment;
import be.galvilia.swhc_android.members.layout.home.HomeFragment;
import be.galvilia.swhc_android.members.layout.member.DetailsFromMembreFragment;
import be.galvilia.swhc_android.members.layout.member.MemberFragment;
import be.galvilia.swhc_android.publique.LoginActivity;
import be.galvilia.swhc_android.publique.layout.info.InfoFragment;
import be.galvilia.swhc_android.publique.layout.news.DetailsNewsFragment;
import be.galvilia.swhc_android.publique.layout.news.NewsFragment;

/**
 * SINGLETON
 * Objet référent à toutes les données currentes de l'application et détentrice de tout variable globale de l'application
 */
public class Context {

    // Reference statique de l'objet global
    private static final Context instance = new Context();

    /**
     * Used by every preference read and by the fingerprint writes; until setApplicationContext
     * runs, those calls fail inside their try blocks.
     */
    private android.content.Context applicationContext;

    // Les activités (contextes à part)
    private MainActivity mainActivity; //TODO pourquoi un main (= liste d'appli) ?
    /**
     * Also supplies the Resources for the login, password and URL preference keys, and the context
     * for the default preferences in setUser and setPassword.
     */
    private LoginActivity loginActivity;

    // Activité courante
    private AppCompatActivity currentActivity;

    // Les fragments de l'appli
    //  De la page d'accueil
    private NewsFragment newsFragment = null;
    /**
     * Fragment fields stay null until their getter first runs; that same instance is then returned
     * every time, so its state carries over between screens.
     */
    private MemberFragment memberFragment = null;
    private InfoFragment infoFragment = null;

    //  De la vue membre
    private CardFragment cardFragment = null;
    private EventFragment eventFragment = null;
    private HomeFragment homeFragment = null;
    private ModifyFragment modifyFragment = null;
    private WebViewFragment webViewFragment = null;
    private WebViewPartner webViewFragmentPartner = null;
    /**
     * Unlike the other fragments, this one is never created here: it stays null until
     * setDetailsNewsFragment stores one.
     */
    private DetailsNewsFragment detailsNewsFragment = null;
    private DetailsFromMembreFragment detailsFromMembreFragment = null;

    // Connexions odoo
    private OdooConnector freeOdoo = new OdooConnector(); //TODO "free" = public ?
    /**
     * Both connectors are created with the singleton and never replaced, as no setter exists for
     * them.
     */
    private OdooConnector odoo = new OdooConnector();

    // Fragment courant
    private Fragment currentFragment = null;
    /**
     * currentFragment is what MainActivity restores on resume; currentFragmentMember is a separate
     * slot with its own accessors.
     */
    private Fragment currentFragmentMember = null;

    // Etat Odoo
    private boolean isFree = true;

    // MISE A JOUR Odoo entre vue publique & vue membre
    private String res_model = "";
    /**
     * -1 together with the empty res_model means no pushed message has set a target yet;
     * MainActivity fills both from broadcast and launch extras.
     */
    private int res_id = -1;

    // Paramètres server & db
    private String url_odoo = "";
    /**
     * Nothing here assigns url_odoo_free or db_name_free, so they keep the empty string they start
     * with; db_name changes only through setDb_name.
     */
    private String db_name = "";

    // Paramètres server & db free
    private String url_odoo_free = "";
    private String db_name_free = "";

    // Login & Fingerprint
    private String user;
    private String password;
    private String urlWeb;
    /**
     * Once a fingerprint flag is true in memory it is no longer read from preferences; while
     * false, each is-call reads the stored value again.
     */
    private boolean isFingerprintAuth;
    private boolean askFingerprintAuth;
    private FingerprintHandler fingerprintHandler;
    private User currentUser;
    private Member detailsUser;
    /**
     * Set by MainActivity from push broadcasts and launch extras and read back through
     * isOpenByNotif.
     */
    private boolean openByNotif;

    private ActionBar actionBar;

    // Paramètres Membre courant
    private Member currentMember; //TODO Usage ??

    /**
     * Retourne l'unique objet de cette classe
     * Ligne de vie singleton
     * @return objet unique
     */
    public static Context getInstance() {
        // The instance is created in the static initializer, so every caller receives the same
        // object without any locking.
        return instance;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public LoginActivity getLoginActivity() {
        return loginActivity;
    }

    // Getter de l'activité en cours
    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    // Getter du fragment en cours
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public Fragment getCurrentFragmentMember() {
        return currentFragmentMember;
    }

    public NewsFragment getNewsFragment(){

        if(newsFragment == null)
            newsFragment = new NewsFragment();

        return newsFragment;
    }

    public MemberFragment getMemberFragment(){

        if(memberFragment == null)
            memberFragment = new MemberFragment();

        return memberFragment;
    }

    public InfoFragment getInfoFragment() {

        if(infoFragment == null)
            infoFragment = new InfoFragment();

        return infoFragment;
    }

    public CardFragment getCardFragment() {

        if(cardFragment == null)
            cardFragment = new CardFragment();

        return cardFragment;
    }

    public EventFragment getEventFragment() {

        if(eventFragment == null)
            eventFragment = new EventFragment();

        return eventFragment;
    }

    public HomeFragment getHomeFragment(){

        if(homeFragment == null)
            homeFragment = new HomeFragment();

        return homeFragment;
    }

    public ModifyFragment getModifyFragment() {

        if(modifyFragment == null)
            modifyFragment = new ModifyFragment();

        return modifyFragment;
    }



    public WebViewFragment getWebViewFragment() {
        if (webViewFragment == null)
            webViewFragment = new WebViewFragment();
        return webViewFragment;
    }

  public WebViewPartner getWebViewFragmentPartner() {
        if (webViewFragmentPartner == null)
            webViewFragmentPartner = new WebViewPartner();
        return webViewFragmentPartner;
    }


    public DetailsFromMembreFragment getDetailsFromMembreFragment() {

        if(detailsFromMembreFragment == null){
            detailsFromMembreFragment = new DetailsFromMembreFragment();
        }
        return detailsFromMembreFragment;
    }


    public DetailsNewsFragment getDetailsNewsFragment() {
        return detailsNewsFragment;
    }

    public boolean isFree() {
        return isFree;
    }

    public OdooConnector getFreeOdoo() {
        return freeOdoo;
    }

    public OdooConnector getOdoo() {
        return odoo;
    }

    public android.content.Context getApplicationContext() {
        return applicationContext;
    }

    public String getUrl_odoo() {

        // Reloads only when blank: starting from "", the value stored under the url_login key is
        // read, or the built-in default URL if none was saved. If loginActivity is still null,
        // getting its Resources throws, the exception is printed and "" is returned.
        if(url_odoo == null || url_odoo.trim().equals("")){ // si pas encore initialisé

            try {
                // Garder preference
                url_odoo = PreferenceManager.getDefaultSharedPreferences(Context.getInstance().getApplicationContext()).getString(
                        Context.getInstance().getLoginActivity().getResources().getString(R.string.url_login),  "https://odoo.example");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return url_odoo;
    }

    public String getDb_name() {
        return db_name;
    }

    public String getUrl_odoo_free() {
        return url_odoo_free;
    }

    public String getDb_name_free() {
        return db_name_free;
    }

    public String getUser() {

        // Same fallback as getUrl_odoo with the login_login key and an empty default, so a user
        // who never saved a login gets "" and the preference is read again on each call.
        if(user == null || user.trim().equals(""))
        {
            try {
                // On garde sa préférence
                user =  PreferenceManager.getDefaultSharedPreferences(Context.getInstance().getApplicationContext()).getString(Context.getInstance().getLoginActivity().getResources().getString(R.string.login_login), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return user;
    }

    public String getPassword() {

        // Mirrors getUser, using the password_login key.
        if(password == null || password.trim().equals(""))
        {
            try {
                // On garde son mot de passe
                password =  PreferenceManager.getDefaultSharedPreferences(Context.getInstance().getApplicationContext()).getString(Context.getInstance().getLoginActivity().getResources().getString(R.string.password_login), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return password;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    // L'activation de l'authentification par empreinte digitale
    public boolean isFingerprintAuth() {

        if(!isFingerprintAuth)
        {
            // On garde sa préférence
            try {
                // Reads the "activate" key, the same one setFingerprintAuth writes.
                isFingerprintAuth = PreferenceManager
                        .getDefaultSharedPreferences(Context.getInstance().getApplicationContext())
                        .getBoolean("activate", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isFingerprintAuth;
    }

    public boolean isAskFingerprintAuth() {

        if(!askFingerprintAuth){
            // On garde sa préférence
            try {
                // Reads the "activateFinger" key, separate from "activate" and written by
                // setAskFingerprintAuth.
                askFingerprintAuth = PreferenceManager
                        .getDefaultSharedPreferences(Context.getInstance().getApplicationContext())
                        .getBoolean("activateFinger", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return askFingerprintAuth;
    }

    public FingerprintHandler getFingerprintHandler() {
        return fingerprintHandler;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public Member getDetailsUser() {
        return detailsUser;
    }

    public boolean isOpenByNotif() {
        return openByNotif;
    }

    public String getRes_model() {
        return res_model;
    }

    public int getRes_id() {
        return res_id;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public Member getCurrentMember() {
        return currentMember;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setLoginActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void setCurrentActivity(AppCompatActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * MainActivity calls this before each fragment replace, so onResume after the activity is
     * recreated reopens the same screen.
     */
    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void setCurrentFragmentMember(Fragment currentFragmentMember) {
        this.currentFragmentMember = currentFragmentMember;
    }

    public void setDetailsNewsFragment(DetailsNewsFragment detailsNewsFragment) {
        this.detailsNewsFragment = detailsNewsFragment;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setApplicationContext(android.content.Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setUrl_odoo(String url_odoo) {
        this.url_odoo = url_odoo;
    }

    public void setDb_name(String db_name) {
        this.db_name = db_name;
    }

    public void setUser(String user) {
        this.user = user;

        // The field is set before the write, so if saving fails, for example with loginActivity
        // still null, the value holds for this process only; commit writes synchronously.
        try {
            // On sauvegarde l'utilisateur en préférence
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Context.getInstance().getLoginActivity()).edit();
            editor.putString(Context.getInstance().getLoginActivity().getResources().getString(R.string.login_login), this.user);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setPassword(String password) {
        this.password = password;

        try {
            // On sauvegarde le mot de passe en préférence
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Context.getInstance().getLoginActivity()).edit();
            editor.putString(Context.getInstance().getLoginActivity().getResources().getString(R.string.password_login), this.password);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUrlWeb(String urlWeb) {
        this.urlWeb = urlWeb;
    }

    public void setFingerprintAuth(boolean fingerprintAuth) {
        isFingerprintAuth = fingerprintAuth;

        // Uses applicationContext rather than loginActivity, so it can save before any login
        // screen has been registered.
        try {
            // On sauvegarde sa préférence
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(Context.getInstance().getApplicationContext()).edit();
            editor.putBoolean("activate", this.isFingerprintAuth);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAskFingerprintAuth(boolean askFingerprintAuth) {
        this.askFingerprintAuth = askFingerprintAuth;

        try {
            // On sauvegarde sa préférence
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(Context.getInstance().getApplicationContext()).edit();
            editor.putBoolean("activateFinger", this.askFingerprintAuth);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFingerprintHandler(FingerprintHandler fingerprintHandler) {
        this.fingerprintHandler = fingerprintHandler;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public void setDetailsUser(Member detailsUser) {
        this.detailsUser = detailsUser;
    }

    public void setOpenByNotif(boolean openByNotif) {
        this.openByNotif = openByNotif;
    }

    public void setRes_model(String res_model) {
        this.res_model = res_model;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setCurrentMember(Member currentMember) {
        this.currentMember = currentMember;
    }
}
