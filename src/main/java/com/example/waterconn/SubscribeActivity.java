/*
 * Lets the user place a bottled-water order. onCreate loads the stored user and that user's area
 * to prefill the area and address. It sets today as the default delivery date and builds popups
 * for picking a date, confirming the submit, the success notice and two error notices. Layout
 * click handlers step through them: chooseTime opens the date popup, choosedTime copies the tapped
 * date back, prompt shows the confirmation, and choosedSure posts the order on a worker thread.
 * The reply comes back to the main thread through handler, and chooseArea starts an area picker
 * whose result replaces areaid and the area label.
 */
package com.example.waterconn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.util.SysApplication;
import com.velmerex.data.AreaServices;
import com.velmerex.data.StuserServices;
import com.velmerex.pojo.AREA_DM;
import com.velmerex.pojo.STUSER;
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.ErrLayoutUtil;
import com.velmerex.utils.Httpclient;
import com.velmerex.utils.PopHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**桶装水预定界面
 */
public class SubscribeActivity extends Activity {
	/**预定界面底部弹窗赋值*/
	private ImageButton dmspb_sure;
	private ImageButton dmspb_cancel;
	//用户
	private StuserServices stuserServices;
	/**
	 * Stored user loaded once in onCreate; its ID goes into every order request.
	 */
	private STUSER stuser;
	//地区
	private AreaServices areaServices;
	//区名
	private TextView subscribe_area1_view;
	//时间
	private TextView subscribe_time1_view;
	//地址
	private EditText subscribe_address_view;
	//地点ID
	private String areaid;
	/**
	 * All popups are built in onCreate, so the click handlers that show or dismiss them depend on
	 * onCreate having run first.
	 */
	private PopupWindow popupWindow_choose_time;
	private PopupWindow popupWindow_DMSPB;
	private View subscribe_activity;
	private PopupWindow popupWindow_order_access;
	private PopHandler popHandler2;
	private PopHandler popHandler;
    private PopupWindow popupWindow_err_onlyone;
	private PopupWindow popupWindow_err_noNet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		//获取用户数据
		stuserServices=new StuserServices(this);
		//获取区域信息
		areaServices=new AreaServices(this);
		SysApplication.getInstance().addActivity(this);
		// The area lookup and the prefill below use this user and its area without null checks, so
		// a stored user with a known area must exist before this screen opens.
		stuser = stuserServices.getOne();
		
		//获取区域
		AREA_DM area=areaServices.getOne(stuser.area_ID);
		
		// Root view used as the anchor for every showAtLocation call and handed to both
		// PopHandlers.
		subscribe_activity=findViewById(R.id.subscribe_activity_id);
		
		View popView = getLayoutInflater().inflate(R.layout.err, null);
		popupWindow_err_noNet = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popHandler = new PopHandler(popupWindow_err_noNet, subscribe_activity);
		new ErrLayoutUtil().initErrPopLayout(popView, popupWindow_err_noNet, "抱歉，订单提交失败", "检测到您的网络未连接");
		
		
		View popView2 = getLayoutInflater().inflate(R.layout.err_onlyone, null);
		popupWindow_err_onlyone = new PopupWindow(popView2, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popHandler2 = new PopHandler(popupWindow_err_onlyone, subscribe_activity);
		new ErrLayoutUtil().initErrPopLayout2(popView2, popupWindow_err_onlyone, "抱歉，订单提交失败", "您每天只可以预订一桶");
		
		subscribe_area1_view=(TextView)findViewById(R.id.subscribe_area1_id);
		subscribe_address_view=(EditText)findViewById(R.id.subscribe_address_id);
		subscribe_address_view.setText(stuser.ADDRESS);
		subscribe_area1_view.setText(area.getNAME());
		// Kept as a string because it goes straight into the request parameters, and
		// onActivityResult replaces it with a string extra.
		areaid=area.getID()+"";
		
		// Must run before any submit, because it finds and fills the date label that choosedSure
		// reads.
		initialChooseTime();
		initialOrderAccess();
		//提交确认弹窗
		View DMSPB_popView = LayoutInflater.from(this).inflate(R.layout.determined_submit_prompt_box, null);
		popupWindow_DMSPB = new PopupWindow(DMSPB_popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow_DMSPB.setFocusable(true);
		// Together with setFocusable, a background drawable lets the popup close on the back key
		// or an outside touch.
		popupWindow_DMSPB.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_DMSPB.setAnimationStyle(R.style.popWindowAnim);
		dmspb_sure = (ImageButton) findViewById(R.id.dspb_sure_id);
		dmspb_cancel = (ImageButton) findViewById(R.id.dspb_cancel_id);
	}

	
	
	
	
	/**
	 * Closes the success popup and opens the order list with a stretch transition.
	 */
	public void showOrder(View view){
		popupWindow_order_access.dismiss();
		Intent intent = new Intent(SubscribeActivity.this,MyOrderActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_stretch_left,R.anim.anim_unstretch_right);
	}
	private void initialOrderAccess() {
		View order_popView = LayoutInflater.from(this).inflate(R.layout.ordered_access, null);
		popupWindow_order_access = new PopupWindow(order_popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow_order_access.setFocusable(true);
		popupWindow_order_access.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_order_access.setAnimationStyle(R.style.popWindowAnim);
	}
	
	
	
	/**
	 * Fills the three date entries with today, tomorrow and the day after as yyyy-MM-dd. Each
	 * entry is padded with thirteen spaces on both sides.
	 */
	private void initialChooseTime(){
		View popView = LayoutInflater.from(this).inflate(R.layout.activity_choose_time, null);
		final TextView today_view= (TextView)popView.findViewById(R.id.today);
		final TextView tomorrow_view= (TextView)popView.findViewById(R.id.tomorrow);
		final TextView tomorrow_next_view= (TextView)popView.findViewById(R.id.tomorrow_next);
		popupWindow_choose_time = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow_choose_time.setFocusable(true);
		popupWindow_choose_time.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_choose_time.setAnimationStyle(R.style.popWindowAnim);
		//将时间显示在时间弹窗中
		String spc="             ";
		//程序启动获取时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
		// Every reader trims this padding, so the label and the request carry only the bare date.
		String today_time=spc+sdf.format(calendar.getTime())+spc;
		today_view.setText(today_time);
		//加一天
        calendar.add(Calendar.DATE,1);
		tomorrow_view.setText(spc+sdf.format(calendar.getTime())+spc);
		//再加一天
        calendar.add(Calendar.DATE,1);
		tomorrow_next_view.setText(spc+sdf.format(calendar.getTime())+spc);
		//预定时间显示
		subscribe_time1_view=(TextView)findViewById(R.id.subscribe_time1_id);
		// Today is the default delivery date until the user taps another entry.
		subscribe_time1_view.setText(today_time.trim());
	}
	
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.subscribe, menu);
		return true;
	}
    public void chooseTime(View v){
    	popupWindow_choose_time.showAtLocation(subscribe_activity, Gravity.RIGHT, 0, 0);
    }
	//选择时间方法
	public void choosedTime(View v){
		popupWindow_choose_time.dismiss();
		// v is whichever of the three date TextViews was tapped; trimming removes the display
		// padding, so SENDDATE is sent as a plain date.
		String choosed_time=((TextView)v).getText().toString();
		subscribe_time1_view.setText(choosed_time.trim());
	}
	
