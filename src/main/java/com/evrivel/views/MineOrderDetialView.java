/*
 * Shows one order identified by hash and lets the user call the driver, cancel, pay or rate.
 * setdata stores the hash, hands the handler to the countdown view and posts an Order_Detial
 * request. The handler's case 3 stores the parsed order and calls showData, which fills every view
 * and picks which buttons show. Cancel and pay clicks start further requests whose replies return
 * through the same handler or through listen. A successful cancel, a null case 1 reply or any case
 * 2 message reloads the details via setdata, and onResume also reloads using the last stored hash.
 */
package com.evrivel.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.activity.DriverJudgeActivity;
import com.evrivel.base.BaseView;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseOrderDetialBase;
import com.evrivel.model.ParseOrderListBase_Order;
import com.evrivel.task.OrderCancleRunnable;
import com.evrivel.task.ZZLXOrderPreviousTask;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.view.ActionSheetDialog;
import com.evrivel.view.CircleImageView;
import com.evrivel.view.TimerTextView2;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;

public class MineOrderDetialView extends BaseView {

    private TextView cell, order_status, title, price, start_time, order_id, remark,
            passenger_number, driver_name;// 手机号,订单状态,订单名称，价格,乘车时间,订单编号,备注,乘车人数,司机姓名

    private CircleImageView driver_img;// 司机头像
    private ImageView star1, star2, star3, star4, star5, commodity_img;// 显示评价的星级，服务图片
    private Button order_cancle, order_pay;// 取消，支付/评价按钮
    private TimerTextView2 timerTextView;
    /**
     * Null until the first detail reply arrives; showData and every button action read it.
     */
    private ParseOrderListBase_Order order;
    private ParseOrderDetialBase orderDetial;
    /**
     * Identifies the order in every request; set by setdata.
     */
    private String hash;
    private RelativeLayout detial_rl;
    private LinearLayout timeview_ll;
    /**
     * flag records that a pay, cancel or rating action was started, and judgeFlag gates
     * showActionSheet.
     */
    private boolean flag = false, judgeFlag = false;

