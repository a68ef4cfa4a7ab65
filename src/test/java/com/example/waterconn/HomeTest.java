package com.example.waterconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.customUI.MyListView;
import com.example.slidelayout.SlideLayout;
import com.velmerex.data.NoticeServices;

import java.time.Duration;

import org.junit.Test;

/** Home, notices, suggestion, about, swipe navigation. */
public class HomeTest extends AppTest {

	/** A finger moving from fromX to toX in a few quick steps. */
	static void swipe(View target, Activity activity, float y, float... xs) {
		// The first x is the press and the last the release, with moves 20 ms apart between them.
		// A second of looper time then lets slides finish.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, xs[i], y, 0);
			// With no target the events go through the activity, which reaches its onTouchEvent
			// when no view consumes them.
			if (target != null) {
				target.dispatchTouchEvent(e);
			} else {
				activity.dispatchTouchEvent(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private NoticeActivity openNotices(IndexActivity index) throws Exception {
		click(index, "通知");
		NoticeActivity notices = (NoticeActivity) follow(NoticeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.notice_lv_id);
		// Four rows: three notices plus the pull header.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return notices;
	}

	@Test
	public void homeShowsTheNewestNoticeAndSlidesToSettings() throws Exception {
		registerStudent("stu1");
		IndexActivity index = login("stu1", "pw", false);
		assertEquals("暂无通知", text(index, R.id.index_newest_notice_txt_id));
		click(index, "暂无通知");
		// With no notice, clicking the text opens nothing.
		assertEquals(null, shadowOf(index).getNextStartedActivity());
		assertTrue(((AnimationDrawable) index.findViewById(R.id.logo_id).getBackground()).isRunning());

		openNotices(index);
		// Restarted so that home reads the notices the notice screen cached.
		index = start(IndexActivity.class);
		assertEquals("元旦期间照常送水。", text(index, R.id.index_newest_notice_txt_id));
		click(index, "元旦期间照常送水。");
		NoticeDetailsActivity details = (NoticeDetailsActivity) follow(NoticeDetailsActivity.class);
		assertEquals("假期安排", text(details, R.id.ND_notice_title_id));

		SlideLayout slide = (SlideLayout) index.findViewById(R.id.slidelayout);
		int width = slide.getWidth();
		assertTrue(width > 0);
		click(index, "设置");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The settings tab slides exactly one screen to the right.
		assertEquals(width, slide.getScrollX());
		// A 220 px drag to the right returns to screen 0.
		swipe(slide, null, 100, 20, 80, 160, 240, 240);
		assertEquals(0, slide.getScrollX());
		// The menu key slides to settings again.
		index.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(width, slide.getScrollX());
		// 30 px is under a quarter of the width, so the layout snaps back to the same screen.
		swipe(slide, null, 100, 300, 290, 280, 270, 270);
		assertEquals("a short swipe stays", width, slide.getScrollX());
	}

	@Test
	public void deliveryManSeesHisTasksOnHome() throws Exception {
		// This account is a delivery man, so home shows the task link in place of a notice.
		IndexActivity index = login("200000000001", "123456", false);
		assertEquals("查看任务", text(index, R.id.index_newest_notice_txt_id));
		click(index, "查看任务");
		follow(MyFootprintActivity.class);
	}

	@Test
	public void noticesAreListedCachedRefreshedAndOpened() throws Exception {
		IndexActivity index = login("200000000001", "123456", false);
		NoticeActivity notices = openNotices(index);
		assertEquals(3, new NoticeServices(index).getall().size());
		MyListView list = (MyListView) notices.findViewById(R.id.notice_lv_id);

		// Position 1, because position 0 is the pull header.
		list.performItemClick(null, 1, 0);
		NoticeDetailsActivity details = (NoticeDetailsActivity) follow(NoticeDetailsActivity.class);
		assertEquals("送水时间", text(details, R.id.ND_notice_title_id));
		assertEquals("每天9:00-18:00送水到寝室。", text(details, R.id.ND_content_id));
		assertEquals("发布日期:2026-11-01 点击:12次", text(details, R.id.ND_realease_date_click_num_id));

		String tips = text(notices, R.id.head_tipsTextView);
		// A press with no vertical travel leaves the header unchanged.
		swipe(list, null, 0, 10, 10, 10, 10);
		assertEquals(tips, text(notices, R.id.head_tipsTextView));
		long t = SystemClock.uptimeMillis();
		// 295 px of finger travel is 147 px of pull (RATIO 2), which is past the header height
		// here.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
		assertEquals("松开刷新", text(notices, R.id.head_tipsTextView));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 300, 0));
		assertEquals("正在刷新...", text(notices, R.id.head_tipsTextView));
		// The refresh runs in the background. onRefreshComplete then writes the last-updated text.
		waitFor(() -> text(notices, R.id.head_lastUpdatedTextView).startsWith("最近更新:"));
		// Still three: the refresh adds no duplicates.
		assertEquals(3, new NoticeServices(index).getall().size());
	}

	@Test
	public void suggestionIsCheckedPostedAndClosed() throws Exception {
		IndexActivity index = login("200000000001", "123456", false);
		click(index, "建议");
		SuggestionsActivity s = (SuggestionsActivity) follow(SuggestionsActivity.class);
		click(s, "提交");
		// The title is checked before the content.
		assertEquals("留言标题为空", toast());
		type(s, R.id.suggest_edt_title_id, "水太慢");
		click(s, "提交");
		assertEquals("请输入留言内容", toast());
		type(s, R.id.suggest_content_edt_id, "希望早点送");
		click(s, "重置");
		assertEquals("", text(s, R.id.suggest_edt_title_id));
		assertEquals("", text(s, R.id.suggest_content_edt_id));

		type(s, R.id.suggest_edt_title_id, "水太慢");
		type(s, R.id.suggest_content_edt_id, "希望早点送");
		click(s, "提交");
		waitFor(s::isFinishing);
		assertEquals("留言成功，谢谢您的建议", toast());

		// a reply without a message closes the screen as well
		answer("json/mobil!message.action", "{}");
		s = start(SuggestionsActivity.class);
		type(s, R.id.suggest_edt_title_id, "水太慢");
		type(s, R.id.suggest_content_edt_id, "希望早点送");
		click(s, "提交");
		waitFor(s::isFinishing);
	}

	@Test
	public void aboutOpensFromSettingsAndBackClosesIt() throws Exception {
		IndexActivity index = login("200000000001", "123456", false);
		click(index, "关于我们");
		AboutActivity about = (AboutActivity) follow(AboutActivity.class);
		click(about, "返回");
		assertTrue(about.isFinishing());
	}

	@Test
	public void swipesCloseTheScreenOrOpenHome() throws Exception {
		AboutActivity about = start(AboutActivity.class);
		// A swipe to the right closes the screen with a transition.
		swipe(null, about, 200, 10, 100, 200, 300, 300);
		assertTrue(about.isFinishing());
		assertNotEquals(0, shadowOf(about).getPendingTransitionEnterAnimationResourceId());

		about = start(AboutActivity.class);
		// A swipe to the left opens home and leaves this screen open.
		swipe(null, about, 200, 300, 200, 100, 10, 10);
		assertFalse(about.isFinishing());
		assertEquals(IndexActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		UserRegistActivity regist = start(UserRegistActivity.class);
		// Near the bottom edge, a swipe to the left closes the register screen as well.
		float bottom = regist.getWindow().getDecorView().getHeight() - 5;
		swipe(null, regist, bottom, 300, 200, 100, 10, 10);
		assertTrue("register screens close either way", regist.isFinishing());
	}
}
