package be.galvilia.swhc_android.commons.models;

/**
 * The account that logged in, as /web/session/authenticate describes it: its Odoo user id, its
 * login and its name.
 */
public class User {

    private int oerpID = -1;
    private String login = "";
    private String firstName = "";

    public void setOerpID(int oerpID) {
        this.oerpID = oerpID;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
