// Stand-in for the dphiforms form library: one row of a form, a title and a text value.
// setTitle returns the element's own type, so that createInstance().setTitle(..) keeps it.
package be.galvilia.dphiforms.model;

import android.content.Context;

public abstract class BaseFormElement<T extends BaseFormElement<T>> {

    private String title = "";
    private String value = "";

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The keyboard (android.text.InputType) of a row typed into; 0 for a row that is not. */
    public int getInputType() {
        return 0;
    }

    /** What a tap on the row does: pickers offer their choices, then call changed. */
    public void pick(Context context, Runnable changed) {
    }
}
