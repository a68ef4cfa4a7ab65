package com.example.waterconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.velmerex.data.SenderServices;
import com.velmerex.data.StuserServices;
import com.velmerex.data.UserlogServices;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start, login, no network, exit, logout. */
public class StartAndLoginTest extends AppTest {

	@Test
	public void freshStartAsksForLogin() throws Exception {
		start(MainActivity.class);
		follow(LoginActivity.class);
	}

	@Test
	public void rememberedLoginOpensHomeAndLogoutForgetsIt() throws Exception {
		IndexActivity index = login("200000000001", "123456", true);
		assertEquals("200000000001", new UserlogServices(index).getall().get(0).USERNAME);
		assertEquals("送水员1", new StuserServices(index).getOne().REALNAME);
		assertEquals("13800000001", new SenderServices(index).getOne().TEL);

		MainActivity main = start(MainActivity.class);
		assertEquals("200000000001", follow(IndexActivity.class).getIntent().getStringExtra("USERNAME"));
		assertTrue(main.isFinishing());

		click(index, "注销");
		follow(LoginActivity.class);
		assertTrue(new UserlogServices(index).getall().isEmpty());
		assertNull(new StuserServices(index).getOne());
		assertNull(new SenderServices(index).getOne());
		start(MainActivity.class);
		follow(LoginActivity.class);
	}

	@Test
	public void loginWithoutRememberStoresNoUserlog() throws Exception {
		registerStudent("stu1");
		IndexActivity index = login("stu1", "pw", false);
		assertEquals("stu1", index.getIntent().getStringExtra("USERNAME"));
		assertTrue(new UserlogServices(index).getall().isEmpty());
		assertNull("a student has no SENDER", new SenderServices(index).getOne());

		// a reply without a message logs in as well
		answer("json/user!login.action", new JSONObject().put("login", "stu1")
				.put("stuser", post("json/mobil!stuser.action", "username", "stu1")).toString());
		login("stu1", "pw", false);
	}

	@Test
	public void wrongOrEmptyCredentialsAreRefused() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, "登录");
		assertEquals("用户名或密码不能为空", toast());

		type(login, R.id.user_name_id, "200000000001");
		type(login, R.id.password_id, "bad");
		click(login, "登录");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(new StuserServices(login).getOne());
	}

	@Test
	public void noNetworkShowsThePopupAndSendsNothing() throws Exception {
		noNetwork();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.user_name_id, "200000000001");
		type(login, R.id.password_id, "123456");
		click(login, "登录");
		waitFor(() -> popup() != null && popup().isShowing());
		assertNotNull(find(popup().getContentView(), "检测到您未连接网络"));
		click(login, "注册");
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(new StuserServices(login).getOne());
	}

	@Test
	public void backTwiceFinishesEveryTrackedActivity() throws Exception {
		IndexActivity index = login("200000000001", "123456", false);
		LoginActivity login = start(LoginActivity.class);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse("the window of 2 s has passed", login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertTrue(index.isFinishing());
	}
}
