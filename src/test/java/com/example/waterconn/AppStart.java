package com.example.waterconn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velmerex.utils.Httpclient;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part only. Starts the backend replacement, launches the
 * launcher activity under Robolectric, follows it to the screen it opens, prints that screen and
 * saves a screenshot to target/screen.png. Not a test: plain test runs leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port. The static BASEADDRESS must point there
		// before any screen starts.
		HttpServer server = stubs.WaterServer.start(0);
		Httpclient.BASEADDRESS = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity finishes at once after starting either home or login. This picks up the
		// intent it sent.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// Starts the screen with that same intent so extras such as USERNAME arrive.
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();

		View decor = screen.getWindow().getDecorView();
		System.out.println("Screen: " + cls.getSimpleName());
		print(decor);
		// Native graphics mode makes draw produce real pixels. The decor view has a size only
		// after setup.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
		server.stop(0);
	}

	private static void print(View v) {
		// A hidden view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
