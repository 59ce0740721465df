package zaltenex.com.mobileclass.widget;

import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.TimePicker;

import zaltenex.com.mobileclass.activity.SetupActivity;
import zaltenex.com.mobileclass.storage.PrefStore;

/**
 * 24-hour picker for the daily study reminder. It opens at the saved time ("hour:minute", else
 * 8:00) and hands the chosen time to SetupActivity, which saves it and sets the alarm.
 */
public class SetSchoolRemindTimeDialog extends TimePickerDialog {

    public SetSchoolRemindTimeDialog(final SetupActivity activity) {
        super(activity, new OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                activity.onRemindTimeSet(hourOfDay, minute);
            }
        }, getSavedTime()[0], getSavedTime()[1], true);
    }

    private static int[] getSavedTime() {
        String time = PrefStore.getInstance().getPrivateSchoolRemindTime();
        String[] parts = TextUtils.isEmpty(time) ? new String[0] : time.split(":");
        if (parts.length == 2) {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        }
        return new int[]{8, 0};
    }
}
