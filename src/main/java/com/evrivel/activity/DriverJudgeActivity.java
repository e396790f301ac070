/*
 * Lets the user rate and review a driver. The driver's photo and name come from the intent and are
 * shown over a blurred background. Tapping submit sends the review text, the star rating and the
 * intent's hash in a background task, and the reply comes back on the handler. On success the page
 * returns result code 6 carrying the same hash; the exit button returns RESULT_CANCELED.
 */
package com.evrivel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.base.BaseActivity;
import com.evrivel.task.DriverJudgeRunnable;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.view.CircleImageView;
import com.evrivel.visitor_android.R;

public class DriverJudgeActivity extends BaseActivity {
    private ImageView bg_img;
    private RelativeLayout bg_rl;
    private CircleImageView head_img;
    private TextView name;
    private RatingBar ratingBar;
    private EditText judge;
    private ImageView exit;
    private Button submit;
    private String driver_img;
    private String driver_name;
    private String review;
    /**
     * Identifier from the launching intent; it is sent with the review and handed back in the
     * result, and stays null if the intent has no "hash" extra.
     */
    private String hash;
    /**
     * Set in fillData; the handler and onClick use it to finish the page and to show the progress
     * dialog.
     */
    private Activity mActivity;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.stopProgressDialog();
            switch (msg.what) {
            case 1:
                JSONObject object = (JSONObject) msg.obj;
                if (object != null) {
                    Utils.saveZzapiskey(object.getString("zzapiskey"));
                    // An error of "0" is success; any other value shows the server's message and
                    // leaves the page open for another try.
                    if ("0".equals(object.getString("error"))) {
                        Utils.toastShow("提交成功");
                        Intent intent = new Intent();
                        intent.putExtra("hash", hash);
                        setResult(6, intent);
                        mActivity.finish();
                    } else {
                        Utils.toastShow(object.getString("message"));
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.zzlx_activity_driver_judge_submit:
            // Only blank text is rejected; the rating is sent exactly as the RatingBar reports it,
            // so zero stars can be submitted.
            review = judge.getText().toString().trim();
            if (TextUtils.isEmpty(review)) {
                Utils.toastShow("请填写正确信息");
            } else {
                Utils.postAsync(new DriverJudgeRunnable(review, ratingBar
                        .getRating(), handler, hash));
                Utils.showProgressDialog(mActivity, "");
            }
            break;
        case R.id.zzlx_activity_driver_judge_exit:
            setResult(RESULT_CANCELED);
            mActivity.finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected int showLayoutView() {
        return R.layout.zzlx_activity_driver_charge;
    }

    @Override
    protected void setUpView() {
        bg_img = (ImageView) getViewById(R.id.zzlx_activity_driver_judge_bg);
        bg_rl = (RelativeLayout) getViewById(R.id.zzlx_activity_driver_judge_rl);
        head_img = (CircleImageView) getViewById(R.id.zzlx_activity_driver_judge_head);
        name = (TextView) getViewById(R.id.zzlx_activity_driver_judge_name);
        ratingBar = (RatingBar) getViewById(R.id.zzlx_activity_driver_judge_ratingbar);
        judge = (EditText) getViewById(R.id.zzlx_activity_driver_judge_content);
        exit = (ImageView) getViewById(R.id.zzlx_activity_driver_judge_exit);
        submit = (Button) getViewById(R.id.zzlx_activity_driver_judge_submit);

    }

    @Override
    protected void fillData() {
        Intent intent = getIntent();
        driver_img = intent.getStringExtra("driver_img");
        driver_name = intent.getStringExtra("driver_name");
        hash = intent.getStringExtra("hash");
        mActivity = this;
        BusinessUtil.applyBlur(bg_img, bg_rl, mActivity);
        name.setText(driver_name);
        Utils.displayHeadImg(driver_img, head_img);

    }

    @Override
    protected void setListener() {
        exit.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

}
