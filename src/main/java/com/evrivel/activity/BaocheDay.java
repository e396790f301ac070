/*
 * Collects a day-based car-hire booking (city, pickup address, destination, date and time,
 * passenger and day counts, contact name and phone) and forwards it as a ZZLXOrderBean to
 * ChooesDriverActivity. It overrides BaseActivity's setUpView, fillData and setListener hooks to
 * bind views, prefill contact fields for a logged-in user and register this activity as the click
 * listener. Picking a city returns through onActivityResult with the product id and the driver
 * schedule that the date popup needs, so a date cannot be picked before a city. On submit a
 * logged-in user goes straight to chooseDriver. Otherwise the SMS code is posted for checking, and
 * handler records the login and calls chooseDriver when the reply's error field is "0".
 */
package com.evrivel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.evrivel.bean.ZZLXOrderBean;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.task.ZZLXSmsCheckTask;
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

public class BaocheDay extends BaseActivity implements View.OnFocusChangeListener {

    private LinearLayout back;
    private TextView chargeRule;
    private TextView city;
    private EditText address;
    private EditText wantgo;
    private RelativeLayout car_time;
    private TextView time;
    private RelativeLayout car_day;
    private TextView car_day_time;
    private ImageView person_num_jian;
    private TextView person_num;
    private ImageView person_num_jia;
    private ImageView day_jian;
    private ImageView day_jia;
    private TextView day;
    private EditText self_name;
    private TimerTextView get_checkNum;
    private EditText check_num;
    private LinearLayout root_ll;
    private EditText self_phoneNum;
    private EditText beizhu;
    private Button choose_driver;
    private String checkNum;
    private String userPhoneNum;
    private Intent intent;
    private LinearLayout check_num_ll;
    private LinearLayout self_check_num_ll;
    private ZZLXSmsCheckTask smsTask;
    // 当前选择的城市名称
    private String curr_city;

    private Activity mActivity;
    private ArrayList<String> mDriverSchdeule;

    /**
     * Counters mirrored into the day and person_num TextViews; the minus buttons keep them at 1 or
     * more, while the plus buttons have no upper bound.
     */
    private int currDayNum = 1;
    private int currPersonNum = 1;
    /**
     * Date text, a space, then the time-of-day text, rebuilt on each submit click and passed as
     * the first field of the order bean.
     */
    private String realTime;
    /**
     * Reused form-parameter list for the SMS verification post; it is created in fillData and
     * cleared before each submit, so fillData must have run before a submit click.
     */
    private List<BasicNameValuePair> data;

    /**
     * Last city returned by the city picker, compared in onActivityResult to decide whether the
     * fields that depend on the city must be reset.
     */
    private String old_city;
    /**
     * Product id delivered with the chosen city; it is 0 when the result carries none, and it goes
     * into the order bean.
     */
    private int product_id;
    /**
     * Receives the SMS-verification result; only what == 1 is handled, and msg.obj is cast to a
     * fastjson JSONObject.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // An error value of "0" means the code was accepted; any other value only
                    // shows the server's message, and no order is sent.
                    if ("0".equals(jsonObject.getString("error"))) {
                        // For a user not yet logged in, the accepted code counts as a login: the
                        // cached head image is deleted, the login flag is set both in preferences
                        // and in DataManager, and name, phone and head image URL are stored, with
                        // a default display name when first_name is empty.
                        if (!DataManager.isLogin) {
                            if (Utils.isHeadImgExists()) {
                                Utils.delHeadImgExists();
                            }

                            SpHelper.putBoolean("isLogin", true);
                            DataManager.isLogin = true;
                            JSONObject datas = jsonObject.getJSONObject("data");
                            if (TextUtils.isEmpty(datas.getString("first_name"))) {
                                SpHelper.putString("userNmae", "匿名用户");
                            } else {
                                SpHelper.putString("userNmae", datas.getString("first_name"));
                            }
                            SpHelper.putString("personalSignature", "请设置您的个性签名");
                            SpHelper.putString("phoneNumber", datas.getString("username"));
                            SpHelper.putString("head_url", datas.getString("image_url"));
                        }

                        // Reached both by a freshly logged-in user and by one who was already
                        // logged in when the reply arrived.
                        chooseDriver();
                    } else {
                        Utils.toastShow(jsonObject.getString("message").toString());
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Sets the shared choose type to 2, which ChooesDriverActivity reads to unpack the bean, then
     * packs the form into a ZZLXOrderBean under the "bean" key of the "bundle" extra. realTime,
     * userPhoneNum and checkNum are taken from fields, so they hold whatever the last submit click
     * stored.
     */
    private void chooseDriver() {
        DataManager.Driver_Choose_Type = 2;
        ZZLXOrderBean bean = new ZZLXOrderBean(realTime, "", beizhu.getText().toString(),
                person_num.getText().toString(), self_name.getText().toString(),
                userPhoneNum, checkNum, product_id, address.getText().toString(), wantgo.getText().toString(), "",
                day.getText().toString());
        intent = new Intent(mActivity, ChooesDriverActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);

        intent.putExtra("bundle", bundle);

        BusinessUtil.toChooseDriver(intent, mActivity);
    }

