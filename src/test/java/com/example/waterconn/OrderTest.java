package com.example.waterconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velmerex.data.StuserServices;
import com.velmerex.data.WaterbookServices;
import com.velmerex.pojo.WATER_BOOK;
import com.velmerex.utils.Dateformat;

import org.junit.Test;

/** Ordering water, my orders and their details, the delivery man's tasks. */
public class OrderTest extends AppTest {

	/**
	 * Clicks a button in the latest popup, then runs what the click posted.
	 */
	private static void confirm(int id) {
		popup().getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Orders one bucket through the order screen, for the date at datePosition (0 today, 1, 2). */
	private static void order(IndexActivity index, int datePosition) throws Exception {
		click(index, "订水");
		SubscribeActivity s = (SubscribeActivity) follow(SubscribeActivity.class);
		click(s, "选择日期");
		// Today, tomorrow and the day after.
		int[] days = { R.id.today, R.id.tomorrow, R.id.tomorrow_next };
		popup().getContentView().findViewById(days[datePosition]).performClick();
		click(s, "预订");
		confirm(R.id.dspb_sure_id);
	}

	private static ListView list(android.app.Activity a, int id, int rows) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// rows + 1 because the pull header is row 0.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
		return list;
	}

	@Test
	public void orderIsPrefilledPostedAndShown() throws Exception {
		registerStudent("stu1");
		IndexActivity index = login("stu1", "pw", false);
		click(index, "订水");
		SubscribeActivity s = (SubscribeActivity) follow(SubscribeActivity.class);
		assertEquals("西区3栋201", text(s, R.id.subscribe_address_id));
		assertEquals("西区", text(s, R.id.subscribe_area1_id));
		// Prefilled from the registered student's dormitory and area, dated today.
		assertEquals(Dateformat.getDate("yyyy-MM-dd"), text(s, R.id.subscribe_time1_id));

		click(s, "选择日期");
		String tomorrow = ((android.widget.TextView) popup().getContentView().findViewById(R.id.tomorrow)).getText()
				.toString().trim();
		popup().getContentView().findViewById(R.id.tomorrow).performClick();
		assertEquals(tomorrow, text(s, R.id.subscribe_time1_id));
		// List position 2 is stored as area id 3, as the saved book below shows.
		chooseArea(s, 2);
		assertEquals("南区", text(s, R.id.subscribe_area1_id));
		type(s, R.id.subscribe_address_id, "南区5栋");

		click(s, "预订");
		// Cancel only closes the popup. Nothing is posted.
		confirm(R.id.dspb_cancel_id);
		assertFalse(popup().isShowing());
		click(s, "预订");
		confirm(R.id.dspb_sure_id);
		waitFor(() -> popup().isShowing() && find(popup().getContentView(), "预订成功！") != null);
		click(popup().getContentView(), "查看订单");
		list(follow(MyOrderActivity.class), R.id.my_order_lv_id, 1);
		WATER_BOOK book = new WaterbookServices(index).getall("2").get(0);
		assertEquals(tomorrow, book.SENDDATE);
		// The area chosen at position 2 is stored as id 3.
		assertEquals(3, book.area_ID);
		assertEquals("南区5栋", book.DORMITORY);
	}

	@Test
	public void secondOrderForTheSameDayIsRefusedAndNoServerShowsTheErrPopup() throws Exception {
		registerStudent("stu1");
		IndexActivity index = login("stu1", "pw", false);
		order(index, 1);
		waitFor(() -> find(popup().getContentView(), "预订成功！") != null);
		// A second order for the same date is refused.
		order(index, 1);
		waitFor(() -> popup().isShowing() && find(popup().getContentView(), "您每天只可以预订一桶") != null);
		order(index, 2);
		waitFor(() -> find(popup().getContentView(), "预订成功！") != null);
		// Only the two accepted orders are counted.
		assertEquals(2, post("json/mobil!bookcount.action", "user_id", "2").getInt("count"));

		// With the server stopped the request fails and the error popup appears, even though the
		// device network is still up.
		server.stop(0);
		order(index, 0);
		waitFor(() -> popup().isShowing() && find(popup().getContentView(), "检测到您的网络未连接") != null);
	}

