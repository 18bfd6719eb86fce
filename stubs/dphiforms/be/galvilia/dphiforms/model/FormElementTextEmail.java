// Stand-in for the dphiforms form library: a field for an e-mail address.
package be.galvilia.dphiforms.model;

import android.text.InputType;

public class FormElementTextEmail extends BaseFormElement<FormElementTextEmail> {

    public static FormElementTextEmail createInstance() {
        return new FormElementTextEmail();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }
}
