/*
 * Shows one booking that the list screen passed as a map in the "bundle" extra. It lets the user
 * phone the sender, and a popup asks for confirmation before the booking id is posted to change
 * its state. The reply is handled on the main thread: the server message is shown, and only the
 * reply "回执成功" reopens the list screen and closes this one.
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
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Httpclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的送水足迹详细信息
 *
 */
public class MyFootprintDetailsActivity extends Activity {

	/**
	 * Row map from the list screen, with keys id, book_status, book_date, sended_time, area_name,
	 * address, sender and sendertel.
	 */
	private Map<String, Object> data;
	private Intent intent;
	/**
	 * Built in onCreate, shown by prompt, and dismissed by both doCancel and doNotCancel.
	 */
	private PopupWindow popupWindow_DCPB;
	private View my_footprint_details_layout;
	private TextView phoneTextView;
	
	private TextView bookid;
	private TextView state;
	private TextView booktime;
	private TextView sendtime;
	private TextView area;
	private TextView address;
	private TextView subername;
	private TextView subertel;
	private TextView MFD_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_footprint_details);
		SysApplication.getInstance().addActivity(this);
		my_footprint_details_layout = findViewById(R.id.activity_MF_details_id);
		MFD_cancel = (TextView) findViewById(R.id.MFD_cancel_id);
		phoneTextView = (TextView) findViewById(R.id.MFD_show_telNo_id);
		intent = getIntent();
		// Assumes the intent carries the bundle added by the list screen's click handler.
		data = (Map<String, Object>) intent.getBundleExtra("bundle").getSerializable("choosed_item");
		// Must come after MFD_cancel is bound, because fillvalue may disable it.
		fillvalue();
		
		View contentView = LayoutInflater.from(this).inflate(R.layout.determined_finish_prompt_box, null);
		popupWindow_DCPB = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow_DCPB.setFocusable(true);
		// A background drawable, together with focusable, lets the popup close on an outside touch
		// or the back key.
		popupWindow_DCPB.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_DCPB.setAnimationStyle(R.style.popWindowAnim);
}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_footprint_details, menu);
		return true;
	}
	/**
	 * 如果需要联系送水人，则直接拨打送水人电话
	 * @param view
	 */
	public void callSuber(View view){
		// phoneTextView and subertel are bound to the same view id, so this dials the sendertel
		// value set in fillvalue. ACTION_CALL dials directly and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneTextView.getText()));
		startActivity(intent);
		overridePendingTransition(R.anim.anim_expand_left_below, R.anim.anim_shrinkage_right_below);
	}
	/**
	 * 如果确认完成，则点击跳出确认框
	 * @param view
	 */
	public void prompt(View view){
		popupWindow_DCPB.showAtLocation(my_footprint_details_layout, Gravity.CENTER, 0, 0);
	}
	public void close(){
		final Intent intent = new Intent(this, MyFootprintActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 确认后提交订单状态的修改
	 * @param view
	 */
	public void doCancel(View view){
		popupWindow_DCPB.dismiss();
		// The id comes from the text view filled from the row map, and it is captured as final for
		// the worker thread.
		final String bookid = this.bookid.getText().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("book_id", bookid));
				Message msg = new Message();
				try {
					// On an exception msg.obj stays null, and the handler then returns without any
					// message.
					msg.obj = Httpclient.postObj("json/waterbook!changebookState.action", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	public void doNotCancel(View view){
		popupWindow_DCPB.dismiss();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		return super.onTouchEvent(event);
	}
	
	/**
	 * 点击返回按钮，返回到上一个界面
	 * @param v
	 */
	public void goBack(View v){ 
		finish();
	}
	
	private void fillvalue(){
		bookid = (TextView)findViewById(R.id.bookid);
		state = (TextView)findViewById(R.id.state);
		booktime = (TextView)findViewById(R.id.booktime);
		sendtime = (TextView)findViewById(R.id.sendtime);
		area = (TextView)findViewById(R.id.area);
		address = (TextView)findViewById(R.id.address);
		subername = (TextView)findViewById(R.id.subername);
		subertel = (TextView)findViewById(R.id.MFD_show_telNo_id);
		
		bookid.setText(data.get("id").toString());
		String stateValue = data.get("book_status").toString();
		state.setText(stateValue);
		// Exact text match with the label the list screen writes; delivered bookings get a black,
		// unclickable confirm control.
		if(stateValue.equals("已送")){
			MFD_cancel.setClickable(false);
			MFD_cancel.setTextColor(getResources().getColor(R.color.black));
		}
		booktime.setText(data.get("book_date").toString());
		sendtime.setText(data.get("sended_time").toString());
		area.setText(data.get("area_name").toString());
		address.setText(data.get("address").toString());
		subername.setText(data.get("sender").toString());
		Log.i("CJL", data.get("sendertel").toString());
		Log.i("CJL", ""+subertel);
		subertel.setText(data.get("sendertel").toString());
	}
	/**
	 * Created on the main thread, so it can show toasts and start activities.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			JSONObject jsobj = (JSONObject) msg.obj;
			if(jsobj == null)
				return;
			try {
				// getString throws JSONException when "mess" is absent. The catch below then skips
				// both the toast and the navigation.
				if(jsobj.getString("mess") != null){
					Toast.makeText(getApplicationContext(), jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
				}
				// A new list activity is started, so the list reloads its bookings from the
				// server, and finish() closes this details screen.
				if(jsobj.getString("mess").equals("回执成功")){
					Log.i("CJL", "delete success!");
					final Intent intent = new Intent(getApplicationContext(), MyFootprintActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
		
	};
}
