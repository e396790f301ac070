/*
 * Shows one service category and the services in it. The category id from the "link" extra drives
 * two requests in a row: first the category's details, then, once those succeed, its list of
 * services. Both requests answer to the one handler, message 1 for the category and message 2 for
 * the list, so the list request is only sent from inside a good category result. showData then
 * puts the category in a list header and the services below it through MyAdapter, and a tapped row
 * opens ServiceDetialActivity with that service.
 */
package com.evrivel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evrivel.base.BaseActivity;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseServerDetialModel_Item;
import com.evrivel.model.ParseServerListDetialBaseModel;
import com.evrivel.model.ServiceLisBaseModel;
import com.evrivel.task.ZZLXServiceListDetialRunnable;
import com.evrivel.task.ZZLXServiceListRunnable;
import com.evrivel.util.Logger;
import com.evrivel.util.Utils;
import com.evrivel.view.tagview.widget.TagListView;
import com.evrivel.visitor_android.R;

/**
 * 服务类别展示界面
 */
public class ServiceListAtivity extends BaseActivity {

	private Activity mActivity;
	private LinearLayout noTagBack, tagBack;
	private ImageView noTagImg, tagImg;
	private TextView noTagName, tagName, tagTitle, noTagTitle;
	private ListView mListView;
	private TagListView tags;
	/**
	 * Category result from message 1; showData reads its data for the header, so it has to be set
	 * before the list result is shown.
	 */
	private ServiceLisBaseModel model;
	/**
	 * Service list from message 2; both MyAdapter and the row click index into its data.
	 */
	private ParseServerListDetialBaseModel detialModel;
	/**
	 * Row being bound, overwritten on each getView call.
	 */
	private ParseServerDetialModel_Item item;
	private View tagView, noTagView;
	/**
	 * Category id from the launching intent, sent as id in the first request and as category in
	 * the second.
	 */
	private String link;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 类别信息返回
			case 1:
				model = (ServiceLisBaseModel) msg.obj;
				// An error code other than "0", or a failed request (null), ends the chain here.
				// The screen stays open with the dialog closed.
				if (model != null && "0".equals(model.error)) {
					// The second request reuses the same category id as its category parameter and
					// answers with message 2 to this same handler.
					Utils.postAsync(new ZZLXServiceListDetialRunnable(
							ConnetUrl.Service_list + Utils.getZzapiskey()
									+ "&category=" + link, handler));
					// The dialog shown in fillData is not stopped on success, so it stays up
					// through the list request until message 2 or a failure stops it.
					Utils.showProgressDialog(mActivity, "");
				} else {
					Utils.toastShow(model == null ? "网络不给力哦~" : model.message);
					Utils.stopProgressDialog();
				}
				break;
			// 服务列表返回
			case 2:
				// Stopped first, so the dialog closes whether the list request worked or not.
				Utils.stopProgressDialog();
				detialModel = (ParseServerListDetialBaseModel) msg.obj;
				if (detialModel != null && "0".equals(detialModel.error)) {
					showData();
				} else {
					Utils.toastShow(detialModel == null ? "网络不给力哦~" : detialModel.message);
					// Unlike a failed category request, a failed list request closes the screen.
					mActivity.finish();
				}
				break;
			}
		};
	};

	@Override
	protected void setUpView() {
		mActivity = this;
		mListView = (ListView) getViewById(R.id.zzlx_activity_service_list);
		noTagBack = (LinearLayout) getViewById(R.id.zzlx_activity_service_list_back);
		// notags
		noTagView = View.inflate(mActivity,
				R.layout.zzlx_activity_service_list_notags, null);
		noTagImg = (ImageView) noTagView
				.findViewById(R.id.zzlx_activity_service_list_tag_titleBg);
		noTagName = (TextView) noTagView
				.findViewById(R.id.zzlx_activity_service_list_tag_name);
		noTagTitle = (TextView) noTagView
				.findViewById(R.id.zzlx_activity_service_list_tag_content);
		// tags
		tagView = View.inflate(mActivity, R.layout.zzlx_activity_service_list_ntag,
				null);
		tagBack = (LinearLayout) tagView
				.findViewById(R.id.zzlx_activity_service_list_notag_back);
		tagImg = (ImageView) tagView
				.findViewById(R.id.zzlx_activity_service_list_notag_titleBg);
		tagName = (TextView) tagView
				.findViewById(R.id.zzlx_activity_service_list_notag_name);
		tagTitle = (TextView) tagView
				.findViewById(R.id.zzlx_activity_service_list_notag_title);
		tags = (TagListView) tagView
				.findViewById(R.id.zzlx_activity_service_list_notag_tags);
	}

	@Override
	protected void fillData() {
		link = getIntent().getStringExtra("link");
		// Starts the chain; the result comes back to the handler as message 1.
		Utils.postAsync(new ZZLXServiceListRunnable(ConnetUrl.Service_detial
				+ Utils.getZzapiskey() + "&id=" + link, handler));
		Utils.showProgressDialog(mActivity, "");

	}

	/**
	 * Called only after both requests succeed, since it reads model for the header and detialModel
	 * for the rows.
	 */
	private void showData() {
		// Added before setAdapter, which older Android versions require for header views; the
		// header takes list position 0, so service rows start at 1.
		mListView.addHeaderView(noTagView);
		Utils.displayImg(model.data.thumbnail, noTagImg);
		noTagName.setText(model.data.name);
		noTagTitle.setText(model.data.title);
		mListView.setAdapter(new MyAdapter());
		noTagBack.setVisibility(View.VISIBLE);
		// 给列表项加点击响应
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the category header and does nothing; position 3, for example,
				// opens detialModel.data.get(2).
				if (position > 0) {
					Logger.e("position", position + "");
					// 跳转到服务详情界面
					Intent intent = new Intent(mActivity,
							ServiceDetialActivity.class);
					// Any lock_schedule other than "0", null included, sets the shared detail type
					// to 2; exactly "0" sets 3. The detail screen is started right after and can
					// read this value.
					if (!"0".equals(detialModel.data.get(position - 1).lock_schedule)) {
						DataManager.Server_Detial_Type = 2;
					} else {
						DataManager.Server_Detial_Type = 3;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("item",
							detialModel.data.get(position - 1));
					// The Bundle itself is the "item" extra, so the receiving screen has to take
					// the Bundle first and then its "item" entry.
					intent.putExtra("item", bundle);
					mActivity.startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void setListener() {
		noTagBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.zzlx_activity_service_list_back:
			mActivity.finish();
			break;
		}
	}

	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_service_list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, including a return from the detail screen.
		MobclickAgent.onEvent(mActivity, "user_category_view_detail");
	}

	/**
	 * Lists detialModel.data alone; the ListView itself shifts positions by one for the header.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return detialModel.data.size();
		}

		@Override
		public Object getItem(int position) {
			return detialModel.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Also stored in the shared item field, which therefore holds the last row bound.
			item = detialModel.data.get(position);
			// A new row is inflated and its views looked up once; a recycled row gets them back
			// from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity,
						R.layout.zzlx_activity_service_list_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.zzlx_activity_service_list_item_content);
				holder.price_from = (TextView) convertView
						.findViewById(R.id.zzlx_activity_service_list_item_price);
				holder.qi = (TextView) convertView
						.findViewById(R.id.zzlx_activity_service_list_item_qi);
				holder.sold_count = (TextView) convertView
						.findViewById(R.id.zzlx_activity_service_list_item_num);
				holder.driver_count = (TextView) convertView
						.findViewById(R.id.zzlx_activity_service_list_item_drivercount);
				holder.driver_count_ll = (LinearLayout) convertView
						.findViewById(R.id.zzlx_activity_service_list_item_drivercount_ll);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.zzlx_activity_service_list_item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(item.name);
			// The yuan sign followed by price_from, so a price_from of "120" shows as ¥120.
			holder.price_from.setText("¥"
					+ item.extraProperies.price_from);
			holder.sold_count.setText(item.sold_count);
			holder.driver_count.setText(item.driver_count);
			// 当接口返回有档期时，车档期显示，师傅数量显示；
			if (!"0".equals(item.lock_schedule)) {
				holder.qi.setVisibility(View.VISIBLE);
				holder.driver_count_ll.setVisibility(View.VISIBLE);
			} else {
				holder.qi.setVisibility(View.GONE);
				holder.driver_count_ll.setVisibility(View.GONE);
			}
			Utils.displayImg(item.thumbnail, holder.thumbnail);
			return convertView;
		}

	}

	/**
	 * Views of one row, kept in the row's tag so getView looks them up only when it inflates.
	 */
	class ViewHolder {
		ImageView thumbnail;
		TextView name, price_from, qi, sold_count, driver_count;
		LinearLayout driver_count_ll;
	}
}
