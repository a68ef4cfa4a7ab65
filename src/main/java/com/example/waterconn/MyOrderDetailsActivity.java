/*
 * Shows one booking passed in from MyOrderActivity and lets the user call its sender or cancel it.
 * onCreate reads the row map from the intent, fills the text views through fillvalue, and prepares
 * a confirmation popup. prompt shows the popup; doCancel dismisses it and posts the booking ID to
 * the server on a worker thread, and handler reads the JSON reply on the main thread. When the
 * reply carries book_id, the local record is deleted and a fresh MyOrderActivity replaces this
 * screen.
 */
package com.example.waterconn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.SysApplication;
import com.velmerex.data.WaterbookServices;
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Httpclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailsActivity extends Activity {
	private TextView bookid, state, booktime, sendtime, area, address, sendername, sendertel;
	private Map<String, Object> data;
	private Intent intent;
	private View my_order_details_layout;		//总体界面
	private PopupWindow popupWindow_DCPB; 	   //确认取消的弹出窗口
	private TextView  MOD_cancel;    // 取消预约按钮
	private TextView phoneTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_details);
		SysApplication.getInstance().addActivity(this);
		//得到界面元素
		my_order_details_layout=findViewById(R.id.activity_MO_details_id);
		// Looked up before fillvalue runs, because fillvalue disables this view for delivered
		// bookings.
		MOD_cancel=(TextView) this.findViewById(R.id.MOD_cancel_id);
		// Same view id as sendertel, so callSender dials the number fillvalue wrote there.
		phoneTextView =(TextView) this.findViewById(R.id.MOD_show_telNo_id);
		//得到上一个界面传过来的数据
		intent = getIntent();
		// Requires a "bundle" extra holding a "choosed_item" map; fillvalue calls toString on
		// eight of its keys, so a missing key throws.
		data=(Map<String, Object>)intent.getBundleExtra("bundle").getSerializable("choosed_item");
		//填充数据值
		fillvalue();
		
		// 加载弹出prompt的popupwindow
		View contentView = LayoutInflater.from(this).inflate(R.layout.determined_cancel_prompt_box, null);
		popupWindow_DCPB = new PopupWindow(contentView,
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow_DCPB.setFocusable(true);    // 设置PopuWindow可获得焦点 
		popupWindow_DCPB.setBackgroundDrawable(new BitmapDrawable());  // 必须设置Background不然无法关闭
		popupWindow_DCPB.setAnimationStyle(R.style.popWindowAnim);// 加载动画			
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_order_details, menu);
		return true;
	}
	
	public void callSender(View view){
		    // 直接拨打送水人电话
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneTextView.getText()));
	        startActivity(intent);
	        overridePendingTransition(R.anim.anim_expand_left_below, R.anim.anim_shrinkage_right_below);

	}
	//点击取消预约
	public void prompt(View view){	
		// 打开窗口弹出确定是否取消预约
		popupWindow_DCPB.showAtLocation(my_order_details_layout, Gravity.CENTER, 0, 0);
	}
	/**
	 * Reopens the order list and closes this screen, the same two steps handler takes after a
	 * successful cancel.
	 */
	public void close(){
		Intent intent =new Intent(this,MyOrderActivity.class);
		startActivity(intent);
		MyOrderDetailsActivity.this.finish();
	}
	
	//点击确认取消
	public void doCancel(View view){
		popupWindow_DCPB.dismiss();
		// Read on the main thread before the worker starts; the worker sends this final copy as
		// book_id.
		final String bookid = this.bookid.getText().toString();
		// 创建一个新线程提交取消请求
		new Thread(new Runnable() {
		     public void run() {
		    	// 创建post 格式的参数列表
		    	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		    	params.add(new BasicNameValuePair("book_id", bookid));
		        // 创建一个消息给消息处理器返回结果
		        Message msg = new Message();
		        // If the post throws, msg.obj stays null and handler returns without changing
		        // anything.
		        try {
		            msg.obj = Httpclient.postObj("json/mobil!cancelorder.action",
		                    params);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        handler.sendMessage(msg);
		     }
		}).start();
	}
	
	Handler handler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
			JSONObject jsobj = (JSONObject) msg.obj;
			// 请求失败时没有返回结果
			if (jsobj == null) {
				super.handleMessage(msg);
				return;
			}
			try {
				if (jsobj.has("mess")) {
		            Toast.makeText(MyOrderDetailsActivity.this.getApplicationContext(),
		            		jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
		        }
				// org.json getString throws JSONException when book_id is absent, so such a reply
				// lands in the catch and the screen stays open; the "mess" toast has already been
				// shown either way.
				if (jsobj.getString("book_id") != null) {
					Log.i("CJL", "delete success!");
					WaterbookServices waterbookServices = new WaterbookServices(MyOrderDetailsActivity.this.getApplicationContext());
					// Removes the cancelled booking locally, so the MyOrderActivity opened next
					// reads a list without it.
					waterbookServices.del(jsobj.getString("book_id"));
					// 取消预约成功关闭窗口继续浏览预约
					Intent intent = new Intent(MyOrderDetailsActivity.this.getApplicationContext(),
							MyOrderActivity.class);
					MyOrderDetailsActivity.this.startActivity(intent);
					MyOrderDetailsActivity.this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            super.handleMessage(msg);
		}
	};
	//点击取消取消
	public void doNotCancel(View view){
		popupWindow_DCPB.dismiss();
	}
	 
    
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex( event , this , 0);
		return super.onTouchEvent(event);
	}
	public void goBack(View v) {
		finish();
	}
	
	private void fillvalue(){
		bookid=(TextView) this.findViewById(R.id.bookid);
		state=(TextView) this.findViewById(R.id.state);
		booktime=(TextView) this.findViewById(R.id.booktime);
		sendtime=(TextView) this.findViewById(R.id.sendtime);
		area=(TextView) this.findViewById(R.id.area);
		address=(TextView) this.findViewById(R.id.address);
		sendername=(TextView) this.findViewById(R.id.sendername);
		sendertel=(TextView) this.findViewById(R.id.MOD_show_telNo_id);
		//显示数据值
		bookid.setText(data.get("id").toString());
		//把"已送"还是"未送"给界面
		String stateValue = data.get("book_status").toString();
		state.setText(stateValue);
		//如果已送就不让取消
		if(stateValue.equals("已送")){
			MOD_cancel.setClickable(false);//不可点击
			MOD_cancel.setTextColor(getResources().getColor(R.color.black));
		}
		booktime.setText(data.get("book_date").toString());
		sendtime.setText(data.get("sended_time").toString());
		area.setText(data.get("area_name").toString());
		address.setText(data.get("address").toString());
		sendername.setText(data.get("sender").toString());
		sendertel.setText(data.get("sendertel").toString());
	}
}
