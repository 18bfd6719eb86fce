/*
 * Holds one news item as a mutable bean: title, texts, author, a publication date kept as a
 * string, a resource reference (res_model, res_id, res_model_obj), the blog it belongs to, an
 * optional image and two display flags. Getters and setters read and replace the fields directly
 * with no checks.
 */
package be.galvilia.swhc_android.commons.models;

import android.graphics.Bitmap;

public class News {
    /**
     * Public tag fixed to "news", the counterpart of Member's "member" tag.
     */
    public String typeCell = "news";
    /**
     * id defaults to 0 while res_id and blog_id default to -1, so an unset News id is 0 rather
     * than -1 as in Member.
     */
    private int id = 0;
    private String title = "";
    private String subtitle = "";
    private String author = "";
    /**
     * The date is kept as the raw string given to the setter, and nothing here parses or formats
     * it.
     */
    private String published_date = "";
    private String description = "";
    private String content = "";
    /**
     * res_model and res_id use the same key names as the extras carried by push messages in
     * MyFirebaseMessagingService. Here they are only stored, and res_id stays -1 until it is set.
     */
    private String res_model = "";
    private int res_id = -1;
    private String res_model_obj = "";
    private int blog_id = -1;
    private String blog_name = "";

    /**
     * Null until setImage is called, and the getter returns the stored reference.
     */
    private Bitmap image = null;

    /**
     * These are Boolean wrappers, so setting null is accepted and unboxing the getter's result
     * then throws.
     */
    private Boolean isExtended = false;
    private Boolean attachImage = false;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublished_date() {
        return published_date;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getRes_model() {
        return res_model;
    }

    public int getRes_id() {
        return res_id;
    }

    public String getRes_model_obj() {
        return res_model_obj;
    }

    public int getBlog_id() {
        return blog_id;
    }

    public String getBlog_name() {
        return blog_name;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPublished_date(String published_date) {
        this.published_date = published_date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRes_model(String res_model) {
        this.res_model = res_model;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public void setRes_model_obj(String res_model_obj) {
        this.res_model_obj = res_model_obj;
    }

    public void setBlog_id(int blog_id) {
        this.blog_id = blog_id;
    }

    public void setBlog_name(String blog_name) {
        this.blog_name = blog_name;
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
