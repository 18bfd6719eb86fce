// Stand-in for the dphiforms form library: a field for several lines of text.
package be.galvilia.dphiforms.model;

import android.text.InputType;

public class FormElementTextMultiLine extends BaseFormElement<FormElementTextMultiLine> {

    public static FormElementTextMultiLine createInstance() {
        return new FormElementTextMultiLine();
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    }
}