    /**
     * Shows any non-null result of the SMS-send task as a toast; a null result shows nothing.
     */
    private ZZLXTaskListen listen = new ZZLXTaskListen() {
        @Override
        public void getResult(Object object) {
            if (object != null)
                Utils.toastShow(object.toString());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zzlx_activity_lxyc_back:
                finish();
                break;
            case R.id.zzlx_activity_lxyc_charge_rule:
                intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("link", ConnetUrl.Charge_rule);
                intent.putExtra("title", "按天包车计费规则");
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
            case R.id.zzlx_activity_day_city:
                intent = new Intent(mActivity, CityChooesActivity.class);
                // Search_Type is set to 1 before the city picker opens; its reply arrives in
                // onActivityResult.
                DataManager.Search_Type = 1;
                mActivity.startActivityForResult(intent, 0);
                break;
            case R.id.zzlx_activity_car_time_rl:
                // The date popup needs a city first; with a city but no driver schedule yet, the
                // click only closes the keyboard and clears focus.
                if (!StringUtils.isEmpty(city.getText().toString())) {
                    closeInput();
                    clearFocus();
                    if (null != mDriverSchdeule) {
                        CalendarPopupWindowUtils.show(this, time, mDriverSchdeule, 0, null, null, null, 1, time, 0);
                    }
                } else {
                    Utils.toastShow(R.string.please_select_city);
                }
                break;
            case R.id.zzlx_activity_person_num_jian:
                // Example: at 2, a tap lowers the count to 1 and switches the minus icon to
                // jian_1; at 1 the tap only shows a toast.
                if (currPersonNum <= 1) {
                    Utils.toastShow(R.string.least_one_person);
                } else {
                    if (currPersonNum == 2) {
                        person_num_jian.setImageResource(R.drawable.jian_1);
                    }

                    currPersonNum--;
                    person_num.setText(currPersonNum + "");
                }
                break;
            case R.id.zzlx_activity_person_num_jia:
                currPersonNum++;
                // Any increment yields at least 2, so the active minus icon is always restored
                // here.
                if (currPersonNum > 1) {
                    person_num_jian.setImageResource(R.drawable.jian);
                }

                person_num.setText(currPersonNum + "");
                break;
            case R.id.zzlx_activity_day_num_jian:
                if (currDayNum <= 1) {
                    Utils.toastShow(R.string.least_one_day);
                } else {
                    if (currDayNum == 2) {
                        day_jian.setImageResource(R.drawable.jian_1);
                    }
                    currDayNum--;

                    day.setText(currDayNum + "");
                }
                break;
            case R.id.zzlx_activity_day_num_jia:
                currDayNum++;
                if (currDayNum > 1) {
                    day_jian.setImageResource(R.drawable.jian);
                }

                day.setText(currDayNum + "");
                break;
            case R.id.zzlx_activity_car_day_rl:

                closeInput();
                // The time-of-day dialog needs a date; the chosen date is passed as a one-element
                // list, after destoryView is called on the shared DateUtils instance.
                if (!StringUtils.isEmpty(time.getText().toString())) {

                    List<String> mYearList = new ArrayList<String>();
                    mYearList.add(time.getText().toString());

                    DateUtils.getInstance().destoryView();
                    DateUtils.getInstance().initDateDialog(mActivity, car_day_time, mYearList);
                } else {
                    Utils.toastShow(R.string.please_select_date);
                }
                break;
            case R.id.zzlx_activity_order_self_check_num:
                // Sends the code request with the trimmed phone and the API key appended to the
                // URL, and starts the countdown configured by setTimes(60) unless it is already
                // running.
                userPhoneNum = self_phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(userPhoneNum)) {
                    Utils.toastShow(R.string.input_call_num);
                } else {

                    smsTask = new ZZLXSmsCheckTask();
                    smsTask.setListener(listen, null);
                    smsTask.execute(ConnetUrl.Sms_get_num + userPhoneNum
                            + "&zzapiskey=" + Utils.getZzapiskey());

                    if (!get_checkNum.isRun()) {
                        get_checkNum.beginRun();
                    }
                }
                break;
            case R.id.zzlx_activity_order_pay:
                checkNum = check_num.getText().toString().trim();
                realTime = time.getText().toString() + " " + car_day_time.getText().toString();
                userPhoneNum = self_phoneNum.getText().toString().trim();
                // These eight fields must be non-empty; wantgo and beizhu are not checked.
                if (TextUtils.isEmpty(city.getText())
                        || TextUtils.isEmpty(address.getText())
                        || TextUtils.isEmpty(time.getText().toString())
                        || TextUtils.isEmpty(car_day_time.getText().toString())
                        || TextUtils.isEmpty(person_num.getText())
                        || TextUtils.isEmpty(day.getText())
                        || TextUtils.isEmpty(self_name.getText())
                        || TextUtils.isEmpty(userPhoneNum)) {
                    Utils.toastShow(R.string.input_prefer_info);
                } else {
                    // A logged-in user skips SMS verification; otherwise the code must be exactly
                    // 4 characters, so for example "123" is rejected before any network call.
                    if (DataManager.isLogin) {
                        chooseDriver();
                    } else {
                        if (TextUtils.isEmpty(checkNum) || checkNum.length() != 4) {
                            Utils.toastShow(R.string.error_verify);
                        } else {
                            // Posts user_mobile and verification_code through Utils.postAsync; the
                            // reply reaches handler, and the countdown is stopped right after
                            // posting.
                            data.clear();
                            data.add(new BasicNameValuePair("user_mobile", userPhoneNum)); // 手机号
                            data.add(new BasicNameValuePair("verification_code", checkNum));
                            Utils.postAsync(new ZZLXSmsNumCheckRunnable(data, handler));
                            get_checkNum.stopRun();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called before the date popup opens; the three fields with null checks are the ones after
     * wantgo and address.
     */
    private void clearFocus() {
        wantgo.clearFocus();
        address.clearFocus();

        if (self_phoneNum != null) {
            self_phoneNum.clearFocus();
        }
        if (check_num != null) {
            check_num.clearFocus();
        }
        if (beizhu != null) {
            beizhu.clearFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the "user_car_day" analytics event every time the screen resumes.
        MobclickAgent.onEvent(mActivity, "user_car_day");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result, whatever the request and result codes, is treated as a city-picker
        // reply. When the name differs from old_city, initStatus clears address, destination, date
        // and time, which were picked against the previous city's schedule. Example: choosing A
        // then B clears them; choosing A again keeps them. The returned schedule replaces
        // mDriverSchdeule, which the date popup reads.
        if (data != null) {
            curr_city = data.getStringExtra("name");
            city.setText(curr_city);

            if (!curr_city.equals(old_city)) {
                initStatus();
                old_city = curr_city;
            }
            old_city = data.getStringExtra("name");
            product_id = data.getIntExtra("product_id", 0);
            mDriverSchdeule = data.getStringArrayListExtra("driver_schdeule");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 更换目的地便开始初始化状态
     */
    private void initStatus() {
        address.setText("");
        wantgo.setText("");
        time.setText("");
        car_day_time.setText("");
    }

    @Override
    protected void setUpView() {
        back = (LinearLayout) getViewById(R.id.zzlx_activity_lxyc_back);
        chargeRule = (TextView) getViewById(R.id.zzlx_activity_lxyc_charge_rule);
        city = (TextView) getViewById(R.id.zzlx_activity_day_city);
        address = (EditText) getViewById(R.id.zzlx_activity_address);
        wantgo = (EditText) getViewById(R.id.zzlx_activity_wantgo);
        car_time = (RelativeLayout) getViewById(R.id.zzlx_activity_car_time_rl);
        time = (TextView) getViewById(R.id.zzlx_activity_order_time_tv);

        car_day = (RelativeLayout) getViewById(R.id.zzlx_activity_car_day_rl);
        car_day_time = (TextView) getViewById(R.id.zzlx_activity_order_day_tv);

        person_num_jian = (ImageView) getViewById(R.id.zzlx_activity_person_num_jian);
        person_num = (TextView) getViewById(R.id.zzlx_activity_person_num);
        person_num_jia = (ImageView) getViewById(R.id.zzlx_activity_person_num_jia);

        day_jian = (ImageView) getViewById(R.id.zzlx_activity_day_num_jian);
        day_jia = (ImageView) getViewById(R.id.zzlx_activity_day_num_jia);
        day = (TextView) getViewById(R.id.zzlx_activity_day_num);

        self_name = (EditText) getViewById(R.id.zzlx_activity_order_self_name);
        get_checkNum = (TimerTextView) getViewById(R.id.zzlx_activity_order_self_check_num);
        get_checkNum.setTimes(60);
        check_num = (EditText) getViewById(R.id.zzlx_activity_order_sms_check_num);
        root_ll = (LinearLayout) getViewById(R.id.zzlx_activity_lxyc_root_ll);
        self_phoneNum = (EditText) getViewById(R.id.zzlx_activity_order_self_phone_num);
        // 如果输入手机号码时获取验证码在进行中，手机号码输入变化时停止获取验证码
        BusinessUtil.stopTimerRun(self_phoneNum, get_checkNum);
        beizhu = (EditText) getViewById(R.id.zzlx_activity_order_sms_beizhu);
        choose_driver = (Button) getViewById(R.id.zzlx_activity_order_pay);
        check_num_ll = (LinearLayout) getViewById(R.id.zzlx_activity_order_sms_check_num_ll);
        self_check_num_ll = (LinearLayout) getViewById(R.id.zzlx_activity_order_self_check_num_ll);
    }

    @Override
    protected void fillData() {
        // Logged-in users get name and phone prefilled from preferences (default display name when
        // none is stored) and both SMS rows hidden, matching onClick's skip of verification for
        // them.
        data = new ArrayList<BasicNameValuePair>();
        if (DataManager.isLogin) {
            self_name.setText(SpHelper.getString("userNmae", "匿名用户"));
            self_phoneNum.setText(SpHelper.getString("phoneNumber", ""));
            check_num_ll.setVisibility(View.GONE);
            self_check_num_ll.setVisibility(View.GONE);
        }

        // Used by click handlers, chooseDriver and the onResume analytics call.
        mActivity = this;
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        chargeRule.setOnClickListener(this);
        city.setOnClickListener(this);
        car_time.setOnClickListener(this);
        person_num_jian.setOnClickListener(this);
        person_num_jia.setOnClickListener(this);
        day_jian.setOnClickListener(this);
        day_jia.setOnClickListener(this);
        get_checkNum.setOnClickListener(this);
        choose_driver.setOnClickListener(this);
        car_day.setOnClickListener(this);
        // Only these four inputs share the focus listener that adjusts root_ll for the keyboard;
        // address and wantgo are not registered.
        self_name.setOnFocusChangeListener(this);
        self_phoneNum.setOnFocusChangeListener(this);
        check_num.setOnFocusChangeListener(this);
        beizhu.setOnFocusChangeListener(this);
    }

    @Override
    protected int showLayoutView() {
        return R.layout.zzlx_activity_lxyc;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Utils.controlKeyboardLayout(root_ll, v, mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls destoryView on the shared DateUtils instance, which was used by the time-of-day
        // dialog.
        DateUtils.getInstance().destoryView();
    }

}
