/*
 * Shows one notice passed from NoticeActivity: its title, its content rendered as HTML, and a line
 * with the release date and click count.
 */
package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velmerex.utils.Cross_screen_operation;

import java.util.Map;

public class NoticeDetailsActivity extends Activity {
	private TextView content,title,other;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);
		content=(TextView) this.findViewById(R.id.ND_content_id);
		title=(TextView) this.findViewById(R.id.ND_notice_title_id);
		other=(TextView) this.findViewById(R.id.ND_realease_date_click_num_id);
		
		Intent intent=getIntent();
		// Reads the "choosed_item" map that NoticeActivity put inside the "bundle" extra; title
		// and content must be present, since fillvalue calls toString on them.
		Map<String, Object> data =(Map<String, Object>) intent.getBundleExtra("bundle").get("choosed_item");	
		fillvalue(data);
		
		// Lets the content scroll inside its own view; the touch listener returns false, so
		// scrolling still gets the events.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
				Cross_screen_operation.CrossBackOrIndex( event , NoticeDetailsActivity.this,1);
				return false;
		    }
		});
	}
	public void goBack(View v) {
		finish();
	}

	private void fillvalue(Map<String, Object> data) {
		title.setText(data.get("title").toString());
		content.setText(Html.fromHtml(data.get("content").toString()));
		// String concatenation turns a missing value into "null" instead of throwing; with a click
		// count of 12 the line ends "点击:12次".
		other.setText("发布日期:"+data.get("release_date")+" 点击:"+data.get("click")+"次");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice_details, menu);
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex( event , this , 0);
		return super.onTouchEvent(event);
	}
}
