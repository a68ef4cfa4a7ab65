/*
 * Lists the delivery bookings for the sender record stored on the device. A worker thread fetches
 * the bookings for the sender's area, collects the distinct area ids found in them, and calls
 * getSenderes with that list. It then hands the bookings to uphandler, which builds one map per
 * booking and binds the list. Pull-to-refresh starts the same worker again, and tapping a row
 * sends that row's map to the details screen.
 */
package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.example.customUI.MyListView;
import com.example.util.SysApplication;
import com.velmerex.data.AreaServices;
import com.velmerex.data.BaseActivityServices;
import com.velmerex.data.SenderServices;
import com.velmerex.pojo.AREA_DM;
import com.velmerex.pojo.SENDER;
import com.velmerex.pojo.WATER_BOOK;
import com.velmerex.utils.AnimFactory;
import com.velmerex.utils.Cross_screen_operation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的送水足迹
 *
 */
public class MyFootprintActivity extends Activity {
	
	/**
	 * Custom list that supports pull-to-refresh through setonRefreshListener and
	 * onRefreshComplete.
	 */
	private MyListView listView;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> data;
	//用户送水信息
	private SenderServices senderServices;
	private SENDER sender;
	
	/**
	 * Looked up once in onCreate from the sender's area id, and its name is copied onto every row.
	 */
	private AREA_DM area;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_footprint);
		
		listView = (MyListView) findViewById(R.id.MF_lv_id);
		SysApplication.getInstance().addActivity(this);
		senderServices = new SenderServices(getApplicationContext());
		sender = senderServices.getOne();
		
		AreaServices ar = new AreaServices(getApplicationContext());
		area = ar.getOne(sender.area_ID);
		Log.i("CJL", sender.toString());
		
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false lets the list still scroll and fire item clicks after the swipe
				// helper has seen the event.
				Cross_screen_operation.CrossBackOrIndex(event, MyFootprintActivity.this, 1);
				return false;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each row item is a HashMap built in fillListView. HashMap is Serializable, so it
				// can travel in the bundle, and the details screen reads the same keys from it.
				Map<String, Object> choosed_item = (Map<String, Object>) parent.getItemAtPosition(position);
				//创建意图
				Intent intent = new Intent(getApplicationContext(),MyFootprintDetailsActivity.class);			
				Bundle bundle = new Bundle();
				bundle.putSerializable("choosed_item",(Serializable)choosed_item);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				AnimFactory.SetClickAnim(MyFootprintActivity.this);
			}
		});
		
		// Initial load runs off the main thread; its result comes back through uphandler.
		new Thread(new MyRunable()).start();
	}
	
	Handler uphandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.i("ref", "112");
			// obj is the booking list set by MyRunable.
			ArrayList<WATER_BOOK> books = (ArrayList<WATER_BOOK>) msg.obj;
			Log.i("CJL", "成功接受发送的数据"+books.size());
			Log.i("CJL", "填充数据开始！");
			try {
				fillListView(books);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void fillListView(ArrayList<WATER_BOOK> books) throws Exception {
		data = new ArrayList<>();
		Log.i("CJL", "填充数据开始！");
		Log.i("ref", "133");
		
		for (WATER_BOOK book : books) {
			Map<String, Object> item = new HashMap<>();
			item.put("book_date", book.BOOKTIME);
			// STATE -1 shows "未送" and any other value shows "已送". The details screen compares
			// against this exact text to disable its confirm button.
			item.put("book_status", book.STATE == -1 ? "未送" : "已送");
			Log.i("CJL", "设置送水人！");
			item.put("sender", book.USER_NAME);
			item.put("id", book.ID);
			item.put("sended_time", book.SENDDATE);
			
			item.put("area_name", area.getNAME());//送水区域
			Log.i("CJL", "设置送水地址！");
			item.put("address", book.DORMITORY);
			item.put("sendertel", book.USER_TEL);
			
			data.add(item);
		}
		Log.i("ref", "154");
		Log.i("CJL", "填充数据完毕！");
		// Only date, status and sender appear in a row. The other keys are kept for the details
		// screen.
		String[] strings = new String[]{"book_date","book_status","sender"};
		int[] ids = new int[]{R.id.SMO_item_date_id,R.id.SMO_item_status_id,R.id.SMO_item_sender_id};
		Log.i("CJL", "设置adapter！");
		// Each fill creates a new data list and adapter, so a reload replaces the rows rather than
		// adding to them.
		adapter = new SimpleAdapter(this, data, R.layout.show_my_order_item, strings, ids);
		listView.setAdapter(adapter);
		// The refresh listener is registered again on every fill.
		listView.setonRefreshListener(
			new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							try {
								// The background step waits one second, then starts another loader
								// thread and returns at once. onPostExecute therefore runs before
								// the new bookings arrive, and the rows are replaced later when
								// uphandler receives them.
								Thread.sleep(1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
							new Thread(new MyRunable()).start();
							return null;
						}
						@Override
						protected void onPostExecute(Void result) {
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						}
					}.execute();
				}
			}
		);
	}
	
	/**
	 * Loads bookings off the main thread and posts them to uphandler. Any exception along the way
	 * means no message is sent and the list stays as it was.
	 */
	class MyRunable implements Runnable{

		@Override
		public void run() {
			try {
				Message mes = new Message();
				Log.i("CJL", "AREA_ID" + sender.area_ID);
				ArrayList<WATER_BOOK> books = BaseActivityServices.senderBook(getApplicationContext(), sender.area_ID+"");
				mes.obj = books;
				Boolean canadd=true;
				//收集不重复的送水区编号，批量查询
				ArrayList<Integer> sendids = new ArrayList<Integer>();
				for(int i=0;i<books.size(); i++){
					canadd=true;
					for(int j=0;j<sendids.size();j++){
						if(books.get(i).area_ID==sendids.get(j)){
							canadd=false;
							Log.i("CJL", "====重复不添加"+books.get(i).area_ID);
							break;
						}
					}
					if(canadd){
						sendids.add(books.get(i).area_ID);
						Log.i("CJL", "====添加"+books.get(i).area_ID);
					}
				}
				Log.i("CJL", "==========更新送水人信息=================");
				// Called with the distinct ids before the bookings are posted; its return value is
				// not used here.
				BaseActivityServices.getSenderes(getApplicationContext(), sendids);
				Log.i("CJL", "================发送数据================");
				uphandler.sendMessage(mes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_footprint, menu);
		return true;
	}

	/**
	 * 点击返回按钮，关闭当前页面
	 * @param v
	 */
	public void goBack(View v){ 
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		return super.onTouchEvent(event);
	}
}
