package com.example.waterconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velmerex.data.BaseActivityServices;
import com.velmerex.data.NoticeServices;
import com.velmerex.data.SenderServices;
import com.velmerex.data.WaterbookServices;
import com.velmerex.pojo.NOTICE;
import com.velmerex.pojo.SENDER;
import com.velmerex.pojo.WATER_BOOK;
import com.velmerex.utils.Dateformat;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The caching rules of the data layer that the order, task and notice screens rest on. */
public class DataRulesTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Books one order for the user and day directly on the server, without going through the app.
	 */
	private void order(String user, String day) throws Exception {
		get("json/book.action", "book.stuser.ID", user, "book.area.ID", "2", "book.DORMITORY", "西区3栋201",
				"book.SENDDATE", day);
	}

	@Test
	public void bookUpdateRefetchesOnlyWhenTheServerCountDiffers() throws Exception {
		registerStudent("stu1");
		order("2", "2026-12-20");
		// The test treats the first registered student as user 2.
		ArrayList<WATER_BOOK> books = BaseActivityServices.bookUpdate(context, "2");
		assertEquals(1, books.size());
		assertEquals(-1, (int) books.get(0).STATE);
		assertEquals("张三", books.get(0).USER_NAME);

		post("json/waterbook!changebookState.action", "book_id", "1");
		// The state changed on the server but the count is still 1, so nothing is refetched.
		assertEquals("same count: the cached copy", -1, (int) BaseActivityServices.bookUpdate(context, "2").get(0).STATE);

		order("2", "2026-12-21");
		books = BaseActivityServices.bookUpdate(context, "2");
		assertEquals(2, books.size());
		// A different count brings the whole list again, including the first order's new state.
		assertEquals(1, (int) books.get(0).STATE);
		assertEquals(2, new WaterbookServices(context).getall("2").size());
	}

	@Test
	public void getNoticesFetchesOnlyTheNewerOnesOnceItHasSome() throws Exception {
		NoticeServices services = new NoticeServices(context);
		assertEquals(3, BaseActivityServices.getNotices(context).size());
		NOTICE newest = services.getlast();
		assertEquals(3, (int) newest.ID);

		// After the newest is removed, the next fetch asks only for notices newer than those
		// stored. The locally edited older one is therefore kept.
		services.del(newest);
		NOTICE oldest = services.getOne(1);
		oldest.INFONAME = "本地修改";
		services.update(oldest);
		assertEquals(3, BaseActivityServices.getNotices(context).size());
		assertEquals("older ones are not fetched again", "本地修改", services.getOne(1).INFONAME);
		assertEquals("假期安排", services.getlast().INFONAME);
		assertEquals(3, BaseActivityServices.getNotices(context).size());
		assertEquals(3, services.getall().size());
	}

	@Test
	public void sendersAreFetchedForAllAreasThenOnlyForMissingOnes() throws Exception {
		SenderServices senders = new SenderServices(context);
		// An empty list fetches senders for all areas, three in total.
		BaseActivityServices.getSenderes(context, new ArrayList<Integer>());
		assertEquals(3, senders.getall().size());

		senders.delall();
		senders.add(new SENDER(1, 1, "本地", "1"));
		// Areas 1 and 3 are asked for and 1 is cached, so only 3 is fetched and the local 1 stays.
		BaseActivityServices.getSenderes(context, new ArrayList<Integer>(Arrays.asList(1, 3)));
		assertEquals(2, senders.getall().size());
		assertEquals("本地", senders.getOne("1").NAME);
		assertEquals("送水员3", senders.getOne("3").NAME);
	}

	@Test
	public void jsonDatesCountYearsFrom1900AndMonthsFrom0() throws Exception {
		// Year 115 is 1900 + 115 = 2015, and month 0 is January.
		assertEquals("2015-01-05", Dateformat.JsobjTodate(new JSONObject("{\"year\":115,\"month\":0,\"date\":5}")));
		assertEquals("2026-12-31", Dateformat.JsobjTodate(new JSONObject("{\"year\":126,\"month\":11,\"date\":31}")));
		try {
			Dateformat.JsobjTodate(new JSONObject("{\"year\":126}"));
			assertTrue("a missing month throws", false);
		} catch (org.json.JSONException expected) {
		}
	}
}
