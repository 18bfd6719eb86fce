// Stand-in for the dphiforms form library: told when a row's value changes.
package be.galvilia.dphiforms.listener;

import be.galvilia.dphiforms.model.BaseFormElement;

public interface OnFormElementValueChangedListener {
    void onValueChanged(BaseFormElement changedElement);
}
