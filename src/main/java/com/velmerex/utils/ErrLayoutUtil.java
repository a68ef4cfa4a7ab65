/*
 * Fills in and wires up the standard error popup: each method looks up a big text, a small text
 * and an OK button inside the given popup layout, sets the two messages, makes the PopupWindow
 * focusable with a background and the popWindowAnim animation, and makes the OK button dismiss it.
 * The two methods differ only in the view IDs they look up, so each suits one of two layout
 * variants.
 */
package com.velmerex.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.waterconn.R;

public class ErrLayoutUtil {
	/**
	 * 初始化标准提示界面
	 * @param popView 提示界面布局
	 * @param popupWindow_err 弹出窗口
	 * @param bigtip 大字提示
	 * @param smalltip 小字提示
	 */
	public void initErrPopLayout(View popView,final PopupWindow popupWindow_err,String bigtip,String smalltip) {
		// popView must contain all three IDs; a missing one gives null here and the setText or
		// setOnClickListener call below throws NullPointerException.
		TextView bigtxt=(TextView) popView.findViewById(R.id.err_big_errTip_id);
		TextView smalltxt=(TextView) popView.findViewById(R.id.err_small_errTip_id);
		ImageButton errButton=(ImageButton) popView.findViewById(R.id.err_ok_id);

		bigtxt.setText(bigtip);
		smalltxt.setText(smalltip);

		// Focusable plus a non-null (empty) background lets the back key and touches outside close
		// the popup, not only the OK button.
		popupWindow_err.setFocusable(true);
		popupWindow_err.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景

		// 设置PopupWindow的动画
		popupWindow_err.setAnimationStyle(R.style.popWindowAnim);

		// The listener keeps a reference to popupWindow_err, which is why the parameter is final.
		errButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow_err.dismiss();				
			}
		});

	}
	/**
	 * 初始化标准提示界面2
	 * @param popView 提示界面布局
	 * @param popupWindow_err 弹出窗口
	 * @param bigtip 大字提示
	 * @param smalltip 小字提示
	 */
	public void initErrPopLayout2(View popView,final PopupWindow popupWindow_err,String bigtip,String smalltip) {
		// Same steps as initErrPopLayout, but reads the "2" IDs, so popView must be the second
		// layout variant.
		TextView bigtxt=(TextView) popView.findViewById(R.id.err_big_errTip2_id);
		TextView smalltxt=(TextView) popView.findViewById(R.id.err_small_errTip2_id);
		ImageButton errButton=(ImageButton) popView.findViewById(R.id.err_ok2_id);

		bigtxt.setText(bigtip);
		smalltxt.setText(smalltip);

		popupWindow_err.setFocusable(true);
		popupWindow_err.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景

		// 设置PopupWindow的动画
		popupWindow_err.setAnimationStyle(R.style.popWindowAnim);

		errButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow_err.dismiss();				
			}
		});

	}
}
