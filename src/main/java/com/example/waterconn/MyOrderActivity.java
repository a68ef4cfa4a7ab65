/*
 * Shows the current user's water bookings in a pull-to-refresh list and opens a detail screen for
 * a tapped row. onCreate loads the stored user, wires the list's touch and click listeners, then
 * starts MyRunable on a worker thread. MyRunable fetches the bookings with
 * BaseActivityServices.bookUpdate, passes their distinct area IDs to
 * BaseActivityServices.getSenderes, and posts the bookings to uphandler. uphandler runs on the
 * main thread and calls fillListView, which turns each booking into a map of display values, binds
 * a fresh SimpleAdapter and registers a refresh listener that reruns MyRunable.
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
import com.velmerex.data.StuserServices;
import com.velmerex.pojo.SENDER;
import com.velmerex.pojo.STUSER;
import com.velmerex.pojo.WATER_BOOK;
import com.velmerex.utils.AnimFactory;
import com.velmerex.utils.Cross_screen_operation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends Activity {
	
    /**
     * Holds one map per booking and is rebuilt from scratch on every fillListView call; each map
     * carries more keys than the adapter shows, so a row can be handed whole to the detail screen.
     */
    private List<Map<String, Object>> data;
	private SimpleAdapter adapter;
	private MyListView listView;
	private STUSER stuser;
    private SenderServices senderServices;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		listView = (MyListView) findViewById(R.id.my_order_lv_id);
		SysApplication.getInstance().addActivity(this);
		
		// Loaded before MyRunable starts, because the worker reads stuser.ID to request the
		// bookings.
		this.stuser=(new StuserServices(this.getApplicationContext()).getOne());
		this.senderServices=new SenderServices(this.getApplicationContext());
		
		listView.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	// Each touch on the list goes to CrossBackOrIndex with mode 1, while the
		    	// activity's own onTouchEvent uses 0; returning false leaves scrolling and item
		    	// clicks to the list.
		    	Cross_screen_operation.CrossBackOrIndex( event , MyOrderActivity.this,1);
				return false;
		    }
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int posi,
                    long id) {
                // The row item is the HashMap built in fillListView, so it can be stored as
                // Serializable; MyOrderDetailsActivity reads it back under the same "choosed_item"
                // key inside the "bundle" extra.
                Map<String, Object> choosed_item = (Map<String, Object>) parent
                        .getItemAtPosition(posi);
                Intent intent = new Intent(
                        MyOrderActivity.this.getApplicationContext(),
                        MyOrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("choosed_item", (Serializable) choosed_item);
                intent.putExtra("bundle", bundle);
                MyOrderActivity.this.startActivity(intent);
                AnimFactory.SetClickAnim(MyOrderActivity.this);
            }
        });	
		new Thread(new MyRunable()).start();
	}
    private void fillListView(ArrayList<WATER_BOOK> books) throws Exception {
        data = new ArrayList<Map<String, Object>>();
        
        Log.i("CJL", "填充数据开始！");
        Log.i("ref","133");
        for(WATER_BOOK book:books){
            Map<String, Object> item = new HashMap<String, Object>();
            // The sender is looked up by the booking's area ID as a string, so bookings in the
            // same area show the same sender name and phone.
            SENDER sender=senderServices.getOne(book.area_ID+"");
            item.put("book_date", book.BOOKTIME);
            // STATE -1 shows as "未送" and any other value shows as "已送"; MyOrderDetailsActivity
            // checks for "已送" to block cancelling.
            item.put("book_status", book.STATE == -1 ? "未送"
                    : "已送");
            Log.i("CJL", "设置送水人！");
            item.put("sender", sender.NAME);
            item.put("id", book.ID);
            item.put("sended_time", book.SENDDATE);
            item.put("area_name",(new AreaServices(getApplicationContext()).getOne(book.area_ID).getNAME()));
            Log.i("CJL", "设置送水地址！");
            item.put("address", book.DORMITORY);
            item.put("sendertel",sender.TEL);
            data.add(item);
        };
        Log.i("ref","154");
        Log.i("CJL", "填充数据完毕！");
        // 创建一个simpleAdapter
        Log.i("CJL", "设置adapter！");
  
        // Only book_date, book_status and sender are bound to the three row views, in that order;
        // id, sended_time, area_name, address and sendertel ride along for the detail screen.
        adapter = new SimpleAdapter(this, data,
                R.layout.show_my_order_item, new String[] { "book_date",
                        "book_status", "sender" }, new int[] {
                        R.id.SMO_item_date_id, R.id.SMO_item_status_id,
                        R.id.SMO_item_sender_id });
        listView.setAdapter(adapter);
        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second pause the background step only starts another MyRunable and
                // returns, so onPostExecute ends the refresh on the current adapter; the reloaded
                // bookings arrive later through uphandler, which builds a new adapter.
                new AsyncTask<Void, Void, Void>() {
                    protected Void doInBackground(Void... params) {
                        try {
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
        });
    }
	public void goBack(View v) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_order, menu);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex( event , this , 0);
		return super.onTouchEvent(event);
	}
    /**
     * Runs off the main thread; any exception, including one from a null booking list, is printed,
     * no message is sent, and the list keeps its rows.
     */
    class MyRunable implements Runnable {
        @Override
        public void run() {
            try {
                Message mes = new Message();
                ArrayList<WATER_BOOK> books = BaseActivityServices.bookUpdate(
                        getApplicationContext(), stuser.ID + "");
                mes.obj = books;
                ArrayList<Integer> sendids=new ArrayList<Integer>();
                // Keeps each area ID once, in first-seen order: areas 3, 5, 3 give sendids [3, 5],
                // and the second 3 is logged as a repeat.
                for (int i = 0;i<books.size(); i++) {
                    Boolean add = true;
                    for (int j = 0; j < sendids.size(); j++) {
                        if (books.get(i).area_ID == sendids.get(j)) {
                            add = false;
                            Log.i("CJL", "====重复不添加" + books.get(i).area_ID);
                            break;
                        }
                    }
                    if (add) {
                        sendids.add(books.get(i).area_ID);
                        Log.i("CJL", "====添加"+books.get(i).area_ID);
                        
                    }
                }
                Log.i("CJL", "==========更新送水人信息=================");
                // Called before the message is posted, so the sender lookups in fillListView run
                // only after this call has returned.
                BaseActivityServices.getSenderes(getApplicationContext(), sendids);
                
                Log.i("CJL", "================发送数据================");
                uphandler.sendMessage(mes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created on the main thread with the no-argument constructor, so handleMessage runs on that
     * thread's looper and may touch the list views.
     */
    Handler uphandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("ref","112");
            ArrayList<WATER_BOOK> books=(ArrayList<WATER_BOOK>) msg.obj;
            Log.i("CJL", "成功接受发送的数据" + books.size());
            Log.i("CJL", "填充数据开始！");
            try {
                fillListView(books);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
