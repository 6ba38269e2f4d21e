/*
 * Starts the splash activity under Robolectric, prints the visible text of it and of the next
 * activity, and saves a PNG of each screen under target/. show() walks the decor view through
 * print(), which skips any view that is not VISIBLE along with its children, then draws the same
 * view into a bitmap.
 */
package bam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import bam.buildmenu.BuildAMenu_splashActivity;

/**
 * The start command (see README): runs the launcher against the backend stand-in, prints what the
 * first screens show and saves a screenshot of each under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void startApp() throws Exception {
		Activity splash = Robolectric.buildActivity(BuildAMenu_splashActivity.class).setup().get();
		show(splash, "splash");
		// The main looper is advanced four seconds so that delayed work posted within that span
		// runs; the activity shown after that is then taken from next().
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		show(next(), "home");
	}

	private static void show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("== " + a.getClass().getSimpleName() + " ==");
		print(root);
		// The bitmap takes the decor view's laid-out size, so show() needs an activity that is
		// already set up; the target/ folder must exist for the write below.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(screenshot: target/screen-" + name + ".png)");
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
