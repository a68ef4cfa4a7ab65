/*
 * Shows the error popup centered over parent's window when it receives message 0. Sending it from
 * a background thread moves the call onto the Looper thread the handler was built on.
 */
package com.velmerex.utils;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopHandler extends Handler {
	private PopupWindow popupWindow_err;
	private View parent;
	public PopHandler(PopupWindow popupWindow_err,View parent){
		// Handler() binds to the calling thread's Looper, so construct this on the UI thread.
		super();
		this.popupWindow_err=popupWindow_err;
		this.parent=parent;
		
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			popupWindow_err.showAtLocation(parent, Gravity.CENTER, 0,
					0);
			popupWindow_err.update();
			break;
		// Any what value other than 0 is ignored.
		default:
			break;
		}
	}
}
