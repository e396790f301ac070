/*
 * Static helpers shared by activities. They fetch available drivers and open the given screen, and
 * submit an order in two chained requests (cart, then order details) before opening the payment
 * screen. They also store login results in preferences, blur a view's background, request SMS
 * codes and map order stage codes to labels. Network calls run asynchronously and report back
 * through a Handler or ZZLXTaskListen callbacks, which show toasts and stop the progress dialog on
 * failure. Successful replies carry a fresh zzapiskey, and each one is saved before the next
 * request reads it back through Utils.
 */
package com.evrivel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.activity.PayDetialActivity;
import com.evrivel.bean.ZZLXOrderBean;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseDriverChooseBaseModel;
import com.evrivel.model.ParserUserInfoBase;
import com.evrivel.task.ZZLXAddShopCarTask;
import com.evrivel.task.ZZLXDriverChooesRunnable;
import com.evrivel.task.ZZLXSmsCheckTask;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.view.FastBlur;
import com.evrivel.view.TimerTextView;
import com.evrivel.visitor_android.R;

import java.io.Serializable;

public class BusinessUtil {

    /**
     * Set from the intent's bundle by the latest toChooseDriver call; the type-2 branch reads the
     * order bean from it within that same call.
     */
    static Bundle bundle = null;

    /**
     * Shared callback for SMS requests: any non-null result is shown as a toast in its string
     * form, and a null result shows nothing.
     */
    private static ZZLXTaskListen listen = new ZZLXTaskListen() {
        @Override
        public void getResult(Object object) {
            if (object != null)
                Utils.toastShow(object.toString());
        }
    };