	//确定预定
	public void choosedSure(View v){
		popupWindow_DMSPB.dismiss();
		// All values are read from the views on the main thread before the thread starts. The list
		// is final so the anonymous Runnable can capture it.
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("book.stuser.ID",stuser.ID+""));
		params.add(new BasicNameValuePair("book.area.ID",areaid));
		params.add(new BasicNameValuePair("book.DORMITORY",subscribe_address_view.getText().toString()));
		params.add(new BasicNameValuePair("book.SENDDATE",subscribe_time1_view.getText().toString()));
		// The HTTP call runs off the main thread; its JSON result is passed back to handler as
		// msg.obj.
		new Thread(new Runnable(){

			@Override
			public void run() {
				Message msg=new Message();
				try {
					msg.obj=Httpclient.getObj("json/book.action", params);
				} catch (Exception e) {
					e.printStackTrace();
					// On any exception the handler built around the no-network popup gets an empty
					// message after 1000 ms. The return keeps a message with a null obj from
					// reaching handler.
					popHandler.sendEmptyMessageDelayed(0, 1000);
					return;
				}
				handler.sendMessage(msg);
			}
			
		}).start();
		
		
	}
	//取消预定
	public void choosedCancel(View v){
		popupWindow_DMSPB.dismiss();
	}
	
	//选择区域
	public void chooseArea(View v){
		Intent intent=new Intent(this, ChooseAreaActivity.class);
		// The request code 200 is not checked in onActivityResult, which acts on any returned
		// intent that carries data.
		startActivityForResult(intent, 200);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
	}
	public void goBack(View v){
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			String choosed_area=data.getStringExtra("choosed_area");
			// areaid is replaced whenever data is non-null, even without an "area_id" extra, while
			// the label changes only when "choosed_area" is present.
			areaid=data.getStringExtra("area_id");
			if(choosed_area!=null)
			subscribe_area1_view.setText(choosed_area);
		}
		
	}
	public void prompt(View v){
		popupWindow_DMSPB.showAtLocation(subscribe_activity, Gravity.CENTER, 0, 0);
	}
	/**
	 * Runs on the main thread and receives the parsed reply from choosedSure's worker thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj=(JSONObject)msg.obj;
			try {
				// getString throws JSONException when "succ" is absent. Any reply without "succ"
				// therefore goes to the catch, which triggers the once-a-day error popup after
				// 1000 ms.
				if(obj.getString("succ")!=null){
					popupWindow_order_access.showAtLocation(subscribe_activity, Gravity.RIGHT, 0, 0);
				}
			} catch (JSONException e) {
				popHandler2.sendEmptyMessageDelayed(0, 1000);
				e.printStackTrace();
			}
		};
		
	};
	
	
	/**
	 * 触发屏幕返回
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 根据触摸事件判断是否跳转屏幕
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		// 父类触摸事件
		return super.onTouchEvent(event);
	}
}
