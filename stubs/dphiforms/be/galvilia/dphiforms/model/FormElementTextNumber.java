// Stand-in for the dphiforms form library: a field for a number.
package be.galvilia.dphiforms.model;

import android.text.InputType;

public class FormElementTextNumber extends BaseFormElement<FormElementTextNumber> {

    public static FormElementTextNumber createInstance() {
        return new FormElementTextNumber();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
