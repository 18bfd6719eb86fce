// Stand-in for the dphiforms form library: one choice among named options; the choice is both
// the value member and the shown value.
package be.galvilia.dphiforms.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import be.galvilia.swhc_android.commons.models.ReceiveObject;

public class FormElementPickerSingle extends BaseFormElement<FormElementPickerSingle> {

    private List<ReceiveObject> optionsMember = new ArrayList<>();
    // Nothing chosen yet: an empty entry (id -1, no name).
    private ReceiveObject mValueMember = new ReceiveObject();

    public static FormElementPickerSingle createInstance() {
        return new FormElementPickerSingle();
    }

    public void setOptionsMember(List<ReceiveObject> optionsMember) {
        this.optionsMember = optionsMember;
    }

    public void setValueMember(ReceiveObject valueMember) {
        this.mValueMember = valueMember;
    }

    public ReceiveObject getmValueMember() {
        return mValueMember;
    }

    @Override
    public void pick(Context context, final Runnable changed) {
        String[] names = new String[optionsMember.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = optionsMember.get(i).getName();
        }
        new AlertDialog.Builder(context).setTitle(getTitle())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mValueMember = optionsMember.get(which);
                        setValue(mValueMember.getName());
                        changed.run();
                    }
                }).show();
    }
}
