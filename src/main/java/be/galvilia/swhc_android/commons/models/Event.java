/*
 * Holds one event's fields behind plain getters and setters that run no checks. Each setter stores
 * exactly what it is given, so passing null replaces the non-null default, and a list of events is
 * built by filling a fresh instance field by field. The isExtended and attachImage flags are only
 * stored here. Readers of the flags decide what they mean: as a loader-driven list row does for
 * Member, extended marks an entry whose fuller data is loaded, and attachImage marks one whose
 * picture has already been placed.
 */
package be.galvilia.swhc_android.commons.models;

import android.graphics.Bitmap;

/**
 * Data holder for one event. As in Member, every field starts non-null except the image, and -1
 * is the unset id. typeCell is "event", where Member holds "member" and News holds "news".
 * Dates are kept as the server sends them, "dd/MM/yyyy HH:mm".
 */
public class Event {

    /**
     * Public and writable, unlike every other field; a list adapter can compare it with a string
     * to choose the row type, as MembreRowAdapter does with "member".
     */
    public String typeCell = "event";

    private int id = -1;
    private String name = "";
    private String dateStart = "";
    private String dateEnd = "";
    private String adress = "";
    private String zip = "";
    private String city = "";
    private String country = "";
    private String info = "";
    /**
     * Stays null until setImage is called, so getImage may return null; the ImageUtil shaping
     * helpers give null back for a null bitmap.
     */
    private Bitmap image = null;
    /**
     * Boxed Boolean: setExtended(null) stores null, and a caller that unboxes the value, as
     * !getExtended() does, then throws NullPointerException.
     */
    private Boolean isExtended = false;
    private Boolean attachImage = false;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getAdress() {
        return adress;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getInfo() {
        return info;
    }

    public Bitmap getImage() {
        return image;
    }

    public Boolean getExtended() {
        return isExtended;
    }

    public Boolean getAttachImage() {
        return attachImage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setExtended(Boolean extended) {
        isExtended = extended;
    }

    public void setAttachImage(Boolean attachImage) {
        this.attachImage = attachImage;
    }
}
