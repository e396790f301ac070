/*
 * Collects booking details for a driver or service product, optionally logs the user in with an
 * SMS code, then places the order in two server requests before opening the payment screen.
 * DataManager.Server_Detial_Type picks the form: type 1 inflates a date, time and passenger-count
 * layout, and any other type inflates an address and service-time layout. The same check then
 * decides which listeners are set and which order JSON is built. fillData and setListener use
 * views bound by setUpView, so it must run first. Pressing pay runs checkInput, which either calls
 * toNext directly or posts an SMS check whose handler saves the login and then calls toNext.
 * toNext adds the product to the cart, and the two listeners chain the order request and the
 * payment screen, passing the zzapiskey token along through Utils.
 */
package com.evrivel.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.evrivel.base.BaseActivity;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.task.ZZLXAddShopCarTask;
import com.evrivel.task.ZZLXSmsNumCheckRunnable;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.CalendarPopupWindowUtils;
import com.evrivel.util.DateUtils;
import com.evrivel.util.SpHelper;
import com.evrivel.util.Utils;
import com.evrivel.view.TimerTextView;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class DriverOrderActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * Shared request parameter list, created in fillData; checkInput clears it before each SMS
     * check so repeated pay presses do not pile up pairs.
     */
    private List<BasicNameValuePair> data;
    private ImageView driverHead, star1, star2, star3, star4, star5;
    private TextView dirverName, tiyanPerson, price, haoping;
    private TimerTextView get_checkNum;
    private LinearLayout back;
    private RelativeLayout order_rl;
    private String product_id;
    private String service_id;
    private String zzapiskey;
    private String userPhoneNum;
    private String checkNum;
    private List<ImageView> imageviews;
    private EditText check_num, self_phoneNum, self_name, beizhu, address;
    private Button pay;
    private JSONObject datas;
    /**
     * Schedule strings from the "driverSchdeule" extra; the date picker opens only when this
     * arrived non-null.
     */
    private List<String> mDriverSchdeule;

    private RelativeLayout order_day_rl, order_time_rl, service_time_rl;
    private TextView order_day_tv, order_time_tv, order_num, service_time_tv;
    private ImageView order_num_jian, order_num_jia;
    /**
     * Passenger count, kept at 1 or more by the minus button. Types other than 1 overwrite it from
     * the "order_num" extra and send it as passenger_number; type 1 sends the order_num text
     * instead.
     */
    private int currOrderNum = 1;
    private LinearLayout order_time_container, check_num_ll, self_check_num_ll;
    /**
     * Built on pay as date, a space, then time, and sent as start_date; for example day "D" and
     * time "T" give "D T".
     */
    private String realTime;
    /**
     * Set only for types 2 and 3, from the "start_time" extra; it is the date half of realTime and
     * the only choice the service-time dialog offers.
     */
    private String orderDay;// 保留其日期格式用于下单
    /**
     * 1 makes the service time required and adds a pickup address to the order; a missing extra
     * defaults to 0.
     */
    private int need_pick_up;// 是否需要取车的地点

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zzlx_activity_order_back:
                finish();
                break;
            case R.id.zzlx_activity_order_self_check_num:
                // An empty number stops here, before the SMS send, which is also handed the
                // countdown view.
                userPhoneNum = self_phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(userPhoneNum)) {
                    Utils.toastShow("请输入手机号");
                    return;
                }
                BusinessUtil.sendSms(userPhoneNum, get_checkNum);

                break;
            case R.id.zzlx_activity_order_pay:
                // The code is kept in a field because checkInput reads checkNum rather than the
                // text box.
                checkNum = check_num.getText().toString().trim();
                userPhoneNum = self_phoneNum.getText().toString().trim();

                if (DataManager.Server_Detial_Type == 1) {
                    // realTime is built before the emptiness check; if the check fails, checkInput
                    // is never reached and the value goes unused.
                    realTime = order_day_tv.getText() + " " + order_time_tv.getText();
                    // 判断输入信息是否完整
                    if (TextUtils.isEmpty(order_day_tv.getText()) || TextUtils.isEmpty(order_time_tv.getText())) {
                        Utils.toastShow("信息输入不完整");
                        return;
                    }
                    checkInput();
                } else if (DataManager.Server_Detial_Type == 2
                        || DataManager.Server_Detial_Type == 3) {
                    realTime = orderDay + " " + service_time_tv.getText();
                    // For types 2 and 3 an empty service time only blocks the order when pickup is
                    // needed; otherwise realTime ends up as orderDay plus a trailing space.
                    if (TextUtils.isEmpty(service_time_tv.getText())) {
                        if (need_pick_up == 1) {
                            Utils.toastShow("信息输入不完整");
                            return;
                        }
                    }
                    checkInput();
                }

                break;
            case R.id.zzlx_activity_order_day_rl:// 选择日期
                if (mDriverSchdeule != null) {
                    CalendarPopupWindowUtils.show(this, order_day_tv, mDriverSchdeule, 0, null, null, null, 1,
                            order_day_tv, need_pick_up);
                }
                break;
            case R.id.zzlx_activity_order_time_rl:// 选择时间
                // A time can only be chosen once a date is set, and that date is the single entry
                // given to the dialog.
                if (StringUtils.isEmpty(order_day_tv.getText().toString())) {
                    Utils.toastShow("请选择日期");
                    return;
                }
                List<String> mYearList = new ArrayList<String>();
                mYearList.add(order_day_tv.getText().toString());
                DateUtils.getInstance().initDateDialog(this, order_time_tv, mYearList);
                break;
            case R.id.zzlx_activity_order_num_jian:// 减
                // Refuses to drop below 1; going from 2 to 1 swaps in the jian_1 icon so the
                // button shows the minimum has been reached.
                if (currOrderNum <= 1) {
                    Utils.toastShow("最少为一个人");
                    return;
                }
                if (currOrderNum == 2) {
                    order_num_jian.setImageResource(R.drawable.jian_1);
                }
                currOrderNum -= 1;
                order_num.setText(currOrderNum + "");
                break;
            case R.id.zzlx_activity_order_num_jia:// 加
                // No upper bound; any count above 1 restores the normal jian icon.
                currOrderNum += 1;
                if (currOrderNum > 1) {
                    order_num_jian.setImageResource(R.drawable.jian);
                }
                order_num.setText(currOrderNum + "");
                break;
            case R.id.zzlx_activity_order_service_time_rl:// 选择服务时间
                // Only reachable for non-type-1 forms, since only they get a listener on
                // service_time_rl.
                List<String> time = new ArrayList<String>();
                time.add(orderDay);
                DateUtils.getInstance().initDateDialog(this, service_time_tv, time);
                break;
            default:
                break;
        }
    }

    /**
     * Requires a phone number and a name. A logged-in user goes straight to toNext; anyone else
     * needs a code of exactly four characters, which is posted with the phone number and answered
     * through handler message 1.
     */
    private void checkInput() {
        userPhoneNum = self_phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(userPhoneNum) || TextUtils.isEmpty(self_name.getText().toString().trim())) {
            Utils.toastShow("信息不完整");
            return;
        }
        if (DataManager.isLogin) {
            toNext();
        } else {
            if (!TextUtils.isEmpty(checkNum) && checkNum.length() == 4) {
                // 校验验证码并登录
                data.clear();
                data.add(new BasicNameValuePair("user_mobile", userPhoneNum));
                data.add(new BasicNameValuePair("verification_code", checkNum));
                Utils.postAsync(new ZZLXSmsNumCheckRunnable(data, handler));
                // The countdown is stopped once the check request is posted.
                get_checkNum.stopRun();
            } else {
                Utils.toastShow("验证码格式不正确");
            }
        }
    }

    @Override
    protected void setUpView() {
        back = (LinearLayout) getViewById(R.id.zzlx_activity_order_back);
        driverHead = (ImageView) getViewById(R.id.zzlx_activity_server_detial_head);
        star1 = (ImageView) getViewById(R.id.zzlx_activity_server_detial_star1);
        star2 = (ImageView) getViewById(R.id.zzlx_activity_server_detial_star2);
        star3 = (ImageView) getViewById(R.id.zzlx_activity_server_detial_star3);
        star4 = (ImageView) getViewById(R.id.zzlx_activity_server_detial_star4);
        star5 = (ImageView) getViewById(R.id.zzlx_activity_server_detial_star5);
        dirverName = (TextView) getViewById(R.id.zzlx_activity_server_detial_dirvername);
        haoping = (TextView) getViewById(R.id.zzlx_activity_server_detial_haoping);
        tiyanPerson = (TextView) getViewById(R.id.zzlx_activity_server_detial_tiyanPerson);
        price = (TextView) getViewById(R.id.zzlx_activity_server_detial_price);
        price.setVisibility(View.VISIBLE);
        order_rl = (RelativeLayout) getViewById(R.id.zzlx_activity_order_driver_rl);
        self_name = (EditText) getViewById(R.id.zzlx_activity_order_self_name);
        self_phoneNum = (EditText) getViewById(R.id.zzlx_activity_order_self_phone_num);
        get_checkNum = (TimerTextView) getViewById(R.id.zzlx_activity_order_self_check_num);
        // Countdown length 60 is set before the timer is linked to the phone field below.
        get_checkNum.setTimes(60L);
        check_num = (EditText) getViewById(R.id.zzlx_activity_order_sms_check_num);
        BusinessUtil.stopTimerRun(self_phoneNum, get_checkNum);
        beizhu = (EditText) getViewById(R.id.zzlx_activity_order_sms_beizhu);
        pay = (Button) getViewById(R.id.zzlx_activity_order_pay);
        check_num_ll = (LinearLayout) getViewById(R.id.zzlx_activity_order_sms_check_num_ll);
        self_check_num_ll = (LinearLayout) getViewById(R.id.zzlx_activity_order_self_check_num_ll);
        order_time_container = (LinearLayout) getViewById(R.id.zzlx_activity_order_time);
        // Only one of the two layouts is inflated, so the other set of view fields stays null;
        // setListener and onClick must keep to the same type check.
        if (DataManager.Server_Detial_Type == 1) {
            View view = View.inflate(this, R.layout.zzlx_activity_order_time_driver, null);
            order_time_container.addView(view);
            order_day_rl = (RelativeLayout) view.findViewById(R.id.zzlx_activity_order_day_rl);
            order_day_tv = (TextView) view.findViewById(R.id.zzlx_activity_order_day_tv);
            order_time_rl = (RelativeLayout) view.findViewById(R.id.zzlx_activity_order_time_rl);
            order_time_tv = (TextView) view.findViewById(R.id.zzlx_activity_order_time_tv);
            order_num_jian = (ImageView) view.findViewById(R.id.zzlx_activity_order_num_jian);
            order_num_jia = (ImageView) view.findViewById(R.id.zzlx_activity_order_num_jia);
            order_num = (TextView) view.findViewById(R.id.zzlx_activity_order_num);
            // Only type 1 forces the container visible here; other types make it visible in
            // fillData when need_pick_up is 1.
            order_time_container.setVisibility(View.VISIBLE);
        } else {
            View view = View.inflate(this, R.layout.zzlx_activity_order_time_service, null);
            order_time_container.addView(view);
            address = (EditText) view.findViewById(R.id.zzlx_activity_order_service_address);
            service_time_rl = (RelativeLayout) view.findViewById(R.id.zzlx_activity_order_service_time_rl);
            service_time_tv = (TextView) view.findViewById(R.id.zzlx_activity_order_time_service_tv);
        }
    }

    @Override
    protected void fillData() {
        data = new ArrayList<BasicNameValuePair>();
        // For a logged-in user the name and phone come from stored preferences and both code rows
        // are hidden. The "userNmae" key is spelled as the handler writes it.
        if (DataManager.isLogin) {
            self_name.setText(SpHelper.getString("userNmae", "匿名用户"));
            self_phoneNum.setText(SpHelper.getString("phoneNumber", ""));
            check_num_ll.setVisibility(View.GONE);
            self_check_num_ll.setVisibility(View.GONE);
        }
        final Intent intent = this.getIntent();
        imageviews = new ArrayList<ImageView>();
        imageviews.add(star1);
        imageviews.add(star2);
        imageviews.add(star3);
        imageviews.add(star4);
        imageviews.add(star5);
        product_id = intent.getStringExtra("product_id");
        service_id = intent.getStringExtra("service_id");

        // need_pick_up is read before the type check so a pickup form shows its time container.
        need_pick_up = intent.getIntExtra("need_pick_up", 0);
        if (need_pick_up == 1) {
            order_time_container.setVisibility(View.VISIBLE);
        }
        if (DataManager.Server_Detial_Type == 2
                || DataManager.Server_Detial_Type == 3) {
            orderDay = intent.getStringExtra("start_time");
        }
        Utils.showStar(intent.getStringExtra("star_level"), imageviews);
        Utils.displayHeadImg(intent.getStringExtra("driver_url"), driverHead);

        dirverName.setText(intent.getStringExtra("first_name"));
        // A missing or empty good_rate or review_count shows "0".
        if (!TextUtils.isEmpty(intent.getStringExtra("good_rate"))) {
            haoping.setText(intent.getStringExtra("good_rate"));
        } else {
            haoping.setText("0");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("review_count"))) {
            tiyanPerson.setText(intent.getStringExtra("review_count"));
        } else {
            tiyanPerson.setText("0");
        }

        if (DataManager.Server_Detial_Type != 1) {
            // Integer.parseInt throws NumberFormatException if "order_num" is missing or not a
            // number.
            currOrderNum = Integer.parseInt(intent.getStringExtra("order_num"));
        }
        mDriverSchdeule = intent.getStringArrayListExtra("driverSchdeule");
        Log.i(TAG, orderDay + "-" + currOrderNum);
        price.setText(intent.getStringExtra("price"));

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // Mirrors the type branch in setUpView so that only bound views get listeners.
        if (DataManager.Server_Detial_Type == 1) {
            order_day_rl.setOnClickListener(this);
            order_time_rl.setOnClickListener(this);
            order_num_jian.setOnClickListener(this);
            order_num_jia.setOnClickListener(this);
        } else {
            service_time_rl.setOnClickListener(this);
        }
        get_checkNum.setOnClickListener(this);
        pay.setOnClickListener(this);
        // These three boxes report focus changes to onFocusChange.
        self_phoneNum.setOnFocusChangeListener(this);
        check_num.setOnFocusChangeListener(this);
        beizhu.setOnFocusChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event on every resume, not just the first showing.
        MobclickAgent.onEvent(this, "user_order_create");
    }

    /**
     * Handles the SMS-check reply posted by checkInput; the progress dialog is stopped for any
     * message before its type is checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.stopProgressDialog();
            switch (msg.what) {
                case 1:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // Any error value other than "0" shows the server message and stops without
                    // ordering.
                    if (!"0".equals(jsonObject.getString("error"))) {
                        Utils.toastShow(jsonObject.getString("message").toString());
                        return;
                    }
                    // The token is saved before toNext because its cart URL appends
                    // Utils.getZzapiskey().
                    zzapiskey = jsonObject.getString("zzapiskey");
                    Utils.saveZzapiskey(zzapiskey);
                    // Marks the user logged in both in preferences and in DataManager, clears any
                    // stored head image, and stores the profile, using "匿名用户" when first_name is
                    // empty.
                    if (!DataManager.isLogin) {
                        // 保存登录态到本地
                        SpHelper.putBoolean("isLogin", true);
                        if (Utils.isHeadImgExists()) {
                            Utils.delHeadImgExists();
                        }
                        DataManager.isLogin = true;
                        datas = jsonObject.getJSONObject("data");
                        if (TextUtils.isEmpty(datas.getString("first_name"))) {
                            SpHelper.putString("userNmae", "匿名用户");
                        } else {
                            SpHelper.putString("userNmae", datas.getString("first_name"));
                        }
                        SpHelper.putString("personalSignature", "请设置您的个性签名");
                        SpHelper.putString("phoneNumber", datas.getString("username"));
                        SpHelper.putString("head_url", datas.getString("image_url"));
                    }
                    toNext();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog and posts the cart request; shopCarListen receives the result.
     * product_id is inserted unquoted, so "15" yields {"products":[ {"id":15,"quantity":1 }]}.
     */
    private void toNext() {
        // 显示加载中
        Utils.showProgressDialog(this, "");
        // 添加商品到购物车
        ZZLXAddShopCarTask task = new ZZLXAddShopCarTask();
        task.setListener(shopCarListen);
        task.execute(ConnetUrl.Add_Shop_Car + Utils.getZzapiskey(),
                "{\"products\":[ {\"id\":" + product_id + ",\"quantity\":1 }]}");
    }

    /**
     * On success, saves the returned token, builds the order JSON from the form, and posts it to
     * the order URL with that token and id=8; carStageListen handles the reply.
     */
    private ZZLXTaskListen shopCarListen = new ZZLXTaskListen() {

        @Override
        public void getResult(Object object) {
            JSONObject jsonObject = (JSONObject) object;
            if (jsonObject != null && "0".equals(jsonObject.getString("error"))) {
                zzapiskey = jsonObject.getString("zzapiskey");
                // 保存token到本地，用于购物车访问
                Utils.saveZzapiskey(zzapiskey);
                // 提交订单信息
                ZZLXAddShopCarTask task = new ZZLXAddShopCarTask();
                task.setListener(carStageListen);
                String params = null;
                // When a code was typed, this closes the phone string and opens verification_code,
                // relying on the trailing quote and braces. Phone 123 and code 4567 end as
                // "phone":"123","verification_code":"4567"}}.
                String check_nums = "";
                if (DataManager.Server_Detial_Type == 1) {
                    if (!TextUtils.isEmpty(check_num.getText().toString().trim())) {
                        check_nums = "\",\"verification_code\":\"" + BusinessUtil.jsonText(check_num.getText().toString().trim());
                    }
                    // Typed text is escaped, so a quote or backslash stays inside its value.
                    params = "{\"Order\":{" + "\"start_date\":\"" + realTime + "\"},"
                            + "\"OrderItem\":{\"service_id\":\"" + service_id + "\"," + "\"remark\":\""
                            + BusinessUtil.jsonText(beizhu.getText().toString().trim()) + "\"," + "\"passenger_number\":\""
                            + order_num.getText().toString().trim() + "\"}," + "\"Customer\":{\"first_name\":\""
                            + BusinessUtil.jsonText(self_name.getText().toString().trim()) + "\",\"phone\":\""
                            + BusinessUtil.jsonText(self_phoneNum.getText().toString().trim()) + check_nums + "\"}}";
                } else if (DataManager.Server_Detial_Type == 2
                        || DataManager.Server_Detial_Type == 3) {
                    // Same splice trick inside Order: with pickup, start_date "D T" and address
                    // "A" become "start_date":"D T","pickup":"A"}.
                    String pickup = "";
                    // 判断是否传入接送机地址
                    if (need_pick_up == 1) {
                        pickup = "\",\"pickup\":\"" + BusinessUtil.jsonText(address.getText().toString().trim());// 传入接送机位置
                    }
                    // Types 2 and 3 send currOrderNum as passenger_number and never add a
                    // verification code.
                    params = "{\"Order\":{" + "\"start_date\":\"" + realTime + pickup + "\"},"
                            + "\"OrderItem\":{\"service_id\":\"" + service_id + "\"," + "\"remark\":\""
                            + BusinessUtil.jsonText(beizhu.getText().toString().trim()) + "\"," + "\"passenger_number\":\"" + currOrderNum
                            + "\"}," + "\"Customer\":{\"first_name\":\"" + BusinessUtil.jsonText(self_name.getText().toString().trim())
                            + "\",\"phone\":\"" + BusinessUtil.jsonText(self_phoneNum.getText().toString().trim()) + check_nums + "\"}}";
                }
                task.execute(ConnetUrl.Add_Shop_Car_state + Utils.getZzapiskey() + "&id=8", params);
            } else {
                // On failure the dialog is closed; a null result shows a network message instead
                // of a server message.
                Utils.stopProgressDialog();
                Utils.toastShow(jsonObject == null ? "网络不给力哦~" : jsonObject.getString("message").toString());
            }

        }
    };

    private ZZLXTaskListen carStageListen = new ZZLXTaskListen() {

        @Override
        public void getResult(Object object) {
            JSONObject jsonObject = (JSONObject) object;
            // The progress dialog is closed on both outcomes. Only success opens the payment
            // screen; a failed request (null) counts as an error.
            if (jsonObject != null && "0".equals(jsonObject.getString("error"))) {
                Utils.stopProgressDialog();
                // The payment screen is opened with no extras.
                Intent intent = new Intent(DriverOrderActivity.this, PayDetialActivity.class);
                startActivity(intent);
            } else {
                Utils.stopProgressDialog();
                Utils.toastShow(jsonObject == null ? "网络不给力哦~" : jsonObject.getString("message").toString());
            }
        }
    };

    @Override
    protected int showLayoutView() {
        return R.layout.zzlx_activity_order;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs on both gaining and losing focus, adjusting order_rl around the keyboard for the
        // focused view.
        Utils.controlKeyboardLayout(order_rl, view, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views held by the shared DateUtils instance that the time dialogs used.
        DateUtils.getInstance().destoryView();
    }
}
