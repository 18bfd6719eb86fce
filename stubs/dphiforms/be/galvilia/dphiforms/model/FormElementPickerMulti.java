// Stand-in for the dphiforms form library: several choices among options, ticked by id; the
// shown value is the chosen names joined with ", ".
package be.galvilia.dphiforms.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import be.galvilia.swhc_android.commons.models.ReceiveObject;

public class FormElementPickerMulti extends BaseFormElement<FormElementPickerMulti> {

    private List<ReceiveObject> optionsObject = new ArrayList<>();
    private List<ReceiveObject> optionsObjectSelected = new ArrayList<>();

    public static FormElementPickerMulti createInstance() {
        return new FormElementPickerMulti();
    }

    public void setOptionsObject(List<ReceiveObject> optionsObject) {
        this.optionsObject = optionsObject;
    }

    public void setOptionsObjectSelected(List<ReceiveObject> optionsObjectSelected) {
        this.optionsObjectSelected = optionsObjectSelected;
    }

    public List<ReceiveObject> getOptionsObjectSelected() {
        return optionsObjectSelected;
    }

    @Override
    public void pick(Context context, final Runnable changed) {
        String[] names = new String[optionsObject.size()];
        final boolean[] checked = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = optionsObject.get(i).getName();
            for (ReceiveObject selected : optionsObjectSelected) {
                checked[i] |= selected.getId() == optionsObject.get(i).getId();
            }
        }
        new AlertDialog.Builder(context).setTitle(getTitle())
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<ReceiveObject> selected = new ArrayList<>();
                        List<String> selectedNames = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                selected.add(optionsObject.get(i));
                                selectedNames.add(optionsObject.get(i).getName());
                            }
                        }
                        optionsObjectSelected = selected;
                        setValue(TextUtils.join(", ", selectedNames));
                        changed.run();
                    }
                }).show();
    }
}
