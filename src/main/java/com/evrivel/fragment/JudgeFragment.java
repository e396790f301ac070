/*
 * Shows reviews as a header with the review total above rows of avatar, name, text, time and star
 * rating, or shows an empty-state layout when there are none. init only binds views. upData takes
 * the parsed reviews and builds the list, and getHeight then reports the list's laid-out height to
 * a caller's handler. upData must run before getHeight, because getHeight reads datas.
 */
package com.evrivel.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivel.base.BaseFragment;
import com.evrivel.common.DataManager;
import com.evrivel.model.ParseServiceJudgeBase;
import com.evrivel.model.ParseServiceJudgeBase_Data;
import com.evrivel.util.Utils;
import com.evrivel.view.CircleImageView;
import com.evrivel.view.MyListView;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务详情评论
 */
public class JudgeFragment extends BaseFragment {
	private MyListView mListView;
	private List<ParseServiceJudgeBase_Data> datas;
	/**
	 * Scratch list that getView reuses to pass one row's five star views to Utils.showStar.
	 */
	private List<ImageView> images;
	private String review_count;// 评论总数
	private ParseServiceJudgeBase base;
	private ParseServiceJudgeBase_Data data;
	private TextView review_num;
	private LinearLayout comments_ll, comment_ll, bottom;// 顶部空引用和顶部的评论数
	private View view;
	private int height;// 评论的列表高度
	/**
	 * Set once getHeight has sent its message, so later layout passes or repeated calls send
	 * nothing more.
	 */
	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container) {
		return onCreateView(mInflater, container, R.layout.zzlx_fragment_driverdetial_judge);
	}

	@Override
	public void init() {
		// The header is inflated on its own and added to the list only when reviews exist, which
		// is why review_num is looked up in it and not in mView.
		view = View.inflate(mActivity, R.layout.zzlx_fragment_judge_textview, null);
		comments_ll = (LinearLayout) mView.findViewById(R.id.zzlx_fragment_no_comments_ll);
		comments_ll.setVisibility(View.INVISIBLE);
		comment_ll = (LinearLayout) mView.findViewById(R.id.zzlx_fragment_judge_comment_ll);
		mListView = (MyListView) mView.findViewById(R.id.zzlx_fragment_judge_comment);
		review_num = (TextView) view.findViewById(R.id.zzlx_fragment_judge_comment_tv);
		bottom = (LinearLayout) mView.findViewById(R.id.zzlx_fragment_judge_bottom);
		if (DataManager.Driver_Detial_Type == 2 || DataManager.Service_Judge_Type == 1) {
			bottom.setVisibility(View.VISIBLE);
		}
		images = new ArrayList<>();
	}

	@Override
	public void handlerMessage(Message msg) {
	}

	@Override
	public void updateViewStatues() {
	}

	@Override
	public void onInternetStatuesChanged(int internetType, boolean internetStatues) {
	}

	public void upData(Object object, String review_count) {
		// The field keeps the raw value. Only the local copy falls back to "0", so a null or empty
		// count displays as "0 条评价".
		this.review_count = review_count;
		if (TextUtils.isEmpty(review_count)) {
			review_count = "0";
		}
		// object must be a ParseServiceJudgeBase. A null data list is handled like an empty one
		// and shows the empty-state layout.
		base = (ParseServiceJudgeBase) object;
		datas = base.data;
		if (datas != null && datas.size() > 0) {
			comments_ll.setVisibility(View.GONE);
			comment_ll.setVisibility(View.VISIBLE);
			review_num.setText(review_count + " 条评价");
			mListView.addHeaderView(view);
			mListView.setAdapter(new MyAdapter());
			mListView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_MOVE is consumed, so the list cannot be scrolled by dragging,
					// while down and up events still reach the list.
					boolean mFlag = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						mFlag = true;
						break;
					}
					return mFlag;
				}
			});
		} else {
			comments_ll.setVisibility(View.VISIBLE);
		}
	}

	// 加载数据适配器
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			data = datas.get(position);
			// A row view is inflated only when none is recycled. The holder stored as its tag
			// saves the findViewById lookups on reuse.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.zzlx_fragment_judge_item, null);
				mHolder.name = (TextView) convertView.findViewById(R.id.zzlx_fragment_judge_item_name);
				mHolder.head_img = (CircleImageView) convertView.findViewById(R.id.zzlx_fragment_judge_item_head);
				mHolder.review = (TextView) convertView.findViewById(R.id.zzlx_fragment_judge_item_review);
				mHolder.time = (TextView) convertView.findViewById(R.id.zzlx_fragment_judge_item_time);
				mHolder.star1 = (ImageView) convertView.findViewById(R.id.zzlx_fragment_judge_item_star1);
				mHolder.star2 = (ImageView) convertView.findViewById(R.id.zzlx_fragment_judge_item_star2);
				mHolder.star3 = (ImageView) convertView.findViewById(R.id.zzlx_fragment_judge_item_star3);
				mHolder.star4 = (ImageView) convertView.findViewById(R.id.zzlx_fragment_judge_item_star4);
				mHolder.star5 = (ImageView) convertView.findViewById(R.id.zzlx_fragment_judge_item_star5);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// 填充数据
			Utils.displayHeadImg(data.author_avatar, mHolder.head_img);
			mHolder.name.setText(data.author_name);
			mHolder.review.setText(data.review_text);
			mHolder.time.setText(Utils.string2Data(data.create_time));
			// 每一行使用自己的星级图标
			images.clear();
			images.add(mHolder.star1);
			images.add(mHolder.star2);
			images.add(mHolder.star3);
			images.add(mHolder.star4);
			images.add(mHolder.star5);
			Utils.showStar(data.rate, images);
			return convertView;
		}

	}

	class ViewHolder {
		TextView name;
		CircleImageView head_img;
		TextView review;
		TextView time;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;
	}

	public void getHeight(final Handler handler) {
		// Nothing is sent when there are no reviews. The listener reads the height after the next
		// layout pass and removes itself so it runs once. It then sends what=1 with the height as
		// an Integer in obj.
		if (datas.size() > 0) {
			ViewTreeObserver vto = mListView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					height = mListView.getHeight();
					mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					if (!flag) {
						Message message = Message.obtain();
						message.what = 1;
						message.obj = height;
						handler.sendMessage(message);
						flag = true;
					}
				}
			});
		}
	}
}