    /**
     * Builds the driver-list URL from intent extras (choose type 1) or from the order bean in the
     * bundle (type 2), posts the request in the background and shows a progress dialog; the reply
     * arrives at the handler. new Handler() binds to the calling thread's looper, so this must run
     * on a thread that has one, such as the UI thread. The start time is sent in seconds, as
     * millis / 1000.
     */
    public static void toChooseDriver(final Intent intent, final Activity mActivity) {
        String url = null;
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        ParseDriverChooseBaseModel model = (ParseDriverChooseBaseModel) msg.obj;
                        // A non-empty list goes into this call's bundle as "datas" and starts the
                        // target activity. An empty or missing list ends with a toast and no
                        // navigation, as does a failed request (null model).
                        Bundle bundle = intent.getBundleExtra("bundle");
                        // Only the error text "0" counts as success; any other value is itself
                        // shown as the toast.
                        if (model != null && "0".equals(model.error)) {
                            if (null == model.data || model.data.size() <= 0) {//当前无司机服务的情况
                                Utils.stopProgressDialog();
                                Utils.toastShow("您选择的时间暂无司机提供服务");//司机服务无法返回,则无法向下执行。
                                return;
                            }
                            bundle.putSerializable("datas", (Serializable) model.data);
                            intent.putExtra("bundle", bundle);
                            mActivity.startActivity(intent);
                        } else {
                            Utils.stopProgressDialog();
                            Utils.toastShow(model == null ? "网络不给力哦~" : model.error);
                        }
                        break;
                }
            }
        };
        // The handler reads this call's own bundle from its intent, so a second call before the
        // reply arrives does not mix them up.
        bundle = intent.getBundleExtra("bundle");
        //机场接送获取司机的参数
        if (DataManager.Driver_Choose_Type == 1) {

            // parseInt throws NumberFormatException when the product_id extra is missing or is not
            // a whole number.
            int product_id = Integer.parseInt(intent.getStringExtra("product_id"));
            String time = intent.getStringExtra("start_time");
            String person_num = intent.getStringExtra("passenger_number");
            // Example: product 5, start 1,500,000,000,000 ms and 2 passengers append
            // &product_id=5&start_time=1500000000&passenger_number=2 after the base URL and key.
            url =
                    new StringBuilder().append(ConnetUrl.Chooes_Driver).append(Utils.getZzapiskey())
                            .append("&product_id=").append(product_id).append("&start_time=").append(Utils.date2Millis(time) / 1000).append("&passenger_number=").append(person_num).toString();

        } else if (DataManager.Driver_Choose_Type == 2) {//城际拼包获取司机的参数
            // Type 2 takes the same three values from the order bean, and its day string is
            // converted with hms2Millis rather than date2Millis.
            ZZLXOrderBean bean = (ZZLXOrderBean) bundle.get("bean");
            int product_id = bean.getProduct_id();
            String time = bean.getOrderDay();
            String person_num = bean.getOrder_num();

            url = new StringBuilder().append(ConnetUrl.Chooes_Driver).append(Utils.getZzapiskey())
                            .append("&product_id=").append(product_id).append("&start_time=").append(Utils.hms2Millis(time) / 1000).append("&passenger_number=").append(person_num).toString();


        }
        // The request is posted before the dialog is shown; the handler stops the dialog only on
        // its failure paths.
        Utils.postAsync(new ZZLXDriverChooesRunnable(handler, url));
        Utils.showProgressDialog(mActivity, "");
    }

    /**
     * Stops the countdown as soon as the field's text changes in any way, including being cleared;
     * the other two callbacks do nothing.
     */
    public static void stopTimerRun(EditText editText, final TimerTextView timerTextView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                timerTextView.stopRun();
            }

        });
    }

    /**
     * Sets the label and color for a stage code. Codes 3 and 4 get the pending-payment label in
     * status_red, and the other listed codes get their label in percent_5_black. Any code not
     * listed leaves the TextView's text and color as they were.
     */
    public static void showStatus(Activity mContext, int order_stage_id, TextView status) {
        switch (order_stage_id) {
            case 3:
            case 4:
                status.setText("待支付");
                status.setTextColor(mContext.getResources().getColor(R.color.status_red));
                break;
            case 6:
                status.setText("已支付");
                status.setTextColor(mContext.getResources().getColor(R.color
                        .percent_5_black));
                break;
            case 7:
                status.setText("已接客");
                status.setTextColor(mContext.getResources().getColor(R.color
                        .percent_5_black));
                break;
            case 13:
                status.setText("已退款");
                status.setTextColor(mContext.getResources().getColor(R.color
                        .percent_5_black));
                break;
            case 12:
                status.setText("退款中");
                status.setTextColor(mContext.getResources().getColor(R.color
                        .percent_5_black));
                break;
            case 8:
            case 5:
                status.setText("服务已完成");
                status.setTextColor(mContext.getResources().getColor(R.color
                        .percent_5_black));
                break;
            case 10:
                status.setText("司机已接单");
                status.setTextColor(mContext.getResources().getColor(R.color
                        .percent_5_black));
                break;
            case 11:
                status.setText("已取消");
                status.setTextColor(mContext.getResources().getColor(R.color
                        .percent_5_black));
                break;
        }
    }

    /**
     * Opens the payment screen with the order hash and the pay type, stored under the extra key
     * curr_type.
     */
    public static void order_pay(Activity mActivity, String hash, String pay_type) {

        Intent intent = new Intent(mActivity, PayDetialActivity.class);
        intent.putExtra("hash", hash);
        intent.putExtra("curr_type", pay_type);

        mActivity.startActivity(intent);
    }

    /**
     * Requires infoBase.data and its extraProperies to be non-null, because their fields are read
     * without checks. The login flag is set in memory and persisted, so both hold the same value.
     */
    public static void saveUserInfo(ParserUserInfoBase infoBase) {
        //保存zzapiskey
        Utils.saveZzapiskey(infoBase.zzapiskey);
        //登录成功，更改登录状态。
        DataManager.isLogin = true;
        SpHelper.putBoolean("isLogin", DataManager.isLogin);
        // A head image already on the device is deleted before the new profile values are stored.
        if (Utils.isHeadImgExists()) {
            Utils.delHeadImgExists();
        }

//        保存昵称和个性签名，如果服务器返回值为null，本地设置数据为对应的默认值，同时更改昵称和个性签名的flag标识。
        if (TextUtils.isEmpty(infoBase.data.first_name)) {
            // A false flag marks the stored name as the default text rather than a value from the
            // server.
            SpHelper.putString("userNmae", "匿名用户");
            SpHelper.putBoolean("userNmae_flag", false);
        } else {
            SpHelper.putString("userNmae", infoBase.data.first_name);
            SpHelper.putBoolean("userNmae_flag", true);
        }

        if (TextUtils.isEmpty(infoBase.data.extraProperies.self_introduction)) {
            SpHelper.putString("personalSignature", "请设置您的个性签名");
            SpHelper.putBoolean("signature_flag", false);
        } else {
            SpHelper.putString("personalSignature", infoBase.data.extraProperies.self_introduction);
            SpHelper.putBoolean("signature_flag", true);
        }
        //保存一些常用数据。
        SpHelper.putString("phoneNumber", infoBase.data.cell);
        SpHelper.putString("head_url", infoBase.data.image_url);
        SpHelper.putString("access_token", infoBase.access_token);
        SpHelper.putString("create_time", infoBase.data.create_time);
        SpHelper.putString("id", infoBase.data.id);
    }

    //转义JSON字符串内容（不含两侧引号）
    public static String jsonText(Object value) {
        // fastjson writes the string as a quoted JSON literal with escapes, and cutting the first
        // and last characters drops the quotes. Example: a"b becomes "a\"b", returned as a\"b. A
        // null value becomes the text null through String.valueOf.
        String quoted = JSON.toJSONString(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Sends two chained requests. First the product and quantity go to the cart; only if that
     * succeeds is the order detail JSON posted, and only if that also succeeds does the payment
     * screen open. Each failure shows the server message, or the network text when the reply is
     * null, and stops the progress dialog.
     */
    public static void payOrder(final Activity mActivity, final ZZLXOrderBean bean, final String
            service_id) {
        ZZLXTaskListen carStageListen = new ZZLXTaskListen() {

            @Override
            public void getResult(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // A null reply (network failure) is an error too, shown as the app's network message.
                if (jsonObject == null || !"0".equals(jsonObject.getString("error"))) {
                    Utils.toastShow(jsonObject == null ? "网络不给力哦~" : jsonObject.getString("message").toString());
                    Utils.stopProgressDialog();
                } else {
                    Utils.saveZzapiskey(jsonObject.getString("zzapiskey"));
                    Intent intent = new Intent(mActivity, PayDetialActivity.class);
                    mActivity.startActivity(intent);
                    Utils.stopProgressDialog();
                }
            }
        };

        ZZLXTaskListen shopCarListen = new ZZLXTaskListen() {

            @Override
            public void getResult(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject == null || !"0".equals(jsonObject.getString("error"))) {
                    Utils.toastShow(jsonObject == null ? "网络不给力哦~" : jsonObject.getString("message").toString());
                    Utils.stopProgressDialog();
                } else {
                    // The new key is saved first because the order URL below reads it back through
                    // Utils.getZzapiskey().
                    Utils.saveZzapiskey(jsonObject.getString("zzapiskey"));
                    ZZLXAddShopCarTask shopCarTask = new ZZLXAddShopCarTask();
                    shopCarTask.setListener(carStageListen);
                    // check_num closes the phone value and appends a verification_code field, so
                    // the final quote closes the code instead. Example: phone 138 and code 4821
                    // end the object as "phone":"138","verification_code":"4821"}}. With no code,
                    // the phone value is closed directly.
                    String check_num = "";
                    if (!TextUtils.isEmpty(bean.getCheck_num()))
                        check_num = "\",\"verification_code\":" +
                                "\"" + jsonText(bean.getCheck_num());
                    // Each user value is escaped by jsonText before it is placed inside the quotes
                    // of this hand-built JSON.
                    String orderJson = "{" + "\"Order\":" + "{\"start_date\":" + "\"" + jsonText(bean
                            .getOrderDay()) + "\"," + "\"pickup\":" + "\"" + jsonText(bean.getAddress()) +
                            "\"," + "\"destination\":" + "\"" + jsonText(bean.getDestination()) + "\"," +
                            "\"flight_no\":" + "\"" + jsonText(bean.getFlight_no())
                            + "\"}," + "\"OrderItem\":{\"service_id\":\"" +
                            jsonText(service_id) + "\"," + "\"remark\":" +
                            "\"" + jsonText(bean.getBeizhu()) + "\"," + "\"passenger_number\":" +
                            "\"" + jsonText(bean.getOrder_num()) + "\"}," + "\"Customer\":" +
                            "{" + "\"first_name\":\"" + jsonText(bean.getSelf_name()) + "\"," + "\"phone\":" +
                            "\"" + jsonText(bean.getSelf_phoneNum()) + check_num + "\"}}";
                    shopCarTask.execute(ConnetUrl.Add_Shop_Car_state + Utils.getZzapiskey() +
                            "&id=8", orderJson);
                }

            }
        };

        ZZLXAddShopCarTask shopCarTask = new ZZLXAddShopCarTask();
        shopCarTask.setListener(shopCarListen);
        // Product id and quantity are written as bare numbers. Example: {"products":[
        // {"id":5,"quantity":2 }]}.
        shopCarTask.execute(ConnetUrl.Add_Shop_Car + Utils.getZzapiskey(), "{" + "\"products\"" +
                ":[" + " {\"id\":" + bean.getProduct_id() + "," + "\"quantity\":" + bean
                .getQuantity() + " }" + "]" + "}");
    }

    /**
     * Runs once, just before the image's next draw, when layout has given the target view its
     * measured size. The listener removes itself first so later frames do not repeat the blur, and
     * returning true lets that draw go ahead.
     */
    public static void applyBlur(final ImageView image, final RelativeLayout rla, final Activity mActivity) {
        image.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        image.getViewTreeObserver().removeOnPreDrawListener(this);
                        image.buildDrawingCache();
                        Bitmap bmp = image.getDrawingCache();
                        blur(bmp, rla,mActivity);
                        return true;
                    }
                });
    }

    /**
     * Draws the part of bkg under the view into a bitmap one eighth of the view's size, blurs it
     * with radius 1 and sets it as the view's background, which stretches it back to full size.
     * Example: a 720x240 view gives a 90x30 bitmap. Translating by the view's left and top divided
     * by 8, then scaling by 1/8, maps that region onto the small bitmap. A view narrower or
     * shorter than 8 pixels gives a zero size, which createBitmap rejects with
     * IllegalArgumentException.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    private static void blur(Bitmap bkg, View view,Activity mActivity) {
        float scaleFactor = 8;
        float radius = 1;

        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
                (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the eightfold downscale.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setBackground(new BitmapDrawable(mActivity.getResources(), overlay));
    }

    /**
     * Requests an SMS code for the phone number, and the shared listener toasts the result. The
     * countdown starts only if it is not already running, so a repeat call does not restart it.
     */
    public static void sendSms(String userPhoneNum, TimerTextView get_checkNum) {

        ZZLXSmsCheckTask smsTask = new ZZLXSmsCheckTask();
        smsTask.setListener(listen, null);// 执行异步任务
        smsTask.execute(new StringBuilder().append(ConnetUrl.Sms_get_num).append(userPhoneNum)
                .append("&zzapiskey=").append(Utils.getZzapiskey()).toString());
        if (!get_checkNum.isRun())
            get_checkNum.beginRun();
    }

    public static void showStatus(Activity mContext, int order_stage_id, TextView order_status, LinearLayout timeview_ll) {
        // Only codes 3 and 4 show the timer row; other codes hide it (a reload after a cancel).
        timeview_ll.setVisibility(3==order_stage_id ||4==order_stage_id ? View.VISIBLE : View.GONE);
        // The label and color then follow the same mapping as the three-argument overload.
        showStatus(mContext,order_stage_id,order_status);
    }
}
