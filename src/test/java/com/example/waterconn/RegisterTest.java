package com.example.waterconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velmerex.data.BaseActivityServices;
import com.velmerex.pojo.STUSER;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Registering in two steps, the area chooser, the forgotten password. */
public class RegisterTest extends AppTest {

	private UserRegistActivity stepOne() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, "注册");
		return (UserRegistActivity) follow(UserRegistActivity.class);
	}

	private void fill(UserRegistActivity one, String name, String email) {
		type(one, R.id.username, name);
		type(one, R.id.realname, "李四");
		type(one, R.id.tel, "13700000000");
		type(one, R.id.email, email);
		type(one, R.id.idcode, text(one, R.id.imgcode));
	}

	@Test
	public void stepOneChecksTheNameTheCodeAndTheFields() throws Exception {
		registerStudent("taken");
		UserRegistActivity one = stepOne();
		String code = text(one, R.id.imgcode);
		assertTrue(code.matches("\\d{6}"));

		type(one, R.id.username, "taken");
		one.findViewById(R.id.username).requestFocus();
		one.findViewById(R.id.realname).requestFocus();
		waitFor(() -> "用户名已存在".equals(toast()));
		type(one, R.id.username, "newname");
		one.findViewById(R.id.realname).requestFocus();
		waitFor(() -> "用户名可用".equals(toast()));

		fill(one, "newname", "li@example.com");
		type(one, R.id.idcode, code.equals("000000") ? "111111" : "000000");
		click(one, "下一步");
		assertEquals("亲,验证码不正确", toast());
		fill(one, "newname", "");
		click(one, "下一步");
		assertEquals("亲,请填写完整的信息", toast());
		fill(one, "newname", "li.example.com");
		click(one, "下一步");
		assertEquals("亲,请输入正确的电子邮箱", toast());

		fill(one, "newname", "li@example.com");
		click(one, "下一步");
		STUSER s = (STUSER) follow(UserRegisterTwoActivity.class).getIntent().getExtras().get("stuser");
		assertEquals("newname", s.STUNUM);
		assertEquals("li@example.com", s.EMAIL);
	}

	private UserRegisterTwoActivity stepTwo() throws Exception {
		BaseActivityServices.areaUpdate(RuntimeEnvironment.getApplication());
		STUSER s = new STUSER("wang", "13600000000", "wang@example.com", "王五", null, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegisterTwoActivity.class);
		intent.putExtra("stuser", s);
		return start(UserRegisterTwoActivity.class, intent);
	}

	@Test
	public void chooseAreaReturnsNameAndIdOfTheTappedArea() throws Exception {
		UserRegisterTwoActivity two = stepTwo();
		click(two, "选择");
		ChooseAreaActivity choose = (ChooseAreaActivity) follow(ChooseAreaActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.choose_area_lv_id);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(201, shadowOf(choose).getResultCode());
		assertEquals("西区", shadowOf(choose).getResultIntent().getStringExtra("choosed_area"));
		assertEquals("2", shadowOf(choose).getResultIntent().getStringExtra("area_id"));
	}

	@Test
	public void stepTwoRegistersAndOpensLogin() throws Exception {
		UserRegisterTwoActivity two = stepTwo();
		type(two, R.id.classname, "软件2班");
		type(two, R.id.address, "南区5栋");
		chooseArea(two, 2);
		assertEquals("南区", text(two, R.id.user_regist_area1_id));

		click(two, "用户协议");
		assertTrue(popup().isShowing());
		assertTrue(((android.widget.TextView) popup().getContentView().findViewById(R.id.agreement_content_id))
				.getText().toString().contains("欢迎阅读本协议"));
		click(popup().getContentView(), "我知道了");
		assertFalse(popup().isShowing());

		click(two, "注册");
		assertEquals("密码不能为空", toast());
		type(two, R.id.passwd1, "secret");
		click(two, "注册");
		assertEquals("您还未同意协议哦，亲", toast());
		click(two, "我已阅读并同意");
		type(two, R.id.passwd2, "other");
		click(two, "注册");
		assertEquals("两次密码不相符！", toast());

		type(two, R.id.passwd2, "secret");
		click(two, "注册");
		follow(LoginActivity.class);
		assertEquals("注册成功", toast());
		assertEquals(3, post("json/mobil!stuser.action", "username", "wang").getJSONObject("area").getInt("ID"));
		assertEquals("secret", post("json/mobil!stuser.action", "username", "wang").getString("PASSWORD"));
	}

	@Test
	public void stepTwoRefusesAMissingAreaAndATakenName() throws Exception {
		registerStudent("wang");
		UserRegisterTwoActivity two = stepTwo();
		type(two, R.id.classname, "软件2班");
		type(two, R.id.address, "南区5栋");
		type(two, R.id.passwd1, "secret");
		type(two, R.id.passwd2, "secret");
		click(two, "我已阅读并同意");
		click(two, "注册");
		assertEquals("请填写完整的信息！", toast());

		chooseArea(two, 0);
		click(two, "注册");
		waitFor(() -> "用户名已存在".equals(toast()));
		assertFalse(two.isFinishing());

		// a success without a message opens login as well
		answer("json/user!register.action", "{\"succ\":\"注册成功\"}");
		click(two, "注册");
		follow(LoginActivity.class);
	}

	@Test
	public void previousStepReturnsTheData() throws Exception {
		UserRegisterTwoActivity two = stepTwo();
		type(two, R.id.classname, "软件2班");
		click(two, "上一步");
		UserRegistActivity one = (UserRegistActivity) follow(UserRegistActivity.class);
		assertEquals("wang", text(one, R.id.username));
		assertEquals("wang@example.com", text(one, R.id.email));
		fill(one, "wang", "wang@example.com");
		click(one, "下一步");
		STUSER s = (STUSER) follow(UserRegisterTwoActivity.class).getIntent().getExtras().get("stuser");
		assertEquals("软件2班", s.CLSS);
	}

	@Test
	public void forgottenPasswordIsMailedWhenAllFourMatch() throws Exception {
		registerStudent("stu1");
		LoginActivity login = start(LoginActivity.class);
		click(login, "忘记密码");
		ValidationEmailActivity ve = (ValidationEmailActivity) follow(ValidationEmailActivity.class);
		type(ve, R.id.VE_username, "stu1");
		type(ve, R.id.VE_realname, "张三");
		type(ve, R.id.VE_tel, "13900000000");
		type(ve, R.id.VE_email, "stu1@example.com");
		click(ve, "找回密码");
		waitFor(() -> "密码已发送到您的邮箱".equals(toast()));

		type(ve, R.id.VE_tel, "13900000001");
		click(ve, "找回密码");
		waitFor(() -> "信息不匹配，无法找回密码".equals(toast()));

		click(ve, "重置");
		for (int id : new int[] { R.id.VE_username, R.id.VE_realname, R.id.VE_tel, R.id.VE_email }) {
			assertEquals("", text(ve, id));
		}
	}
}
