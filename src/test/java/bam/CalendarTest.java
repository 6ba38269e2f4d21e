package bam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import bam.buildmenu.R;
import bam.fragments.DragDropCalendar_Fragment;

/** Jobs 23-28: the drag-and-drop calendar, its save and reminders, and cell info. */
@Config(qualifiers = "w480dp-h800dp")
public class CalendarTest extends AppTestBase {

	private static final int BM = R.id.buildingmenu_container;

	/** Dashboard > My Menus > the seeded menu's date: the Build Menu screen. */
	private FragmentActivity buildMenu() {
		storeCredentials();
		click(start(), R.id.mymenu_button);
		FragmentActivity a = next();
		ListView list = (ListView) a.findViewById(R.id.mymenu_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		assertTrue(list.getChildAt(0).findViewById(R.id.menudate).performClick());
		idle();
		return a;
	}

	/** Manage Calendar with nothing saved: picks the day in the date picker and presses Done. */
	private FragmentActivity calendar(Calendar day) {
		FragmentActivity a = buildMenu();
		click(a, R.id.managecalender);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		View root = d.getWindow().getDecorView();
		List<View> all = new ArrayList<View>();
		collect(root, all);
		Button done = null;
		for (View v : all) {
			if (v instanceof DatePicker)
				((DatePicker) v).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			if (v instanceof Button && "Done".equals(((Button) v).getText().toString()))
				done = (Button) v;
		}
		assertTrue(done.performClick());
		idle();
		return a;
	}

	private static void collect(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void explore() {
		FragmentActivity a = calendar(Calendar.getInstance());
		System.out.println("FRAG " + current(a, BM));
		View layer = a.findViewById(R.id.drag_layer);
		GridView grid = (GridView) a.findViewById(R.id.calendergrid);
		System.out.println("LAYER " + layer.getWidth() + "x" + layer.getHeight() + " grid children " + grid.getChildCount());
		LinearLayout side = (LinearLayout) a.findViewById(R.id.recipename_layout);
		for (int i = 0; i < side.getChildCount(); i++)
			System.out.println("SIDE " + side.getChildAt(i).getClass().getSimpleName() + " " + ((TextView) side.getChildAt(i)).getText());
		System.out.println("H1 " + text(a.getWindow().getDecorView(), R.id.dateheader1) + " " + DragDropCalendar_Fragment.date_header_week1);
	}
}
