package com.example.waterconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velmerex.data.DB;
import com.velmerex.utils.Httpclient;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend replacement for each test and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		// DB.db is static and outlives a test, so it is reset before each one.
		DB.db = null;
		server = stubs.WaterServer.start(0);
		// BASEADDRESS is static as well. It is repointed at this test's freshly chosen port.
		Httpclient.BASEADDRESS = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Makes the server answer action with reply alone, as a backend that sends other keys would, or
	 * drop the connection where reply is null; server.removeContext("/" + action) undoes it.
	 */
	protected void answer(String action, String reply) {
		// HttpServer matches the longest path prefix, so this context takes precedence over any
		// shorter one that also covers the action.
		server.createContext("/" + action, ex -> {
			if (reply == null) {
				// Closing without sending headers makes the client see a failed request.
				ex.close();
				return;
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The length is in bytes, not characters. The two differ for Chinese text.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
	}

	/** Runs the main looper until cond holds, as the replies of worker threads arrive. */
	protected static void waitFor(BooleanSupplier cond) throws Exception {
		boolean done = cond.getAsBoolean();
		// At most 300 rounds: about 6 s of real sleep and 30 s of looper time.
		for (int i = 0; i < 300 && !done; i++) {
			// The real sleep lets worker threads reach the server. Idling the looper then runs the
			// replies they posted.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			done = cond.getAsBoolean();
		}
		// The last toast is included because it usually tells why the wait failed.
		assertTrue("timed out; last toast: " + toast(), done);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs create, start and resume and makes the window visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Waits for the activity that the app starts next and starts it the way Android would. */
	protected static Activity follow(Class<? extends Activity> expected) throws Exception {
		Intent[] next = new Intent[1];
		// The array carries the intent out of the lambda. getNextStartedActivity consumes it, so
		// it is read once per call.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().equals(expected.getName()));
		return start(expected, next[0]);
	}

	protected static View find(View root, String text) {
		return find(root, text, false);
	}

	private static View find(View root, String text, boolean clickable) {
		// Text is trimmed before comparing. When clickable is set, a non-clickable label with the
		// same text is passed over.
		if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)
				&& (root.isClickable() || !clickable)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text, clickable);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Clicks the view showing text, through the onClick that its layout binds. */
	protected static void click(Activity a, String text) {
		click(a.getWindow().getDecorView(), text);
	}

	protected static void click(View root, String text) {
		View v = find(root, text, true);
		assertNotNull(text, v);
		v.performClick();
		// Runs whatever the click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Takes the active network away, as Network.getAPNType sees it. */
	protected static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getAPNType reads null active network info as no network.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static List<BasicNameValuePair> params(String... kv) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Arguments are key/value pairs. An odd count throws at the last key.
		for (int i = 0; i < kv.length; i += 2) {
			params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return params;
	}

	/** Calls the backend through the app's own Httpclient, to set up or read what a test left there. */
	protected static JSONObject post(String action, String... kv) throws Exception {
		return Httpclient.postObj(action, params(kv));
	}

	protected static JSONObject get(String action, String... kv) throws Exception {
		return Httpclient.getObj(action, params(kv));
	}

	/** A student of area 2, registered on the server. */
	protected static void registerStudent(String name) throws Exception {
		registerStudent(name, 2);
	}

	protected static void registerStudent(String name, int area) throws Exception {
		// Every student gets the same real name, phone and dormitory, and later assertions rely on
		// these values.
		post("json/user!register.action", "stuser.STUNUM", name, "stuser.CLSS", "计科1班", "stuser.TEL", "13900000000",
				"stuser.EMAIL", name + "@example.com", "stuser.ADDRESS", "西区3栋201", "stuser.area.ID", area + "",
				"stuser.REALNAME", "张三", "stuser.PASSWORD", "pw", "stuser.ISENABLE", "1");
	}

	/** Logs in through the login screen and returns the home screen it opens, with the areas stored. */
	protected static IndexActivity login(String name, String password, boolean remember) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name_id, name);
		type(login, R.id.password_id, password);
		if (remember) {
			click(login, "记住我");
		}
		click(login, "登录");
		IndexActivity index = (IndexActivity) follow(IndexActivity.class);
		// The areas arrive asynchronously. The wait ends once three are stored locally.
		waitFor(() -> new com.velmerex.data.AreaServices(index).getall().size() == 3);
		return index;
	}

	/** Chooses the area at position through ChooseAreaActivity and hands its result back to the caller. */
	protected static void chooseArea(android.app.Activity caller, int position) throws Exception {
		click(caller, "选择");
		ChooseAreaActivity choose = (ChooseAreaActivity) follow(ChooseAreaActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.choose_area_lv_id);
		// The position is passed as both the position and the id.
		list.performItemClick(null, position, position);
		assertTrue(choose.isFinishing());
		// 201 is the result code the choose screen finishes with.
		assertEquals(201, shadowOf(choose).getResultCode());
		// Robolectric does not deliver results by itself. The result is handed back with the
		// intent that requested it.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent, 201,
				shadowOf(choose).getResultIntent());
	}

}
