// Stand-in for the dphiforms form library: a date chosen in a date picker, shown in the given
// format.
package be.galvilia.dphiforms.model;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormElementPickerDate extends BaseFormElement<FormElementPickerDate> {

    private String dateFormat = "dd/MM/yyyy";

    public static FormElementPickerDate createInstance() {
        return new FormElementPickerDate();
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public void pick(Context context, final Runnable changed) {
        final SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(getValue()));
        } catch (ParseException e) {
            // No date yet: the picker opens on today.
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                setValue(format.format(calendar.getTime()));
                changed.run();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