	@Test
	public void myOrdersListDetailsAndCancel() throws Exception {
		registerStudent("stu1");
		IndexActivity index = login("stu1", "pw", false);
		order(index, 0);
		waitFor(() -> find(popup().getContentView(), "预订成功！") != null);

		click(index, "我的订单");
		MyOrderActivity orders = (MyOrderActivity) follow(MyOrderActivity.class);
		ListView list = list(orders, R.id.my_order_lv_id, 1);
		assertEquals(1, new WaterbookServices(index).getall("2").size());
		// Position 1, because position 0 is the pull header.
		list.performItemClick(null, 1, 0);
		MyOrderDetailsActivity d = (MyOrderDetailsActivity) follow(MyOrderDetailsActivity.class);
		assertEquals("1", text(d, R.id.bookid));
		assertEquals("未送", text(d, R.id.state));
		assertEquals(Dateformat.getDate("yyyy-MM-dd"), text(d, R.id.booktime));
		assertEquals("西区", text(d, R.id.area));
		assertEquals("西区3栋201", text(d, R.id.address));
		assertEquals("送水员2", text(d, R.id.sendername));

		click(d, "呼叫送水员");
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// ACTION_CALL dials the number directly instead of opening the dialer.
		assertEquals("tel:13800000002", call.getDataString());

		click(d, "取消预订");
		click(popup().getContentView(), "确定");
		follow(MyOrderActivity.class);
		assertEquals("取消成功", toast());
		// Cancelling removes both the local row and the server's count.
		assertTrue(new WaterbookServices(index).getall("2").isEmpty());
		assertEquals(0, post("json/mobil!bookcount.action", "user_id", "2").getInt("count"));

		// a reply with the book_id alone deletes the local row as well
		order(index, 1);
		waitFor(() -> find(popup().getContentView(), "预订成功！") != null);
		click(index, "我的订单");
		list(follow(MyOrderActivity.class), R.id.my_order_lv_id, 1).performItemClick(null, 1, 0);
		d = (MyOrderDetailsActivity) follow(MyOrderDetailsActivity.class);
		// The reply carries book_id and no other key.
		answer("json/mobil!cancelorder.action", "{\"book_id\":\"2\"}");
		click(d, "取消预订");
		click(popup().getContentView(), "确定");
		waitFor(d::isFinishing);
		assertTrue(new WaterbookServices(index).getall("2").isEmpty());
	}

	@Test
	public void sentOrderCannotBeCancelled() throws Exception {
		registerStudent("stu1");
		IndexActivity index = login("stu1", "pw", false);
		order(index, 0);
		waitFor(() -> find(popup().getContentView(), "预订成功！") != null);
		click(index, "我的订单");
		list(follow(MyOrderActivity.class), R.id.my_order_lv_id, 1);
		// The order is marked sent on the server after the list has already cached it.
		post("json/waterbook!changebookState.action", "book_id", "1");

		// the cached list still says unsent: the server refuses and the local row stays
		MyOrderActivity orders = start(MyOrderActivity.class);
		list(orders, R.id.my_order_lv_id, 1).performItemClick(null, 1, 0);
		MyOrderDetailsActivity d = (MyOrderDetailsActivity) follow(MyOrderDetailsActivity.class);
		click(d, "取消预订");
		click(popup().getContentView(), "确定");
		waitFor(() -> "订单已送出，不能取消".equals(toast()));
		assertFalse(d.isFinishing());
		assertEquals(1, new WaterbookServices(index).getall("2").size());

		// refetched, the order shows as sent and its cancel is disabled
		new WaterbookServices(index).delall();
		orders = start(MyOrderActivity.class);
		list(orders, R.id.my_order_lv_id, 1).performItemClick(null, 1, 0);
		d = (MyOrderDetailsActivity) follow(MyOrderDetailsActivity.class);
		assertEquals("已送", text(d, R.id.state));
		// A sent order's cancel button is not clickable.
		assertFalse(d.findViewById(R.id.MOD_cancel_id).isClickable());
	}

	@Test
	public void deliveryManMarksHisAreasOrderDelivered() throws Exception {
		// stu1 is in area 1 and stu2 in area 2. The loop books user 2 in area 1 and user 3 in area
		// 2.
		registerStudent("stu1", 1);
		registerStudent("stu2", 2);
		for (String user : new String[] { "2", "3" }) {
			get("json/book.action", "book.stuser.ID", user, "book.area.ID", user.equals("2") ? "1" : "2",
					"book.DORMITORY", "宿舍" + user, "book.SENDDATE", "2026-12-20");
		}
		IndexActivity index = login("200000000001", "123456", false);
		// Only one of the two orders shows in this account's task list: user 2's, in area 1.
		assertEquals(5, new StuserServices(index).getOne().ISENABLE);
		click(index, "查看任务");
		MyFootprintActivity tasks = (MyFootprintActivity) follow(MyFootprintActivity.class);
		ListView list = list(tasks, R.id.MF_lv_id, 1);
		list.performItemClick(null, 1, 0);
		MyFootprintDetailsActivity d = (MyFootprintDetailsActivity) follow(MyFootprintDetailsActivity.class);
		assertEquals("张三", text(d, R.id.subername));
		assertEquals("宿舍2", text(d, R.id.address));
		assertEquals("东区", text(d, R.id.area));

		click(d, "呼叫订水人");
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000000", call.getDataString());

		// A null reply drops the connection.
		answer("json/waterbook!changebookState.action", null);
		click(d, "已送达");
		click(popup().getContentView(), "确定");
		// No screen change is awaited here, so a fixed real wait lets the failed request return
		// before the check.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("a failed request leaves the task open", d.isFinishing());
		// Removing the context restores the stub server's own handling.
		server.removeContext("/json/waterbook!changebookState.action");

		click(d, "已送达");
		click(popup().getContentView(), "确定");
		MyFootprintActivity after = (MyFootprintActivity) follow(MyFootprintActivity.class);
		assertEquals("回执成功", toast());
		// The delivered order leaves only the header row.
		list(after, R.id.MF_lv_id, 0);
	}
}
