/*
 * Holds one member's profile as a mutable bean: identity, contact and company details,
 * parent-company figures, education, personal data, two bitmaps, several ReceiveObject lists, and
 * two display flags. Each private field has a plain getter and setter that read or replace it with
 * no validation or conversion, so callers fill an instance field by field and read it back the
 * same way. Every field starts with a placeholder value (-1 for ids, empty strings, empty lists,
 * null bitmaps, false flags), so a freshly built Member can be read without null checks on its
 * strings and lists.
 */
package be.galvilia.swhc_android.commons.models;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Member {
    /**
     * Public tag fixed to "member" and read directly rather than through a getter; News carries
     * the same field set to "news", so code holding either object can tell them apart by this
     * string.
     */
    public String typeCell = "member";
    /**
     * -1 is the unset value for id and for the other int ids below (company_id, nationality_id,
     * civil_state_id and both godfather ids); the setters accept any int unchanged, including
     * negatives.
     */
    private int id = -1;
    private String name = "";
    private String function = "";
    private String company = "";
    /**
     * company_id and the company name are separate fields and setting one never updates the other,
     * so a caller changing the company must set both.
     */
    private int company_id = -1;
    private String street = "";
    private String city = "";
    private String zip = "";
    private String country = "";
    private String phone = "";
    private String mobile = "";
    private String email = "";
    private String website = "";
    /**
     * Bitmaps default to null, unlike the string fields, so callers must check them before
     * drawing.
     */
    private Bitmap imageSmall = null;
    private Bitmap imageCompany = null;
    private String descript = "";
    /**
     * Each list field starts as its own empty ArrayList. The getter returns that live list, so
     * adding to it changes this Member. The setter stores the caller's list by reference and
     * replaces the default, and it accepts null too.
     */
    private List<ReceiveObject> universityList = new ArrayList<ReceiveObject>();
    private String otherUniversities = "";
    private String ecoleSup = "";
    private String graduations = "";
    private String other_clubs = "";
    private String parentCa = "";
    /**
     * All parent_* fields are plain strings with an empty default, and nothing here parses or
     * checks their content.
     */
    private String parent_percent_export = "";
    private String parent_nace_code = "";
    private String parent_number_employe = "";
    private String tva = "";
    private String parent_street = "";
    private String parent_city = "";
    private String parent_zip = "";
    private String other_company = "";
    private String dob = "";
    /**
     * Like company, each id/name pair here (nationality, civil state and both godfathers) is two
     * independent fields with no sync between them, so a -1 id can sit next to a non-empty name.
     */
    private int nationality_id = -1;
    private String nationality_name = "";
    private int civil_state_id = -1;
    private String civil_state_name = "";
    private String native_language = "";
    private List<ReceiveObject> other_lang = new ArrayList<ReceiveObject>();
    private List<ReceiveObject> hobbies = new ArrayList<ReceiveObject>();
    private String other_hobbies = "";
    private List<ReceiveObject> sports = new ArrayList<ReceiveObject>();
    private String other_sport = "";
    private int godfather1_id = -1;
    private String godfather1_name = "";
    private int godfather2_id = -1;
    private String godfather2_name = "";
    private List<ReceiveObject> activitySector = new ArrayList<ReceiveObject>();
    /**
     * These are Boolean wrappers rather than boolean, so setExtended(null) or setAttachImage(null)
     * is accepted, and unboxing the getter's result into a boolean then throws a
     * NullPointerException.
     */
    private Boolean isExtended = false;
    private Boolean attachImage = false;


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFunction() {
        return function;
    }

    public String getCompany() {
        return company;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * Returns the stored Bitmap reference itself, which may be null.
     */
    public Bitmap getImageSmall() {
        return imageSmall;
    }

    public Bitmap getImageCompany() {
        return imageCompany;
    }

    public String getDescript() {
        return descript;
    }

    /**
     * Returns the live list. With the default it is empty rather than null, unless
     * setUniversityList was given null.
     */
    public List<ReceiveObject> getUniversityList() {
        return universityList;
    }

    public String getOtherUniversities() {
        return otherUniversities;
    }

    public String getEcoleSup() {
        return ecoleSup;
    }

    public String getGraduations() {
        return graduations;
    }

    public String getOther_clubs() {
        return other_clubs;
    }

    public String getParentCa() {
        return parentCa;
    }

    public String getParent_percent_export() {
        return parent_percent_export;
    }

    public String getParent_nace_code() {
        return parent_nace_code;
    }

    public String getParent_number_employe() {
        return parent_number_employe;
    }

    public String getTva() {
        return tva;
    }
    public String getParent_street() { return parent_street; }

    public String getParent_city() {
        return parent_city;
    }

    public String getParent_zip() { return parent_zip; }

    public String getOther_company() {
        return other_company;
    }

    public String getDob() { return dob; }

    public int getNationality_id() {
        return nationality_id;
    }

    public String getNationality_name() {
        return nationality_name;
    }

    public int getCivil_state_id() {
        return civil_state_id;
    }

    public String getCivil_state_name() {
        return civil_state_name;
    }

    public String getNative_language() {
        return native_language;
    }

    public List<ReceiveObject> getOther_lang() {
        return other_lang;
    }

    public List<ReceiveObject> getHobbies() {
        return hobbies;
    }

    public String getOther_hobbies() {
        return other_hobbies;
    }

    public List<ReceiveObject> getSports() {
        return sports;
    }

    public String getOther_sport() {
        return other_sport;
    }

    public int getGodfather1_id() {
        return godfather1_id;
    }

    public String getGodfather1_name() {
        return godfather1_name;
    }

    public int getGodfather2_id() {
        return godfather2_id;
    }

    public String getGodfather2_name() {
        return godfather2_name;
    }

    public List<ReceiveObject> getActivitySector() {
        return activitySector;
    }

    public Boolean getExtended() {
        return isExtended;
    }

    public Boolean getAttachImage() {
        return attachImage;
    }

    /**
     * Setters assign the given value as is and run no checks, so an empty string or -1 is how a
     * field is put back to its default.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Stores the caller's Bitmap reference, so recycling that bitmap elsewhere also affects the
     * image this Member returns.
     */
    public void setImageSmall(Bitmap imageSmall) { this.imageSmall = imageSmall; }

    public void setImageCompany(Bitmap imageCompany) { this.imageCompany = imageCompany; }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    /**
     * Keeps the passed list itself, so later changes the caller makes to it show through
     * getUniversityList.
     */
    public void setUniversityList(List<ReceiveObject> universityList) {
        this.universityList = universityList;
    }

    public void setOtherUniversities(String otherUniversities) {
        this.otherUniversities = otherUniversities;
    }

    public void setEcoleSup(String ecoleSup) {
        this.ecoleSup = ecoleSup;
    }

    public void setGraduations(String graduations) {
        this.graduations = graduations;
    }

    public void setOther_clubs(String other_clubs) {
        this.other_clubs = other_clubs;
    }

    public void setParentCa(String parentCa) {
        this.parentCa = parentCa;
    }

    public void setParent_percent_export(String parent_percent_export) {
        this.parent_percent_export = parent_percent_export;
    }

    public void setParent_nace_code(String parent_nace_code) {
        this.parent_nace_code = parent_nace_code;
    }

    public void setParent_number_employe(String parent_number_employe) {
        this.parent_number_employe = parent_number_employe;
    }

    public void setTva(String tva) {
        this.tva = tva;
    }

    public void setParent_street(String parent_street) { this.parent_street = parent_street; }

    public void setParent_city(String parent_city) {
        this.parent_city = parent_city;
    }

    public void setParent_zip(String parent_zip) { this.parent_zip = parent_zip; }

    public void setOther_company(String other_company) {
        this.other_company = other_company;
    }

    public void setDob(String dob) { this.dob = dob; }

    /**
     * Only the id changes here, so call setNationality_name as well to keep the pair consistent.
     */
    public void setNationality_id(int nationality_id) {
        this.nationality_id = nationality_id;
    }

    public void setNationality_name(String nationality_name) {
        this.nationality_name = nationality_name;
    }

    public void setCivil_state_id(int civil_state_id) {
        this.civil_state_id = civil_state_id;
    }

    public void setCivil_state_name(String civil_state_name) {
        this.civil_state_name = civil_state_name;
    }

    public void setNative_language(String native_language) {
        this.native_language = native_language;
    }

    /**
     * Uses the same by-reference rule as setUniversityList: the caller's list becomes this
     * Member's list.
     */
    public void setOther_lang(List<ReceiveObject> other_lang) {
        this.other_lang = other_lang;
    }

    public void setHobbies(List<ReceiveObject> hobbies) {
        this.hobbies = hobbies;
    }

    public void setOther_hobbies(String other_hobbies) {
        this.other_hobbies = other_hobbies;
    }

    public void setSports(List<ReceiveObject> sports) {
        this.sports = sports;
    }

    public void setOther_sport(String other_sport) {
        this.other_sport = other_sport;
    }

    /**
     * godfather1 and godfather2 are independent slots, and nothing stops both from holding the
     * same id.
     */
    public void setGodfather1_id(int godfather1_id) {
        this.godfather1_id = godfather1_id;
    }

    public void setGodfather1_name(String godfather1_name) {
        this.godfather1_name = godfather1_name;
    }

    public void setGodfather2_id(int godfather2_id) {
        this.godfather2_id = godfather2_id;
    }

    public void setGodfather2_name(String godfather2_name) {
        this.godfather2_name = godfather2_name;
    }

    /**
     * Uses the same by-reference rule as the other list setters.
     */
    public void setActivitySector(List<ReceiveObject> activitySector) {
        this.activitySector = activitySector;
    }

    /**
     * Assigns the field without the this. prefix because the parameter is named extended, not
     * isExtended.
     */
    public void setExtended(Boolean extended) {
        isExtended = extended;
    }

    /**
     * Null is stored as given; see the note on the flag fields about unboxing.
     */
    public void setAttachImage(Boolean attachImage) {
        this.attachImage = attachImage;
    }
}
