package be.galvilia.swhc_android.commons.models;

/**
 * One entry of a reference list sent by the server ({id, name}): a university, a sector, a
 * language, a hobby, a sport, a nationality, a civil state or a member as godfather.
 * -1 is the unset id, as in Member.
 */
public class ReceiveObject {

    private int id = -1;
    private String name = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
