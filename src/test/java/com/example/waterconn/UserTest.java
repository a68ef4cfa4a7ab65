package com.example.waterconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velmerex.data.BaseActivityServices;
import com.velmerex.data.StuserServices;
import com.velmerex.pojo.STUSER;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** User info, modifying it and the password, refreshing the stored user; no network. */
public class UserTest extends AppTest {

	private UserInfActivity userInf() throws Exception {
		registerStudent("stu1");
		IndexActivity index = login("stu1", "pw", false);
		click(index, "个人信息");
		return (UserInfActivity) follow(UserInfActivity.class);
	}

	@Test
	public void userInfoShowsTheStoredUserAndLeadsOn() throws Exception {
		UserInfActivity inf = userInf();
		assertEquals("张三", text(inf, R.id.user_name_id));
		assertEquals("13900000000", text(inf, R.id.tel_id));
		assertEquals("西区西区3栋201", text(inf, R.id.address));
		assertEquals("stu1@example.com", text(inf, R.id.mail_id));
		assertEquals("计科1班", text(inf, R.id.class_name));
		assertEquals("西区", text(inf, R.id.area_name));
		click(inf, "修改密码");
		follow(ModifyPasswordActivity.class);
		click(inf, "我的订单");
		follow(MyOrderActivity.class);
	}

	@Test
	public void modifiedInfoIsSavedOnTheServerAndStored() throws Exception {
		UserInfActivity inf = userInf();
		click(inf, "修改信息");
		ModifyInfActivity mi = (ModifyInfActivity) follow(ModifyInfActivity.class);
		assertEquals("张三", text(mi, R.id.MI_user_name_id));
		assertEquals("计科1班", text(mi, R.id.classname));
		assertEquals("西区", text(mi, R.id.modify_inf_area1_id));
		click(mi, "重置");
		assertEquals("", text(mi, R.id.MI_user_name_id));
		assertEquals("", text(mi, R.id.address));
		assertEquals("计科1班", text(mi, R.id.classname));

		type(mi, R.id.MI_user_name_id, "张小三");
		type(mi, R.id.MI_tel_id, "13911111111");
		type(mi, R.id.MI_mail_id, "new@example.com");
		type(mi, R.id.address, "东区1栋101");
		chooseArea(mi, 0);
		assertEquals("东区", text(mi, R.id.modify_inf_area1_id));
		click(mi, "保存");
		UserInfActivity after = (UserInfActivity) follow(UserInfActivity.class);
		assertEquals("修改成功", toast());
		assertEquals("张小三", text(after, R.id.user_name_id));
		assertEquals("东区东区1栋101", text(after, R.id.address));
		assertEquals("东区", text(after, R.id.area_name));
		assertEquals("13911111111", post("json/mobil!stuser.action", "username", "stu1").getString("TEL"));

		// a reply with the user alone, no message, is stored and shown as well
		JSONObject copy = post("json/mobil!stuser.action", "username", "stu1").put("REALNAME", "张三三");
		answer("json/user!update.action", new JSONObject().put("stuser", copy).toString());
		mi = start(ModifyInfActivity.class);
		click(mi, "保存");
		assertEquals("张三三", text(follow(UserInfActivity.class), R.id.user_name_id));
	}

	@Test
	public void passwordChangeChecksTheFieldsAndStoresTheNewOne() throws Exception {
		UserInfActivity inf = userInf();
		click(inf, "修改密码");
		ModifyPasswordActivity mp = (ModifyPasswordActivity) follow(ModifyPasswordActivity.class);
		click(mp, "保存");
		assertEquals("请输入原密码或新密码", toast());
		type(mp, R.id.MP_old_id, "wrong");
		type(mp, R.id.MP_new_id, "n1");
		type(mp, R.id.MP_new_repeat_id, "n1");
		click(mp, "保存");
		assertEquals("请输入正确的原密码", toast());
		type(mp, R.id.MP_old_id, "pw");
		type(mp, R.id.MP_new_repeat_id, "n2");
		click(mp, "保存");
		assertEquals("两次新密码不相符", toast());

		type(mp, R.id.MP_new_repeat_id, "n1");
		click(mp, "保存");
		follow(UserInfActivity.class);
		assertNull("opened once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("n1", new StuserServices(mp).getOne().PASSWORD);
		assertEquals("n1", post("json/mobil!stuser.action", "username", "stu1").getString("PASSWORD"));

		// a reply with the new password alone is stored too; a failed request changes nothing
		answer("json/user!changpwd.action", "{\"passwd\":\"n2\"}");
		changePassword("n1", "n2");
		follow(UserInfActivity.class);
		assertEquals("n2", new StuserServices(mp).getOne().PASSWORD);
		server.removeContext("/json/user!changpwd.action");
		answer("json/user!changpwd.action", null);
		changePassword("n2", "n3");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("n2", new StuserServices(mp).getOne().PASSWORD);
	}

	private static void changePassword(String old, String changed) {
		ModifyPasswordActivity mp = start(ModifyPasswordActivity.class);
		type(mp, R.id.MP_old_id, old);
		type(mp, R.id.MP_new_id, changed);
		type(mp, R.id.MP_new_repeat_id, changed);
		click(mp, "保存");
	}

	@Test
	public void noNetworkBlocksTheServerCallsOfEveryScreen() throws Exception {
		UserInfActivity inf = userInf();
		IndexActivity index = start(IndexActivity.class);
		ModifyPasswordActivity mp = start(ModifyPasswordActivity.class);
		noNetwork();

		for (String button : new String[] { "通知", "建议", "我的订单" }) {
			click(index, button);
			assertEquals("请先打开网络连接", toast());
		}
		click(inf, "修改信息");
		assertEquals("请先打开网络，亲!", toast());
		type(mp, R.id.MP_old_id, "pw");
		type(mp, R.id.MP_new_id, "n1");
		type(mp, R.id.MP_new_repeat_id, "n1");
		click(mp, "保存");
		assertEquals("要先打开网络哦，亲", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("pw", post("json/mobil!stuser.action", "username", "stu1").getString("PASSWORD"));
	}

	@Test
	public void userUpdateStoresTheServersCopyOfTheStoredUser() throws Exception {
		UserInfActivity inf = userInf();
		post("json/user!update.action", "stuser.ID", "2", "stuser.TEL", "13922222222", "stuser.EMAIL", "e@example.com",
				"stuser.ADDRESS", "西区3栋201", "stuser.REALNAME", "张三", "stuser.area.ID", "2", "stuser.CLSS", "计科1班");
		BaseActivityServices.userUpdate(inf);
		STUSER stored = new StuserServices(inf).getOne();
		assertEquals("stu1", stored.STUNUM);
		assertEquals("13922222222", stored.TEL);
		assertEquals(1, new StuserServices(inf).getall().size());

		answer("json/mobil!stuser.action", null);
		assertThrows(Exception.class, () -> BaseActivityServices.userUpdate(inf));
		assertEquals("a failed request keeps the stored user", "stu1", new StuserServices(inf).getOne().STUNUM);
	}
}
