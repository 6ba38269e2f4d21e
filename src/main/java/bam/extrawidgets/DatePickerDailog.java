package bam.extrawidgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Picks the calendar's start date: a DatePicker with Done and Cancel. The listener dismisses the
 * dialog.
 */
public class DatePickerDailog extends Dialog {

	/**
	 * The date picked by the last Done, with the time of day of the Calendar the dialog was opened
	 * with. A new Calendar each time.
	 */
	public static Calendar selected_calendar;

	public interface DatePickerListner {
		void OnDoneButton(Dialog datedialog, Calendar c);

		void OnCancelButton(Dialog datedialog);
	}

	public DatePickerDailog(Context context, final Calendar initial, final DatePickerListner listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final DatePicker picker = new DatePicker(context);
		picker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
				initial.get(Calendar.DAY_OF_MONTH));

		Button done = new Button(context);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picker.clearFocus();
				Calendar c = (Calendar) initial.clone();
				c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				selected_calendar = c;
				listener.OnDoneButton(DatePickerDailog.this, (Calendar) c.clone());
			}
		});
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnCancelButton(DatePickerDailog.this);
			}
		});

		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(picker);
		root.addView(buttons);
		setContentView(root);
	}
}
