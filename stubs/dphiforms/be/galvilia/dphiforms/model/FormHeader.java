// Stand-in for the dphiforms form library: a section title.
package be.galvilia.dphiforms.model;

public class FormHeader extends BaseFormElement<FormHeader> {

    public static FormHeader createInstance(String title) {
        return new FormHeader().setTitle(title);
    }
}
