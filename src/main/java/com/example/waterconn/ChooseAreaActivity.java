/*
 * Shows every area stored locally as a tappable list and returns the tapped one to the activity
 * that started it. fillListView reads all AREA_DM rows through AreaServices and turns each row
 * into a map holding its name and id. The adapter displays only the name, while the click listener
 * reads both values back from the same map and hands them over as the "choosed_area" and "area_id"
 * extras before finishing. Touches on the list and on the bare screen are both passed to
 * Cross_screen_operation.
 */
package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.util.SysApplication;
import com.velmerex.data.AreaServices;
import com.velmerex.pojo.AREA_DM;
import com.velmerex.utils.AnimFactory;
import com.velmerex.utils.Cross_screen_operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAreaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_area);
		SysApplication.getInstance().addActivity(this);

		ListView listView = (ListView) findViewById(R.id.choose_area_lv_id);
		fillListView(listView);

		// 当选择了地区后
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings({ "null", "unchecked" })
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				Map<String, Object> item = (Map<String, Object>) parent
						.getItemAtPosition(position);
				// fillListView fills both keys for every row, so this lookup and the "area_id"
				// lookup below find a value at any tapped position.
				String area_name = item.get("area_name").toString();

				// 传递值
				Intent data = new Intent();
				data.putExtra("choosed_area", area_name);
                data.putExtra("area_id",item.get("area_id").toString());
				// Callers read only the extras, not resultCode 201; the extras are set before
				// finish so they reach the caller.
				setResult(201, data);
				ChooseAreaActivity.this.finish();
				AnimFactory.SetClickAnim(ChooseAreaActivity.this);

			}
		});

		// Returning false leaves the touch unconsumed, so after Cross_screen_operation sees it the
		// list still scrolls and the item click listener still fires.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Cross_screen_operation.CrossBackOrIndex(event,
						ChooseAreaActivity.this, 0);
				return false;
			}
		});

	}

	public void goBack(View v) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.choose_area, menu);
		return true;
	}

	/*
	 * 填充地区列表
	 */
	private void fillListView(ListView listView) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		AreaServices areaServices = new AreaServices(getApplicationContext());
		ArrayList<AREA_DM> areas = areaServices.getall();

		for (AREA_DM area : areas) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("area_name", area.getNAME());
            // The id is stored as a string because the caller receives it through a string extra;
            // no view displays it.
            item.put("area_id",area.getID().toString());
			data.add(item);
		}
		// Only "area_name" is bound to show_area_item_id. When the area table is empty, the list
		// is simply empty.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.show_area_item, new String[] { "area_name" },
				new int[] { R.id.show_area_item_id });
		// 添加适配器
		listView.setAdapter(adapter);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Cross_screen_operation.CrossBackOrIndex(event, this, 0);
		return super.onTouchEvent(event);
	}

}
