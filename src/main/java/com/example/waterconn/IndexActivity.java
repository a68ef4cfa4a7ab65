/*
 * Home screen after login. It reads the locally stored user record to decide between a normal user
 * and a manager, then fills the top banner with either the newest notice or a task label. Clicking
 * the banner opens the notice details or, for a manager, MyFootprintActivity. The other click
 * handlers start further screens; donotice, doadvice and showSubscribe first require a connection,
 * and some handlers forward the USERNAME extra received from LoginActivity. The back key uses a
 * two-press exit timed by a Handler, and logout clears the local tables before returning to
 * LoginActivity.
 */
package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.slidelayout.SlideLayout;
import com.example.util.SysApplication;
import com.velmerex.data.NoticeServices;
import com.velmerex.data.SenderServices;
import com.velmerex.data.StuserServices;
import com.velmerex.data.UserlogServices;
import com.velmerex.pojo.NOTICE;
import com.velmerex.pojo.STUSER;
import com.velmerex.utils.AnimFactory;
import com.velmerex.utils.Network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IndexActivity extends Activity {

    private SlideLayout slideLayout;
    private TextView newestNotice;
    private ImageView logo;
    private Intent intent;
    private String username;
    private STUSER stuser;
    /**
     * Boxed flag starting at false. Only onCreate sets it, and openNewestNotice reads it to pick
     * the target screen.
     */
    private Boolean isManager = false;
    /**
     * True from the first back press until mHandler's delayed message clears it; a back press
     * while it is true ends the app.
     */
    boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        SysApplication.getInstance().addActivity(this);

        slideLayout = (SlideLayout) findViewById(R.id.slidelayout);
        intent = getIntent();
        username = intent.getStringExtra("USERNAME");
        newestNotice = (TextView) findViewById(R.id.index_newest_notice_txt_id);
        newestNotice.setMovementMethod(ScrollingMovementMethod.getInstance());
        services = new NoticeServices(getApplicationContext());
        StuserServices stuserServices = new StuserServices(getApplicationContext());
        // getOne's result is dereferenced at once, so onCreate depends on the user record that
        // LoginActivity stores on a successful login.
        stuser = stuserServices.getOne();
        // 等于5就是管理员身份
        if (stuser.ISENABLE == 5) {
            isManager = true;
        }
        if (!isManager) {
            // Any exception while loading or rendering the newest notice, including a null notice,
            // falls back to the placeholder text that openNewestNotice checks for.
            try {
                notice = services.getlast();
                newestNotice.setText(Html.fromHtml(notice.CONTENT));
            } catch (Exception e) {
                newestNotice.setText("暂无通知");
            }
        } else {
            newestNotice.setText("查看任务");
            newestNotice.setPadding(165, 25, 0, 0);
        }

        // 动画效果
        logo = (ImageView) findViewById(R.id.logo_id);
        // The logo's background becomes the frame animation and is started right away; the cast
        // below holds only while logo_anim is an animation list.
        logo.setBackgroundResource(R.anim.logo_anim);
        AnimationDrawable logoAnim = (AnimationDrawable) logo.getBackground();
        logoAnim.start();
    }

    /**
     * Set in onCreate and read by openNewestNotice. notice is never loaded for managers and may be
     * null when loading failed.
     */
    NoticeServices services;
    NOTICE notice;

    public void openNewestNotice(View view) {
        // The placeholder text means no notice was loaded, so the click does nothing. A manager's
        // banner never shows the placeholder, so managers always go on.
        if (!newestNotice.getText().toString().equals("暂无通知")) {
            Intent intent;
            if (!isManager) {
                intent = new Intent(getApplicationContext(),
                        NoticeDetailsActivity.class);
                // The notice is packed into a HashMap under the keys NoticeDetailsActivity reads,
                // then passed as one Serializable bundle entry named "choosed_item".
                Map<String, Object> choosed_item = new HashMap<String, Object>();
                choosed_item.put("release_date", notice.TIME);
                choosed_item.put("title", notice.INFONAME);
                choosed_item.put("content", notice.CONTENT);
                choosed_item.put("click", notice.CLICKCOUNT);
                Bundle bundle = new Bundle();
                bundle.putSerializable("choosed_item",
                        (Serializable) choosed_item);
                intent.putExtra("bundle", bundle);
            } else {
                intent = new Intent(this, MyFootprintActivity.class);
            }
            startActivity(intent);
            AnimFactory.SetClickAnim(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index, menu);
        return true;
    }

    /**
     * 订纯净水事件
     *
     * @param view
     */
    public void doSubscribe(View view) {
        Intent intent = new Intent(this, SubscribeActivity.class);
        startActivity(intent);
        AnimFactory.SetClickAnim(this);
    }

    /**
     * 设置事件
     *
     * @param v
     */
    public void settingClick(View v) {
        // Moves the SlideLayout to screen 1, the same move the menu key makes in onKeyDown.
        slideLayout.snapToScreen(1, false);
    }

    /**
     * 查看通知事件
     *
     * @param v
     */
    public void donotice(View v) {
        if (Network.getAPNType(getApplicationContext()) == Network.NET_NUNLL) {
            Toast.makeText(getApplicationContext(), "请先打开网络连接", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = new Intent(this, NoticeActivity.class);
            startActivity(intent);
            AnimFactory.SetClickAnim(this);
        }
    }

    /**
     * 建议事件
     *
     * @param v
     */
    public void doadvice(View v) {
        if (Network.getAPNType(getApplicationContext()) == Network.NET_NUNLL) {
            Toast.makeText(getApplicationContext(), "请先打开网络连接", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = new Intent(this, SuggestionsActivity.class);
            startActivity(intent);
            AnimFactory.SetClickAnim(this);
        }
    }

    /**
     * 查看订单事件
     *
     * @param v
     */
    public void showSubscribe(View v) {
        // Like donotice and doadvice, this handler refuses to open its screen without a connection
        // and only shows a toast.
        if (Network.getAPNType(getApplicationContext()) == Network.NET_NUNLL) {
            Toast.makeText(getApplicationContext(), "请先打开网络连接", Toast.LENGTH_SHORT)
                    .show();
        } else {
            intent = new Intent(getApplicationContext(),
                    MyOrderActivity.class);
            // Forwards the login name that LoginActivity put in the starting intent.
            intent.putExtra("USERNAME", username);
            startActivity(intent);
        }
    }

    /**
     * 个人信息事件
     *
     * @param v
     */
    public void dopersoninfo(View v) {
        intent = new Intent(getApplicationContext(),
                UserInfActivity.class);
        intent.putExtra("USERNAME", username);
        startActivity(intent);
    }

    /**
     * 关于事件
     *
     * @param v
     */
    public void doabout(View v) {
        intent = new Intent(getApplicationContext(), AboutActivity.class);
        startActivity(intent);
    }

    /**
     * 注销事件
     *
     * @param v
     */
    public void logout(View v) {
        Log.i("CJL", "logout");
        // 清空数据库
        new UserlogServices(getApplicationContext()).delall();
        // Removes the remembered login, the user record and the sender record, the three things
        // LoginActivity's reply handler writes, so the next login starts from empty tables.
        new StuserServices(getApplicationContext()).delall();
        new SenderServices(getApplicationContext()).delall();
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // The home screen is finished after LoginActivity is started, so it leaves the back stack.
        finish();
    }

    /**
     * 退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The menu key opens screen 1 and, not being BACK, still falls through to super.onKeyDown
        // below.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            slideLayout.snapToScreen(1, false);
        }
        // Back never reaches super.onKeyDown; it always goes to exit(), and the method then
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Created on the main thread, so handleMessage runs on the same thread as exit() and both
     * touch isExit from one thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息

            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Only reached when a second back press arrives within 2000 ms, before mHandler resets
            // the flag; the exit is handed to SysApplication, with which onCreate registered this
            // activity.
            SysApplication.getInstance().exit();
        }
    }

}
