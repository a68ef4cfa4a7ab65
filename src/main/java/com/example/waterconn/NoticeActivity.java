/*
 * Lists notices in a pull-to-refresh list and opens NoticeDetailsActivity for a tapped row.
 * onCreate wires the list listeners and starts MyRunable on a worker thread, which fetches the
 * notices through BaseActivityServices.getNotices and posts them to uphandler. uphandler runs on
 * the main thread and calls fillListView, which turns each notice into a map, binds a new
 * SimpleAdapter and registers a refresh listener that starts MyRunable again.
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
import com.velmerex.data.BaseActivityServices;
import com.velmerex.pojo.NOTICE;
import com.velmerex.utils.AnimFactory;
import com.velmerex.utils.Cross_screen_operation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends Activity {
	
    /**
     * Each map holds release_date, title, content and click; the list shows only the first two,
     * and NoticeDetailsActivity reads all four.
     */
    private List<Map<String, Object>> data;
	private SimpleAdapter adapter;
	private MyListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		listView = (MyListView) findViewById(R.id.notice_lv_id);
		SysApplication.getInstance().addActivity(this);

		
		listView.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
				// List touches go to CrossBackOrIndex with mode 1; returning false keeps scrolling
				// and item clicks working.
				Cross_screen_operation.CrossBackOrIndex( event , NoticeActivity.this,1);
				return false;
		    }
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int posi,
                    long id) {
                Map<String, Object> choosed_item = (Map<String, Object>) parent
                        .getItemAtPosition(posi);
                Intent intent = new Intent(
                        NoticeActivity.this.getApplicationContext(),
                        NoticeDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The item is a HashMap from fillListView, so the cast to Serializable holds.
                bundle.putSerializable("choosed_item", (Serializable) choosed_item);
                intent.putExtra("bundle", bundle);
                NoticeActivity.this.startActivity(intent);
                AnimFactory.SetClickAnim(NoticeActivity.this);
            }
        });	
		new Thread(new MyRunable()).start();
	}
    private void fillListView(ArrayList<NOTICE> notices) throws Exception {
        data = new ArrayList<Map<String, Object>>();
        Log.i("CJL", "填充数据开始！");
        for(NOTICE notice:notices){
        	Map<String, Object> item = new HashMap<String, Object>();
            item.put("release_date", notice.TIME);
            item.put("title", notice.INFONAME);
            item.put("content", notice.CONTENT);
            item.put("click", notice.CLICKCOUNT);
            data.add(item);
        };
  
        adapter = new SimpleAdapter(this, data,
                R.layout.show_notice_item, new String[] { "release_date",
                        "title" }, new int[] {
                        R.id.SN_release_date_id, R.id.SN_notice_title_id });
        listView.setAdapter(adapter);
        
        listView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The background step waits one second, starts a new MyRunable and returns;
                // onPostExecute then ends the refresh on the current adapter, and the new notices
                // replace it when uphandler fires.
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
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice, menu);
		return true;
	}
	public void goBack(View v) {
		finish();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex( event , this , 0);
		return super.onTouchEvent(event);
	}
    class MyRunable implements Runnable {
        @Override
        public void run() {
            // Any exception is printed and nothing is posted, so the list keeps its current rows.
            try {
                Message mes = new Message();
                mes.obj=BaseActivityServices.getNotices(getApplicationContext());
                uphandler.sendMessage(mes);
          
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Bound to the main thread's looper because the activity creates it there, so fillListView may
     * touch views; a null notice list makes fillListView throw, and the exception is caught and
     * printed.
     */
    Handler uphandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<NOTICE> notices=(ArrayList<NOTICE>) msg.obj;
          
            try {
                fillListView(notices);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
