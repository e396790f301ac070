/*
 * Screen with one text field whose trimmed contents are sent as an add_review request. init
 * inflates the layout and looks up the field and button, so it must run before setListener, which
 * attaches this class to the button. A click hands the request to Utils.postAsync with the handler
 * below and shows a progress dialog. The handler closes the dialog and reacts to replies whose
 * what is 1.
 */
package com.evrivel.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evrivel.base.BaseView;
import com.evrivel.model.ParserUserInfoBase;
import com.evrivel.task.VerificationCodeLogin;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

public class FeedBack extends BaseView {

    private Button submit;
    /**
     * Holds the last submitted text; it is only read inside onClick.
     */
    private String mails;
    private EditText mail;

    public FeedBack(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zzlx_view_personal_mail_submit:
                // Trimming makes input of only spaces count as empty, so no request is sent for
                // it.
                mails = mail.getText().toString().trim();
                if (TextUtils.isEmpty(mails)) {
                    Utils.toastShow(R.string.please_input_your_notice);
                } else {
                    Utils.postAsync(new VerificationCodeLogin(handler, "add_review", mails));
                    Utils.showProgressDialog(mContext, "");
                }
                break;
        }
        // The base class handler runs for every click, after the submit handling.
        super.onClick(v);
    }

    @Override
    public void init() {
        mView = mInflater.inflate(R.layout.zzlx_view_mail, null);
        submit = (Button) getViewById(mView, R.id.zzlx_view_personal_mail_submit);
        mail = (EditText) getViewById(mView, R.id.zzlx_view_personal_mail);
    }

    @Override
    public void setListener() {
        submit.setOnClickListener(this);
    }

    @Override
    public void fillData() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed for every message, including codes other than 1, which are
            // otherwise ignored.
            Utils.stopProgressDialog();
            switch (msg.what) {
                case 1:
                    ParserUserInfoBase infoBase = (ParserUserInfoBase) msg.obj;
                    // An error of "0" means success: the new zzapiskey is saved, result code 8 is
                    // set and the activity finishes. Otherwise the server message is shown, or
                    // the network message when the request failed.
                    if (infoBase == null) {
                        Utils.toastShow("网络不给力哦~");
                    } else if ("0".equals(infoBase.error)) {
                        Utils.saveZzapiskey(infoBase.zzapiskey);
                        Utils.toastShow(R.string.submit_success);
                        mContext.setResult(8);
                        mContext.finish();
                    } else {
                        Utils.toastShow(infoBase.message);
                    }
                    break;
            }
        }
    };


}
