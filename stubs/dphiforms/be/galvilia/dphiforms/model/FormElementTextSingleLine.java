// Stand-in for the dphiforms form library: a field for a single line of text.
package be.galvilia.dphiforms.model;

import android.text.InputType;

public class FormElementTextSingleLine extends BaseFormElement<FormElementTextSingleLine> {

    public static FormElementTextSingleLine createInstance() {
        return new FormElementTextSingleLine();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