    public MineOrderDetialView(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    /**
     * Within this class flag is only ever set to true, so once any action starts this stays true.
     */
    public boolean getFlag() {
        return flag;
    }

    /**
     * Re-requests the details on each resume with the stored hash, so the view reflects any change
     * made while it was not visible.
     */
    @Override
    public void onResume() {
        setdata(hash);
        super.onResume();
    }

    protected void showData() {
        ArrayList<ImageView> imageviews = new ArrayList<>();
        imageviews.add(star1);
        imageviews.add(star2);
        imageviews.add(star3);
        imageviews.add(star4);
        imageviews.add(star5);
        // Each item field is read from the first entry of order.items; an order with no items
        // throws IndexOutOfBoundsException here.
        Utils.showStar(order.items.get(0).service.extraProperies.star_level, imageviews);
        // A non-numeric order_stage_id throws NumberFormatException.
        BusinessUtil.showStatus(mContext, Integer.parseInt(order.order_stage_id), order_status, timeview_ll);
        Utils.displayImg(order.items.get(0).image_url, commodity_img);
        title.setText(order.title);
        price.setText("\u00a5" + order.total_price);
        start_time.setText(order.start_date);
        order_id.setText(order.order_no);
        remark.setText(order.items.get(0).remark);
        passenger_number.setText(order.items.get(0).passenger_number);
        Utils.displayHeadImg(order.items.get(0).service.image_url, driver_img);
        driver_name.setText(order.items.get(0).service.first_name);
        cell.setText(order.items.get(0).service.cell);
        // 设置支付剩余时间
        if (order != null) {
            long[] times = Utils.getTime(order.remainingTime);
            // When getTime yields null or an empty array, the countdown starts from the fixed
            // array {30, 0} instead.
            if (times != null && times.length > 0) {
                timerTextView.setTimes(times);
                timerTextView.beginRun();
            } else {
                timerTextView.setTimes(new long[]{30, 0});
                timerTextView.beginRun();
            }
        }
        // 根据订单状态控制按钮可见
        if (order.canCancel) {
            order_cancle.setVisibility(View.VISIBLE);
        } else {
            order_cancle.setVisibility(View.GONE);
        }
        // When both canComment and canPay are true, the canPay block runs last, so its label wins.
        // Hidden first, so a reload (after a cancel) does not keep the last load's button.
        order_pay.setVisibility(View.GONE);
        if (order.canComment) {
            order_pay.setVisibility(View.VISIBLE);
            order_pay.setText("\u8bc4\u4ef7\u53f8\u673a");
        }
        if (order.canPay) {
            order_pay.setText("\u53bb\u652f\u4ed8");
            order_pay.setVisibility(View.VISIBLE);
        }
        // The detail area stays invisible from init until the first successful fill, so blank
        // fields are never shown.
        detial_rl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zzlx_view_order_detial_cell:// 某个订单拨打电话
                // Before the first detail reply, order is null and tapping the number does
                // nothing.
                if (order != null) {
                    new ActionSheetDialog(mContext).builder().setTitle("\u60a8\u662f\u5426\u62e8\u6253\uff1a" + order.items.get(0).service.cell).setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("\u786e\u5b9a", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // ACTION_CALL dials at once, without the dialer's
                                    // confirmation, and needs the CALL_PHONE permission.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.items.get(0).service.cell));
                                    mContext.startActivity(intent);
                                }
                            }).show();
                }
                break;
            case R.id.zzlx_view_order_detial_cancle:// 取消某个订单
                // showActionSheet shows nothing unless judgeFlag is true, so setting it here is
                // what lets the cancel click open the confirmation sheet.
                judgeFlag = true;
                showActionSheet(hash);
                break;
            case R.id.zzlx_view_order_detial_pay:
                // Set for any pay-button click, even when neither branch below applies.
                flag = true;
                // canPay is tested before canComment, matching showData, where the pay label wins
                // when both are true.
                if (order.canPay) {
                    // Stage "4" first asks Order_Previous; listen opens payment only when that
                    // reply's error is "0".
                    if ("4".equals(order.order_stage_id)) {
                        ZZLXOrderPreviousTask task = new ZZLXOrderPreviousTask();
                        task.setListener(listen);
                        // The hash is appended directly to the Order_Previous URL, followed by the
                        // zzapiskey query parameter.
                        task.execute(ConnetUrl.Order_Previous + hash + "&zzapiskey=" + Utils.getZzapiskey());
                    } else {
                        BusinessUtil.order_pay(mContext, hash, "order");
                    }
                } else if (order.canComment && "0".equals(order.commented)) {
                    Intent intent = new Intent(mContext, DriverJudgeActivity.class);
                    intent.putExtra("hash", hash);
                    intent.putExtra("driver_img", order.items.get(0).service.image_url);
                    intent.putExtra("driver_name", order.items.get(0).service.first_name);
                    mContext.startActivityForResult(intent, 0);
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Receives the Order_Previous reply for the stage 4 payment path.
     */
    ZZLXTaskListen listen = new ZZLXTaskListen() {

        @Override
        public void getResult(Object result) {
            // Expects a JSONObject, or null when the request failed; any other type throws
            // ClassCastException.
            JSONObject object = (JSONObject) result;
            if (object != null && "0".equals(object.getString("error"))) {
                BusinessUtil.order_pay(mContext, hash, "order");
            } else {
                // A null result shows the network toast; a non-zero error shows a fixed error text
                // rather than the server message.
                Utils.toastShow(object == null ? "网络不给力哦~" : "\u6570\u636e\u83b7\u53d6\u9519\u8bef");
            }
        }
    };

    /**
     * The parameter shadows the hash field and is final so the sheet's click listener can capture
     * it.
     */
    public void showActionSheet(final String hash) {
        if (judgeFlag) {
            new ActionSheetDialog(mContext).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem("\u786e\u5b9a\u53d6\u6d88\u884c\u7a0b?", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // flag is set only once the user confirms, not when the sheet opens.
                            flag = true;
                            // Order_Cancel is posted with the shared handler, so its reply is
                            // dispatched by handleMessage alongside the detail replies.
                            Utils.postAsync(new OrderCancleRunnable(handler, hash, "Order_Cancel"));
                            Utils.showProgressDialog(mContext, "");
                        }
                    }).show();
        }

    }

    @Override
    public void init() {
        mView = mInflater.inflate(R.layout.zzlx_view_order_detial, null);
        detial_rl = (RelativeLayout) getViewById(mView, R.id.zzlx_view_order_detial_rl);
        // INVISIBLE rather than GONE keeps the area's layout space while data loads.
        detial_rl.setVisibility(View.INVISIBLE);
        timerTextView = (TimerTextView2) getViewById(mView, R.id.zzlx_view_order_detial_timerView);
        commodity_img = (ImageView) getViewById(mView, R.id.zzlx_view_order_detial_item_head);
        title = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_item_title);
        price = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_item_price);
        start_time = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_start_date);
        order_id = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_order_id);
        remark = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_order_remark);
        passenger_number = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_passenger_number);
        driver_img = (CircleImageView) getViewById(mView, R.id.zzlx_view_order_detial_head);
        driver_name = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_dirvername);
        star1 = (ImageView) getViewById(mView, R.id.zzlx_view_order_detial_star1);
        star2 = (ImageView) getViewById(mView, R.id.zzlx_view_order_detial_star2);
        star3 = (ImageView) getViewById(mView, R.id.zzlx_view_order_detial_star3);
        star4 = (ImageView) getViewById(mView, R.id.zzlx_view_order_detial_star4);
        star5 = (ImageView) getViewById(mView, R.id.zzlx_view_order_detial_star5);
        cell = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_cell);
        order_status = (TextView) getViewById(mView, R.id.zzlx_view_order_detial_item_status);
        order_cancle = (Button) getViewById(mView, R.id.zzlx_view_order_detial_cancle);
        order_pay = (Button) getViewById(mView, R.id.zzlx_view_order_detial_pay);
        timeview_ll = (LinearLayout) getViewById(mView, R.id.zzlx_activity_order_timerView_ll);
    }

    @Override
    public void setListener() {
        order_cancle.setOnClickListener(this);
        order_pay.setOnClickListener(this);
        cell.setOnClickListener(this);
    }

    @Override
    public void fillData() {

    }

    public void setdata(String hash) {
        this.hash = hash;
        // Gives the countdown view the same handler, so whatever it posts is dispatched below, and
        // any what of 2 reloads the details.
        timerTextView.setHandler(handler);
        Utils.postAsync(new OrderCancleRunnable(handler, hash, "Order_Detial"));
        Utils.showProgressDialog(mContext, "");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is closed for every message, whether or not its code is handled.
            Utils.stopProgressDialog();
            switch (msg.what) {
                case 1:
                    JSONObject object = (JSONObject) msg.obj;
                    if (object != null) {
                        // The returned zzapiskey is saved before the error check, so it is stored
                        // on success and failure alike.
                        Utils.saveZzapiskey(object.getString("zzapiskey"));
                        if ("0".equals(object.getString("error"))) {
                            Utils.toastShow("\u53d6\u6d88\u6210\u529f");
                            // Reloading after a successful cancel refreshes the status and buttons
                            // through showData.
                            setdata(hash);
                        } else {
                            Utils.toastShow(object.getString("message"));
                        }
                    } else {
                        // A null reply also triggers a reload, so the view re-reads the order's
                        // state from the server.
                        setdata(hash);
                    }
                    break;
                case 2:
                    setdata(hash);
                    break;
                case 3:// 订单详情
                    // A failed load (null reply) leaves the views as they were.
                    if (msg.obj != null) {
                        orderDetial = (ParseOrderDetialBase) msg.obj;
                        order = orderDetial.data.order;
                        Utils.saveZzapiskey(orderDetial.zzapiskey);
                        showData();
                    }
                    break;
            }
        }
    };
}
