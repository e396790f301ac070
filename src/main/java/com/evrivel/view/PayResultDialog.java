/*
 * Shows a payment-result dialog whose layout is inflated in onCreate, so its views exist only once
 * it is first shown. Type 1 gives the failure look: red colors, the failed icon, and new button
 * texts and backgrounds. Any other type keeps the layout's defaults. Both buttons report through
 * one ClickListener to the callback passed to setClicklistener.
 */
package com.evrivel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivel.visitor_android.R;

/**
 * 
 * Dialog以悬浮视窗形式显示提示信息
 */
public class PayResultDialog extends Dialog {

	private Context context;
	private ImageView icon;
	private TextView result_title;
	private Button positive;
	private Button negative;
	private RelativeLayout container;

	/**
	 * Only the value 1 changes the appearance.
	 */
	private int type;

	/**
	 * @param context
	 *            上下文
	 * @param theme
	 *            主题
	 * @param type
	 *            类型
	 */
	public PayResultDialog(Context context, int theme, int type) {
		super(context, theme);
		this.context = context;
		this.type = type;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载自定义布局
		init();

	}

	/**
	 * Called from onCreate. Before the dialog is first shown, every view field is null.
	 */
	public void init() {
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.zzlx_paydialog_view, null);
		this.setContentView(view);
		this.setCanceledOnTouchOutside(false);
		// Only the buttons' callbacks, or the caller, close the dialog.
		this.setCancelable(false);

		container = (RelativeLayout) view
				.findViewById(R.id.zzlx_pay_result_container);
		icon = (ImageView) view.findViewById(R.id.zzlx_pay_result_icon);
		result_title = (TextView) view.findViewById(R.id.zzlx_pay_result_title);
		positive = (Button) view.findViewById(R.id.zzlx_pay_result_positive);
		negative = (Button) view.findViewById(R.id.zzlx_pay_result_negative);

		// 如果是支付失败
		if (type == 1) {
			container.setBackgroundColor(context.getResources().getColor(
					R.color.pay_red));
			icon.setBackgroundResource(R.drawable.failed);
			result_title.setText("支付失败");
			positive.setText("取消");
			positive.setTextColor(context.getResources().getColor(
					R.color.pay_red));
			positive.setBackgroundResource(R.drawable.zzlx_pay_dialog_button_cancle);
			negative.setText("继续支付");
			negative.setBackgroundResource(R.drawable.zzlx_pay_dialog_button_goon);
		}
		// The positive button always calls doConfirm, even for type 1, where its text reads as
		// cancel.
		positive.setOnClickListener(new ClickListener());
		negative.setOnClickListener(new ClickListener());
	}

	private class ClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zzlx_pay_result_positive:
				// The callback is used without a null check, so setClicklistener must be called
				// before the user can tap.
				clickListenerInterface.doConfirm();
				break;
			case R.id.zzlx_pay_result_negative:
				clickListenerInterface.doCancel();
				break;
			}
		}
	};

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doConfirm();

		public void doCancel();
	}

}
