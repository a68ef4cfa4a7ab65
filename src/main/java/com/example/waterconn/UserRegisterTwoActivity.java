/*
 * Second step of user registration: it takes the STUSER passed in by the first step, collects
 * class, address, area, a password entered twice and agreement consent, and submits them to the
 * server. The area comes back from ChooseAreaActivity through onActivityResult and is kept as a
 * string id until saving. topsetp writes the current inputs into stuser and hands it back to
 * UserRegistActivity. registersave validates, posts on a worker thread, and the main-thread
 * handler shows the server's message and moves to LoginActivity on success.
 */
package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.SysApplication;
import com.velmerex.pojo.STUSER;
import com.velmerex.utils.Cross_screen_operation;
import com.velmerex.utils.Httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterTwoActivity extends Activity {

	private EditText classname,pwd1,pwd2,address;
	/**
	 * Area id as returned by ChooseAreaActivity; it stays "-1" until an area is picked, and the
	 * save check treats -1 as "not chosen".
	 */
	private String area_id;
	private TextView user_regist_area1_view;
	private Intent intent;
	private STUSER stuser;
	private PopupWindow pop_agreement;
	private View parent;
	/**
	 * Mirrors the agreement checkbox through agree(); registersave will not submit while this is
	 * false.
	 */
	private Boolean agreereq=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register_two);
		
		classname = (EditText) findViewById(R.id.classname);
		pwd1 = (EditText) findViewById(R.id.passwd1);
		pwd2 = (EditText) findViewById(R.id.passwd2);
		address = (EditText) findViewById(R.id.address);
		
		// Sentinel so that parseInt in topsetp or registersave yields -1, which the completeness
		// check rejects.
		area_id="-1";
		
		SysApplication.getInstance().addActivity(this);
		
		intent=this.getIntent();
		// The launching intent must carry extras with a Serializable STUSER under "stuser"; every
		// later step reads and writes this object.
		stuser=(STUSER)intent.getExtras().get("stuser");
		
		//回显数据
		if(stuser.CLSS!=null&&!stuser.CLSS.equals(""))
			classname.setText(stuser.CLSS);
		if(stuser.ADDRESS!=null&&!stuser.ADDRESS.equals(""))
			address.setText(stuser.ADDRESS);
		user_regist_area1_view=(TextView) findViewById(R.id.user_regist_area1_id);
		
		//协议布局
		parent=findViewById(R.id.URT_activity_id);
		// The popup is full width and wraps its height; openAgreement shows it centred over the
		// root view and know dismisses it.
		View popView=getLayoutInflater().inflate(R.layout.agreement, null);
		pop_agreement=new PopupWindow(popView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		pop_agreement.setAnimationStyle(R.style.popWindowAnim);
		TextView agreement_content=(TextView)popView.findViewById(R.id.agreement_content_id);
		// Lets the long agreement text scroll inside the TextView instead of being cut off.
		agreement_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		agreement_content.setText(Html.fromHtml("尊敬的用户，欢迎阅读本协议："+"<br/>"
				+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;本公司依据本协议的规定提供服务，本协议具有合同效力。您必须完全同意以下所有条款并完成个人资料的填写，才能保证享受到更好的客服服务。您使用服务的行为将视为对本协议的接受，并同意接受本协议各项条款的约束。用户必须合法使用网络服务，不作非法用途，自觉维护本软件的声誉，遵守所有使用网络服务的网络协议、规定、程序和惯例。为更好的为用户服务，用户应向本网站提供真实、准确的个人资料，个人资料如有变更，应立即修正。如因用户提供的个人资料不实或不准确，给用户自身造成任何性质的损失，均由用户自行承担。尊重个人隐私是本公司的责任，本公司在未经用户授权时不得向第三方公开、编辑或透露用户个人资料的内容，但由于政府要求、法律政策需要等原因除外。"+"<br/>"
				+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在用户使用本软件的过程中，我们将遵守行业通用的标准来保护用户的私人信息。但是任何通过因特网发送的信息或电子版本的存储方式都无法确保100%的安全性。因此，我们会尽力使用商业上可接受的方式来保护用户的个人信息，但不对用户信息的安全作任何担保。本软件有权在必要时修改服务条例，本网站的服务条例一旦发生变动，将会在本网站的重要页面上提示修改内容，用户如不同意新的修改内容，须立即停止使用本协议约定的服务，否则视为用户完全同意并接受新的修改内容。根据客观情况及经营方针的变化，本网站有中断或停止服务的权利，用户对此表示理解并完全认同。本保密协议的解释权归本公司所有。"+"<br/>"
				+"<p align='right'>"
				+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
				+"示例企业"+"</p>"
				+"<p align='right'>"
				+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
				+"2014年04月"+"</p>"));
	}
	
	public void openAgreement(View view){
		pop_agreement.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	public void know(View view){
		pop_agreement.dismiss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.user_register_two, menu);
		return true;
	}

	public void chooseArea(View view){
		Intent intent=new Intent(UserRegisterTwoActivity.this,ChooseAreaActivity.class);
		// onActivityResult does not check request code 200 or the result code; it only needs a
		// non-null data intent.
		startActivityForResult(intent, 200);
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
	}
	//页面数据回传
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning without a result gives null data, so area_id and the area label keep their
		// previous values.
		if(data!=null){
			String choosed_area=data.getStringExtra("choosed_area");
			area_id=data.getStringExtra("area_id");
			if(choosed_area!=null)
				user_regist_area1_view.setText(choosed_area);
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Saves the current inputs into stuser and reopens the first step with it, so that step can
	 * show them again; this activity is not finished.
	 */
	public void topsetp(View v){
		stuser.area_ID=Integer.parseInt(area_id);
		stuser.CLSS=classname.getText().toString();
		stuser.ADDRESS=address.getText().toString();
		intent=new Intent(UserRegisterTwoActivity.this,UserRegistActivity.class);
		Bundle bundle2=new Bundle();  
		bundle2.putSerializable("stuser",stuser);
		intent.putExtras(bundle2);
		startActivity(intent);
	}
	public void agree(View v){
		CheckBox check=(CheckBox)v;
		if(check.isChecked()){
			agreereq=true;
		}else{
			agreereq=false;
		}
	}
	public void registersave(View v){
		Log.i("DEV", "save");
		// Checks run in order (empty password, agreement, password match, then completeness) and
		// only the first failure shows a toast.
		if(pwd1.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if(!agreereq){
			Toast.makeText(getApplicationContext(), "您还未同意协议哦，亲", Toast.LENGTH_SHORT).show();
		}
		else if(pwd1.getText().toString().equals(pwd2.getText().toString())){
			
			// stuser is updated before the completeness check, so it keeps the inputs even when
			// submission is refused.
			stuser.area_ID=Integer.parseInt(area_id);
			stuser.CLSS=classname.getText().toString();
			stuser.ADDRESS=address.getText().toString();
			// Example: with no area chosen, area_id "-1" parses to -1 and the incomplete-info
			// toast is shown.
			if(stuser.area_ID==-1||stuser.CLSS.equals("")||stuser.ADDRESS.equals("")){
				Toast.makeText(getApplicationContext(), "请填写完整的信息！", Toast.LENGTH_SHORT).show();
			}else{
				// Declared final so the anonymous Runnable below can capture it.
				final List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
				
				params.add(new BasicNameValuePair("stuser.STUNUM", stuser.STUNUM));
				params.add(new BasicNameValuePair("stuser.CLSS", stuser.CLSS));
				params.add(new BasicNameValuePair("stuser.TEL", stuser.TEL));
				params.add(new BasicNameValuePair("stuser.EMAIL", stuser.EMAIL));
				params.add(new BasicNameValuePair("stuser.ADDRESS", stuser.ADDRESS));
				// The int is turned into a string by concatenation, e.g. 12 becomes "12".
				params.add(new BasicNameValuePair("stuser.area.ID", stuser.area_ID+""));
				params.add(new BasicNameValuePair("stuser.REALNAME", stuser.REALNAME));
				params.add(new BasicNameValuePair("stuser.PASSWORD", pwd1.getText().toString()));
				// Every account registered here is posted with ISENABLE set to "1".
				params.add(new BasicNameValuePair("stuser.ISENABLE", 1+""));
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// The message is sent even when postObj throws; obj then stays null and
						// the handler returns early.
						Message msg=new Message();
						try {
							msg.obj=Httpclient.postObj("json/user!register.action",params);
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendMessage(msg);
					}
				}).start();
			}
		}else{
			Toast.makeText(getApplicationContext(), "两次密码不相符！", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread,
	 * where toasts and starting activities are allowed.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsobj=(JSONObject)msg.obj;
			// request failed, no response to show
			if(jsobj==null)
				return;
			try {
				// "mess" and "succ" are checked independently, so a reply carrying both shows the
				// message and then navigates.
				if(jsobj.has("mess")){
					Toast.makeText(getApplicationContext(), jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
				}
				if(jsobj.has("succ")){
					Intent i=new Intent(getApplicationContext(),LoginActivity.class);
					UserRegisterTwoActivity.this.startActivity(i);
					// Finishing after starting login means Back from the login screen does not
					// return to this form.
					UserRegisterTwoActivity.this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			super.handleMessage(msg);
		}
	};
	public boolean onTouchEvent(MotionEvent event){
		// Each touch event is first passed to CrossBack with this activity and 0, then handled
		// normally.
		Cross_screen_operation.CrossBack(event, this,0);
		return super.onTouchEvent(event);
	}
	public void goBack(View v){
		this.finish();
	}
}
