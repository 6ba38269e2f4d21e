package bam.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bam.beans.Notification_Bean;
import bam.buildmenu.R;
import bam.fragments.DragDropCalendar_Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fired by the alarms DragDropCalendar_Fragment sets after a save (their intents carry no extras).
 * Posts one notification for each reminder due today, with the id the next Save cancels by:
 * recipe id followed by the day and month, e.g. "1234" on 07/03 gives 12340703.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		String[] dayMonth = today.split("/");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification_Bean reminder : new ArrayList<Notification_Bean>(DragDropCalendar_Fragment.reminderDate_arrayList)) {
			if (!today.equals(reminder.getCal_date()))
				continue;
			int id;
			try {
				id = Integer.parseInt(reminder.getRecipe_id() + dayMonth[0] + dayMonth[1]);
			} catch (NumberFormatException e) { // no alarm was set for such an id either
				continue;
			}
			manager.notify(id, new Notification.Builder(context)
					.setSmallIcon(R.drawable.cal_checkedgrid)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(reminder.getRecipe_name())
					.setAutoCancel(true)
					.build());
		}
	}
}
