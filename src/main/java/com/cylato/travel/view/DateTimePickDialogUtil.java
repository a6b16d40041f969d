/*
 * Opens a DatePickerDialog seeded from an EditText's text and writes the picked date back into
 * that EditText in the shared format.
 */
package com.cylato.travel.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框：从输入框已有日期（或今天）开始，选定后按 yyyy年MM月dd日 写回输入框
 */
public class DateTimePickDialogUtil {
    private Activity activity;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public DatePickerDialog dateTimePicKDialog(final EditText inputDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Text that does not parse, including an empty field, leaves the calendar at the
            // current date.
            calendar.setTime(format.parse(inputDate.getText().toString()));
        } catch (ParseException e) {
            // 输入框为空时从今天开始
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so they are passed in
                // unchanged. Only the date part is formatted, so the time of day on picked is
                // irrelevant.
                picked.set(year, month, dayOfMonth);
                inputDate.setText(format.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        // The dialog has already been shown when it is returned.
        return dialog;
    }
}
