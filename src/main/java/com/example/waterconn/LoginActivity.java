/*
 * Login screen. It collects a user name and password, sends them to the server on a worker thread,
 * and handles the JSON reply on the main thread through a Handler. A successful reply is written
 * to the local database before IndexActivity is started with the login name: the remembered login
 * when the check box is on, the user record, and the sender record when present. Logging in and
 * registering each also start a thread that refreshes area data. Every network-bound action first
 * calls IsConnNet, which schedules a no-network popup when offline, and back presses use a
 * two-second double-press exit.
 */
package com.example.waterconn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.util.SysApplication;
import com.velmerex.data.BaseActivityServices;
import com.velmerex.data.SenderServices;
import com.velmerex.data.StuserServices;
import com.velmerex.data.UserlogServices;
import com.velmerex.pojo.USERLOG;
import com.velmerex.utils.AnimFactory;
import com.velmerex.utils.ErrLayoutUtil;
import com.velmerex.utils.Httpclient;
import com.velmerex.utils.Network;
import com.velmerex.utils.PopHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    private EditText username;
    private EditText password;
    /**
     * Read by the reply handler when the answer arrives, not when login is pressed, so toggling
     * the check box in between still counts.
     */
    private Boolean remember = false;
    private PopupWindow popupWindow_err;
    /**
     * Root view that PopHandler uses with the no-network popup.
     */
    private View thisView;// 检测网络错误

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            flag= super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    private static final String CJL = "CJL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SysApplication.getInstance().addActivity(this);

        this.username = (EditText) findViewById(R.id.user_name_id);
        this.password = (EditText) findViewById(R.id.password_id);
        thisView = findViewById(R.id.login_activity_id);

        // Inflated without a parent. The popup spans the full width and wraps its content's
        // height.
        View popView = getLayoutInflater().inflate(R.layout.err, null);// 设置找不到网络的弹框
        popupWindow_err = new PopupWindow(popView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must be created before IsConnNet runs below, because showWarning posts to it when there
        // is no connection.
        popHandler = new PopHandler(popupWindow_err, thisView);

        ErrLayoutUtil errLayoutUtil = new ErrLayoutUtil();
        // Passes the two warning texts for the popup's layout.
        errLayoutUtil.initErrPopLayout(popView, popupWindow_err, "检测到您未连接网络",
                "请您先连接到网络");
        // 初始化网络 状态
        if (!IsConnNet()) {

        }

    }

    private PopHandler popHandler;

    private void showWarning() {
        // Posts message 0 to PopHandler with a one-second delay; what is shown is left to
        // PopHandler.
        popHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    // 退出
    boolean isExit;

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * The first back press arms isExit and schedules its reset after 2000 ms. A second press
     * before then hands over to SysApplication's exit.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息

            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            SysApplication.getInstance().exit();
        }
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    /**
     * 记住我事件
     *
     * @param v
     */
    public void rememberchecked(View v) {
        CheckBox cBox = (CheckBox) v;
        if (cBox.isChecked()) {
            remember = true;
        } else {
            remember = false;
        }
    }

    // 处理登录请求返回的数据
    Handler handler = new Handler() {
        // Created with the activity on the main thread, so this runs on the UI thread and may show
        // toasts and start activities. msg.obj is always the JSONObject that the login thread got
        // from postlogin.
        @Override
        public void handleMessage(Message msg) {
            try {
                Log.i(CJL, "Handler" + msg.obj.toString());
                JSONObject jsobj = (JSONObject) msg.obj;
                // A "mess" key carries the server's error text, which is shown as a toast.
                if (jsobj.has("mess")) {
                    Log.i(CJL, "登录失败");
                    Toast.makeText(getApplicationContext(),
                            jsobj.getString("mess"), Toast.LENGTH_SHORT).show();
                }
                // getString throws JSONException when "login" is absent. A reply with only "mess"
                // therefore ends in the catch below after its toast, and nothing is stored.
                if (jsobj.getString("login") != null) {
                    if (remember) {
                        Log.i(CJL, "添加到数据库！");
                        // The remembered login is stored as USERLOG with the fixed id 1 and the
                        // login name.
                        new UserlogServices(getApplicationContext())
                                .add(new USERLOG(1, jsobj.getString("login")));
                    }
                    Log.i(CJL, "添加stuser到数据库！");

                    // "stuser" is required. Without it the exception skips the sender update and
                    // the screen change.
                    new StuserServices(getApplicationContext())
                            .add(StuserServices.JsonToStuser(jsobj
                                    .getJSONObject("stuser")));
                    // isNull is true for a missing key or a JSON null, so the sender table is
                    // replaced only when the reply carries a sender. The old rows are deleted
                    // first, leaving just this one.
                    if(!(jsobj.isNull("phonsender"))){
                        Log.i(CJL, "添加送水员");
                        new SenderServices(getApplicationContext()).delall();
                        new SenderServices(getApplicationContext()).add(SenderServices.JsonToSENDER(jsobj
                                .getJSONObject("phonsender")));
                    }

                    Intent intent = new Intent(LoginActivity.this,
                            IndexActivity.class);
                    intent.putExtra("USERNAME", jsobj.getString("login"));
                    Log.i(CJL, "发送到activity");
                    // Started with request code 1. onActivityResult reads a "username" extra from
                    // whatever intent comes back.
                    LoginActivity.this.startActivityForResult(intent, 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Does nothing when offline, because IsConnNet has already scheduled the popup.
     */
    public void login(View v) throws Exception {
        if (IsConnNet()) {
            // Final copies are taken on the main thread, so the worker thread reads plain strings
            // instead of the EditText fields.
            final String username = this.username.getText().toString();
            final String password = this.password.getText().toString();
            if (!username.equals("") && !password.equals("")) {
                // 验证服务器账号密码，同时获取用户信息
                Log.i(CJL, "登录");
                // 开启线程
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(CJL, "run");
                        JSONObject obj;
                        try {
                            // The request runs off the main thread, where Android forbids network
                            // calls. Any failure, including a null reply, is only printed, and no
                            // message reaches the handler.
                            obj = postlogin(username, password);
                            Log.i(CJL, "message" + obj.toString());
                            Message message = new Message();

                            message.obj = obj;
                            handler.sendMessage(message);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
                // 更新最新的地区信息
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This runs in parallel with the login request and does not wait for
                            // its result.
                            BaseActivityServices.areaUpdate(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                thread.start();
            } else {
                Toast.makeText(getApplicationContext(), "用户名或密码不能为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 检查网络的连接返回true表示有网络连接，false表示没有网络连接
     *
     * @ReturnType Boolean
     */
    private Boolean IsConnNet() {
        // Each call made while offline schedules another popup message, so onCreate and every
        // pressed button can each trigger the warning.
        if (Network.getAPNType(getApplicationContext()) == Network.NET_NUNLL) {
            showWarning();
            return false;
        } else {
            return true;
        }
    }

    public void regist(View v) {
        if (IsConnNet()) {
            // 更新最新的地区信息
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseActivityServices.areaUpdate(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            thread.start();

            // The area refresh started above is not awaited before the registration screen opens.
            Intent intent = new Intent(getApplicationContext(),
                    UserRegistActivity.class);
            startActivity(intent);
        }
    }

    public void forgetpwd(View v) {
        if (IsConnNet()) {
            Intent intent = new Intent(getApplicationContext(),
                    ValidationEmailActivity.class);
            startActivity(intent);
            AnimFactory.SetClickAnim(this);
        }
    }

    /**
     * 向服务器提交登录请求
     */
    private JSONObject postlogin(String username, String password)
            throws Exception {
        Log.i(CJL, "postlogin");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The user name is sent as the STUNUM field. Both values go as form parameters to
        // Httpclient.postObj, which returns the server's JSON object.
        params.add(new BasicNameValuePair("stuser.STUNUM", username));

        params.add(new BasicNameValuePair("stuser.PASSWORD", password));
        // 获取服务器的JSONObject对象
        return Httpclient.postObj("json/user!login.action", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. Any returned intent fills the name field, which becomes
        // empty when the "username" extra is missing.
        if (data != null) {
            this.username.setText(data.getStringExtra("username"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void goBack(View view) {
        this.finish();
    }

}
