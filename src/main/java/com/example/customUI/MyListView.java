package com.example.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.waterconn.R;
import com.velmerex.utils.Dateformat;

/**
 * 下拉刷新的ListView：在顶部下拉超过头部高度后松开，调用OnRefreshListener
 */
public class MyListView extends ListView {
	/**
	 * Pull states. REFRESHING lasts until onRefreshComplete, and moves are ignored while in it.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离与头部移动距离之比
	private static final int RATIO = 2;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private int headContentHeight;
	private int state = DONE;
	private boolean recording;
	private float startY;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Two zero specs are UNSPECIFIED, so the header reports its natural height before any
		// layout. That height is both the hiding offset and the release threshold.
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		// The header is not selectable and sits at position 0, so list rows start at position 1.
		addHeaderView(headView, null, false);
		// Applies DONE, which hides the header with a top padding of minus its height.
		changeHeaderView();
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * The owner of the refresh must call this to leave REFRESHING. Until then every pull is
	 * ignored.
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText("最近更新:" + Dateformat.getDate("yyyy-MM-dd HH:mm"));
		changeHeaderView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can only start from a press made while the first row, the header, is visible.
			if (getFirstVisiblePosition() == 0) {
				recording = true;
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (recording && state != REFRESHING) {
				// For example, a 300 px finger move with a 100 px header gives distance 150, so
				// RELEASE_TO_REFRESH and a top padding of 50.
				float distance = (event.getY() - startY) / RATIO;
				if (distance <= 0) {
					state = DONE;
				} else if (distance < headContentHeight) {
					state = PULL_TO_REFRESH;
				} else {
					state = RELEASE_TO_REFRESH;
				}
				changeHeaderView();
				// DONE has already set the hiding padding. Writing the raw distance here would
				// show the header on an upward move.
				if (state != DONE) {
					headView.setPadding(0, (int) distance - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL is treated like UP, so a cancelled gesture past the threshold still refreshes.
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderView();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderView();
			}
			recording = false;
			break;
		}
		// The event is always passed on, so the list still scrolls as usual.
		return super.onTouchEvent(event);
	}

	// 按状态改变头部的显示
	private void changeHeaderView() {
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			tipsTextview.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
			break;
		case REFRESHING:
			// Zero padding shows the header at full height while refreshing.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}
}
