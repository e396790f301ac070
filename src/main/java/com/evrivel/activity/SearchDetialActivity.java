/*
 * Runs a search screen that has a bottom panel of hot locations (tags) and hot themes (grid), and
 * a result list shown while the text field has focus. The hot data comes back through handler
 * message 1 and is drawn by showData. Each non-empty edit of the field starts a ZZLXSearchTask
 * whose result reaches listener and fills mListView from data. The pop menu sets search_type,
 * which picks the query type and what a result click opens. Focus changes on the field swap the
 * visible panel.
 */
package com.evrivel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.evrivel.adapter.SearchAdapter;
import com.evrivel.base.BaseActivity;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseSearchBase2Model;
import com.evrivel.model.ParseSearchBaseModel;
import com.evrivel.model.ParseSearchModel_data;
import com.evrivel.model.SearchItem;
import com.evrivel.task.HotCategoryRunnable;
import com.evrivel.task.ZZLXSearchTask;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.util.Utils;
import com.evrivel.view.PopMenu;
import com.evrivel.view.tagview.widget.Tag;
import com.evrivel.view.tagview.widget.TagListView;
import com.evrivel.view.tagview.widget.TagView;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 功能描述:搜索界面
 */
public class SearchDetialActivity extends BaseActivity  {
	private ListView mListView;
	private RelativeLayout list_rl;
	private EditText mEditText;
	private TextView cancle,city;
	private ImageView mImageView;
	private LinearLayout bottom_ll,none_ll;
	private Activity mActivity;
	private boolean editFocused = false;
	/**
	 * Holds only "city" or "driver"; the pop menu sets it, and the query and the result click read
	 * it.
	 */
	private String search_type = "city";//搜索类型
	private TagListView mTagListView;
	private GridView mGridView;
	/**
	 * Assigned in fillData and appended to by setUpData; a tag's id is its index in hot_locations.
	 */
	private List<Tag> mTags;
	private ParseSearchBase2Model model;
	/**
	 * Latest search results; a list position indexes straight into this list.
	 */
	private List<ParseSearchModel_data> data;
	List<SearchItem> hot_locations;
	List<SearchItem> hot_themes;
	private Map<String, Object> maps;
	private SearchAdapter adapter;
	private ZZLXSearchTask task;
	private PopMenu popMenu;
	/**
	 * Index order matches the pop menu positions: 0 sets "city", 1 sets "driver".
	 */
	private String[] titles = new String[] {"城市","司机"};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_search_detical_city_cancle:
			mActivity.finish();
			overridePendingTransition(R.anim.slide_bottom_out,R.anim.slide_bottom_out);
			break;
		case R.id.zzlx_search_detical_city_list_ll:
			// editFocused is true while the edit field has focus. Making the field unfocusable drops its
			// focus, so the focus listener hides the keyboard and shows the bottom panel again.
			if (editFocused) {
				editFocused = false;
			    mEditText.setFocusable(false);
			}
			break;
		case R.id.zzlx_search_detical_city_city:
			popMenu.showAsDropDown(mImageView);
			break;
		case R.id.zzlx_search_detical_city_edit:
			// Focusability must be turned back on because a list-area click turned it off; the
			// focus gained here makes the focus listener hide the bottom panel and show the list.
			mEditText.setFocusable(true);
			mEditText.setFocusableInTouchMode(true);
			mEditText.requestFocus();
			mEditText.findFocus();
			Utils.ShowKeyboard(mEditText);
			break;
		default:
			break;
		}
	}
	/**
	 * Message 1 carries a map with both hot-location and hot-theme keys, or null when the request
	 * failed; each value's string form is parsed as a JSON array of SearchItem.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Utils.stopProgressDialog();
			switch (msg.what) {
			case 1:
				// Unchecked cast; the runnable's reply is expected to be a map or null.
				maps = (Map<String, Object>) msg.obj;
				// 请求失败时 maps 为 null, 不显示热门
				if (maps == null) {
					break;
				}
				hot_locations = JSON.parseArray(maps.get("热门地点").toString(), SearchItem.class);
				hot_themes =JSON.parseArray( maps.get("热门主题").toString(), SearchItem.class);
				showData();
				break;
			}
		};
	};
	/**
	 * Builds the tags first, then binds both views; clicks on either leave through toServiceList
	 * with the chosen item's id.
	 */
	protected void showData(){
		setUpData();
		mTagListView.setTags(mTags);
		mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				// Tag ids were set to list indexes in setUpData, so tag id 2 maps to
				// hot_locations.get(2).
				toServiceList(hot_locations.get(tag.getId()).id);
			}
		});
		mGridView.setAdapter(new MyAdapter());
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				toServiceList(hot_themes.get(position).id);
			}
		});
	}
	/**
	 * Finishes the search screen after starting the list, so back skips this screen.
	 */
	private void toServiceList(String id){
		Intent intent = new Intent(mActivity, ServiceListAtivity.class);
		intent.putExtra("link", id);
		mActivity.startActivity(intent);
		mActivity.finish();
	}
	
	/**
	 * Appends without clearing; for example, three hot locations add tags with ids 0, 1 and 2.
	 */
	private void setUpData() {
		for (int i = 0; i < hot_locations.size(); i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(hot_locations.get(i).name);
			mTags.add(tag);
		}
	}
	/**
	 * Changing the type affects only later searches; results already in the list stay as they are.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			case 0:
				city.setText(titles[position]);
				search_type="city";  
				break;
			case 1:
				city.setText(titles[position]);
				search_type="driver"; 
				break;

			default:
				break;
			}
			// Dismissed for any position, including ones with no case.
			popMenu.dismiss();
		}
	};
	@Override
	protected void setUpView() {
		mActivity = this;
		mEditText = (EditText) getViewById(R.id.zzlx_search_detical_city_edit);
		cancle = (TextView) getViewById(R.id.zzlx_search_detical_city_cancle);
		mTagListView = (TagListView) getViewById(R.id.zzlx_search_detical_city_tagListView);
		mGridView = (GridView) getViewById(R.id.zzlx_search_detical_city_gridView);
		city = (TextView) getViewById(R.id.zzlx_search_detical_city_city);
		bottom_ll = (LinearLayout) getViewById(R.id.zzlx_search_detical_city_bottom_ll);
		list_rl = (RelativeLayout) getViewById(R.id.zzlx_search_detical_city_list_ll);
		mListView = (ListView) getViewById(R.id.zzlx_search_detical_city_listView);
		mImageView = (ImageView) getViewById(R.id.zzlx_search_detical_city_img);
		none_ll  = (LinearLayout) getViewById(R.id.zzlx_activity_city_choose_none_ll);
		
		
		popMenu = new PopMenu(mActivity);
		popMenu.addItems(titles);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editFocused = true;
					bottom_ll.setVisibility(View.GONE);
					list_rl.setVisibility(View.VISIBLE);
				}else {
					Utils.HideKeyboard(mEditText);
					bottom_ll.setVisibility(View.VISIBLE);
					list_rl.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void fillData() {
		// The runnable gets handler and reports through message 1. mTags is assigned right after
		// in this same call, so it is set before handleMessage, running on the handler's thread,
		// can read it.
		Utils.postAsync(new HotCategoryRunnable(handler));
		Utils.showProgressDialog(mActivity, "");
		mTags = new ArrayList<Tag>();
		
	}

	@Override
	protected void setListener() {
		cancle.setOnClickListener(this);
		city.setOnClickListener(this);
		list_rl.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Cleared text hides the list and the empty view and sends no request.
				if (s.length() == 0) {
					mListView.setVisibility(View.GONE);
					none_ll.setVisibility(View.GONE);
				}else {
					// Search_Type 3 makes listener parse the reply as a ParseSearchBaseModel.
					DataManager.Search_Type = 3;
					task = new ZZLXSearchTask();
					task.setListener(listener);
					// Every non-empty edit starts a new task with the current search type; task
					// keeps only the latest one. The text is encoded as one query value.
					task.execute(ConnetUrl.Index_Search+Utils.getZzapiskey()+"&name="+Uri.encode(s.toString())+"&type="+search_type);
					Utils.showProgressDialog(mActivity, "");
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A city result opens the service list and closes this screen; a driver result
				// opens the driver detail screen and keeps this one open.
				if ("city".equals(search_type)) {
					toServiceList(data.get(position).id+"");
					Utils.HideKeyboard(mEditText);
				}else if("driver".equals(search_type)){
					// 同发现页的司机轮播: 按 id 打开司机详情
					DataManager.Driver_Detial_Type = 1;
					Intent intent = new Intent(mActivity, DriverDetialActivity.class);
					intent.putExtra("link", data.get(position).id+"");
					mActivity.startActivity(intent);
					Utils.HideKeyboard(mEditText);
				}
			}
		});
	}
	/**
	 * Receives each search task's result; the progress dialog is stopped before any check, so it
	 * closes on failure too.
	 */
	ZZLXTaskListen listener=new ZZLXTaskListen() {
		@Override
		public void getResult(Object object) {
			Utils.stopProgressDialog();
			// 请求失败(null)时提示网络
			if (object == null) {
				Utils.toastShow("网络不给力哦~");
				return;
			}
			// The value of DataManager.Search_Type chooses how the reply object is cast.
			if (DataManager.Search_Type==3) {
				ParseSearchBaseModel model = (ParseSearchBaseModel) object;
				if (model.error != 0) {
					Utils.toastShow(model.message);
				} else {
					data = model.data;
					showListview();
				}
			} else {
	      // Assigns the activity's model field, not a local.
	      model = (ParseSearchBase2Model) object;
			if(model.error != 0){
				Utils.toastShow(model.message);
			}else{
				if(TextUtils.isEmpty(city.toString())){
					if (model.data.size() > 0) {
						adapter = new SearchAdapter(null,
								mActivity);
						adapter.setBoolean(false);
						adapter.setValue(model.data);
						mListView.setAdapter(adapter);
						mListView.setVisibility(View.VISIBLE);
					}
				}else{
					// Takes the products of the first group only as the list data.
					data = model.data.get(0).products;
						adapter = new SearchAdapter(data,
								mActivity);
						mListView.setAdapter(adapter);
						mListView.setVisibility(View.VISIBLE);
				}
			  }
			}
		}
		
		// On empty results, city mode shows the none_ll placeholder, while driver mode keeps it
		// hidden and shows a toast.
		private void showListview() {
			if (data.size() > 0) {
				none_ll.setVisibility(View.GONE);
				adapter = new SearchAdapter(data,
						mActivity);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
			}else{
				mListView.setVisibility(View.GONE);
				if ("city".equals(search_type)) {
					none_ll.setVisibility(View.VISIBLE);
				}else if("driver".equals(search_type)){
					Utils.toastShow("暂无当前司机数据");
				}
			}
		}
	};
	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_search_detial;
	}
	/**
	 * Grid adapter backed directly by hot_themes, which must be parsed before the adapter is set.
	 */
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return hot_themes.size();
		}
		
		@Override
		public Object getItem(int position) {
			return hot_themes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, matching the index used in the grid click listener.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row once and keeps its views in a ViewHolder stored as the tag; recycled
			// rows only rebind text and image.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity, R.layout.zzlx_activity_search_gird_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.zzlx_activity_search_gird_item_title);
				holder.background = (ImageView) convertView.findViewById(R.id.zzlx_activity_search_gird_item_bg);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(hot_themes.get(position).name);
			Utils.displayImg(hot_themes.get(position).thumbnail, holder.background);
			return convertView;
		}
	}
	class ViewHolder{
		TextView title; 
		ImageView background;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records the "user_search" analytics event on each resume, so returning to the screen
		// counts again.
		MobclickAgent.onEvent(mActivity, "user_search");
	}
}
