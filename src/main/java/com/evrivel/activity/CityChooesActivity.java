/*
 * Lets the user search by text for a city or product and hands the chosen row back to the calling
 * activity through setResult. DataManager.Search_Type picks the flow: 1 inflates a single search
 * field whose replies are product lists, while any other value inflates a city field plus a route
 * field whose replies are cities, each carrying its products. setUpView inflates that layout and
 * assigns its views, and fillData then wires them, so fillData depends on the views setUpView set.
 * Each edit starts a ZZLXSearchTask whose reply reaches listener, and listener, the focus handler
 * and the row click share city, chooseCity, data and model to decide whether the list shows cities
 * or products.
 */
package com.evrivel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrivel.adapter.SearchAdapter;
import com.evrivel.base.BaseActivity;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseSearchBase2Model;
import com.evrivel.model.ParseSearchBaseModel;
import com.evrivel.model.ParseSearch2Model_data;
import com.evrivel.model.ParseSearchModel_data;
import com.evrivel.task.ZZLXSearchTask;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.util.Utils;
import com.evrivel.view.DrawableEditText;
import com.evrivel.visitor_android.R;

import java.util.List;

public class CityChooesActivity extends BaseActivity {

	private Intent intent;

	private String type;

	private String city;
	
	private DrawableEditText searchText;
	private EditText searchInput;
	
	private boolean refreshList = true; // 收到搜索结果后是否刷新列表
	
	/**
	 * True while a city is fixed, either passed in or tapped. While it is true, edits start no
	 * search, and focusing the city field clears it again.
	 */
	private boolean chooseCity = false;
	
	/**
	 * Product rows the list currently shows; a tap on a product row indexes into this list by
	 * position.
	 */
	private List<ParseSearchModel_data> data;
	//包车
	private View view;
	
	private ImageView finish;
	private ListView mListView;

	private SearchAdapter adapter;
	/**
	 * Last Search_Type 2 reply; a tap on a city row reads that city's products at the tapped
	 * position.
	 */
	private ParseSearchBase2Model model;
	
	private Activity maActivity;

	private ZZLXSearchTask task;
	
	//班车
	private DrawableEditText citys;
	private EditText round;
	private RelativeLayout search_rl;
	private LinearLayout list_ll;
	private LinearLayout none_ll;
	
	private RelativeLayout city_rl;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_acitivty_webView_finish:// 退出当前页面
			// The close button returns RESULT_OK with an empty name and product_id, so the caller
			// gets a result even when nothing was picked.
			intent = new Intent();
			// 结果码 "name" 、 "product_id"
			intent.putExtra("name", "");
			intent.putExtra("product_id", "");
			maActivity.setResult(RESULT_OK, intent);
			Utils.HideKeyboard(v);// 输入法隐藏
			maActivity.finish();

			break;
		case R.id.zzlx_acitivty_webView_search_img://清空搜索
			// Clearing fires the text watcher with empty text, which hides the lists without
			// sending a request.
			searchText.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the page closes only through the close button or a product
		// tap.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setUpView() {
		maActivity = CityChooesActivity.this;
		mListView = (ListView) getViewById(R.id.zzlx_acitivty_search_listview);
		finish = (ImageView) getViewById(R.id.zzlx_acitivty_webView_finish);
		search_rl=(RelativeLayout) getViewById(R.id.zzlx_acitivty_search_rl);
		list_ll=(LinearLayout) getViewById(R.id.zzlx_acitivty_search_listview_ll);
		none_ll=(LinearLayout) getViewById(R.id.zzlx_activity_city_choose_none_ll);
		// Search type 1 assigns only searchText; the other layout assigns only citys, round and
		// city_rl, so code for one flow must not touch the other flow's fields.
		if (DataManager.Search_Type==1) {
			view=View.inflate(maActivity, R.layout.zzlx_activity_city_choose_single, null);
			search_rl.addView(view);
			searchText = (DrawableEditText) view.findViewById(R.id.zzlx_acitivty_webView_search_et);
			
			}else {
			view=View.inflate(maActivity, R.layout.zzlx_activity_city_choose, null);
			search_rl.addView(view);
			citys=(DrawableEditText) view.findViewById(R.id.zzlx_activity_send_citys);
			round=(EditText) view.findViewById(R.id.zzlx_activity_send_round);
			city_rl=(RelativeLayout) view.findViewById(R.id.zzlx_activity_send_citys_rl);
			citys.setOnHasFocusListener(new DrawableEditText.OnHasFocusListener() {
				
				@Override
				public void hasFocus(boolean isFocus) {
					
					// Focusing the city field widens it and, if a city was fixed, forgets that
					// city so the next edit searches again.
					if (isFocus) {
						setRLweight(false);
						if (chooseCity) {
							city=null;
							chooseCity=false;
						}
					}
				}
			});
			
		}
	}

	/**
	 * Gives the city field weight 4 once a city is chosen and 9 while it is being edited, and a
	 * lower weight leaves the row's other weighted children a larger share. city_rl exists only in
	 * the Search_Type 2 layout.
	 */
	public void setRLweight(boolean cityChosen){
		if (cityChosen) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) city_rl.getLayoutParams();
			layoutParams.weight=4.0f;
			city_rl.setLayoutParams(layoutParams);
		}else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) city_rl.getLayoutParams();
			layoutParams.weight=9.0f;
			city_rl.setLayoutParams(layoutParams);
		}
	}
	@Override
	protected void fillData() {
		// Take_And_Send values 1 to 4 pick the type_id sent with Search_Type 2 queries; any other
		// value leaves type unset.
		if (DataManager.Take_And_Send == 1) {
			type = DataManager.Type_Take_Plain;
		} else if (DataManager.Take_And_Send == 2) {
			type = DataManager.Type_Send_Plain;
		} else if (DataManager.Take_And_Send == 3) {
			type = DataManager.Type_Take_Train;
		}else if (DataManager.Take_And_Send == 4) {
			type = DataManager.Type_Send_Train;
		}
		
		// 传入的城市 "city"
		city = getIntent().getStringExtra("city");
		if (DataManager.Search_Type==1) {
			searchInput=searchText;
		}else if (TextUtils.isEmpty(city)) {
			round.setFocusable(false);
			searchInput=citys;
		}else {
			citys.setText(city);
			searchInput=citys;
			task = new ZZLXSearchTask();
			// 设置监听 "listener"
			task.setListener(listener);
			chooseCity=true;
			task.execute(ConnetUrl.Shuttle_way + Utils.getZzapiskey()
					+ "&name=" + Uri.encode(city) + "&type_id=" + type);
			Utils.showProgressDialog(this, "");
		}
		
		// 设置内容监听
		if (searchInput!=null) {
			searchInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Every edit hides the old results so they don't stay on screen while the new
					// reply is pending.
					mListView.setVisibility(View.GONE);
					list_ll.setVisibility(View.GONE);
					none_ll.setVisibility(View.GONE);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() == 0) {
						mListView.setVisibility(View.GONE);
						list_ll.setVisibility(View.GONE);
						none_ll.setVisibility(View.GONE);
					} else {
						// Searches go out only while no city is fixed, and each one sets
						// refreshList so its reply may replace the list.
						if (!chooseCity) {							
							task = new ZZLXSearchTask();
							task.setListener(listener);
							refreshList =true;
							if (DataManager.Search_Type==1) {
								task.execute(ConnetUrl.Chartered_day + Utils.getZzapiskey()
										+ "&name=" + Uri.encode(s.toString()));
							}else {
								task.execute(ConnetUrl.Shuttle_way + Utils.getZzapiskey()
										+ "&name=" + Uri.encode(s.toString()) + "&type_id=" + type);
							}
							Utils.showProgressDialog(CityChooesActivity.this, "");
						}
					}
				}
			});
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Rows here are cities from model. Tapping one shows that city's products from the
				// last response without a new request. Products still listed after the city field
				// was focused again (which clears city) are returned like any product row.
				if (TextUtils.isEmpty(city)&&DataManager.Search_Type==2
						&&mListView.getItemAtPosition(position) instanceof ParseSearch2Model_data) {//第一次搜索为空的时候走的事件
					city=model.data.get(position).city_name;
					data=model.data.get(position).products;
					chooseCity=true;
					citys.setText(city);
					citys.clearFocus();//取消焦点
					setRLweight(true);
					round.setFocusableInTouchMode(true);// 选好城市后路线框可输入
					adapter = new SearchAdapter(model.data.get(position).products, maActivity);
					mListView.setAdapter(adapter);
					mListView.setVisibility(View.VISIBLE);
					list_ll.setVisibility(View.VISIBLE);
				}else {
					// Product row, returned to the caller. The name falls back to the product name
					// when city_name is empty, and city is the search field's text, which in
					// Search_Type 2 is the fixed city.
					intent = new Intent();
					//"name"传人名称
					if (TextUtils.isEmpty(data.get(position).city_name)) {
						intent.putExtra("name", data.get(position).name);
					}else {
						intent.putExtra("name", data.get(position).city_name);
					}
					//"product_id",传人id
					intent.putExtra("product_id", data.get(position).id);
					//"city"的name（包车开始城市）
					intent.putExtra("city", searchInput.getText().toString());
					
					//"driver_schdeule",时间
					intent.putStringArrayListExtra("driver_schdeule", data.get(position).extraProperies.mRealDriver_Schdeule);
					maActivity.setResult(RESULT_OK, intent);
					maActivity.finish();
				}
			}
		});
	}

	@Override
	protected void setListener() {
		finish.setOnClickListener(this);
	}
	
	// 监听
	ZZLXTaskListen listener = new ZZLXTaskListen() {
		
		@Override
		public void getResult(Object object) {
			// The dialog shown when the request started is closed first, including on failure.
			Utils.stopProgressDialog();
			// 请求失败(null)时提示网络
			if (object == null) {
				Utils.toastShow("网络不给力哦~");
				return;
			}
			if (DataManager.Search_Type==1) {
				ParseSearchBaseModel model = (ParseSearchBaseModel) object;
				if (model.error != 0) {
					Utils.toastShow(model.message);
				} else {
					// Only the reply that refreshes the list replaces data, so a row tap reads the
					// list on screen even when a later reply arrives.
					if (refreshList) {
						data = model.data;
						refreshList=false;
						showListview();
					}
				}
			}else if (DataManager.Search_Type==2) {
				model = (ParseSearchBase2Model) object;
				if (model.error != 0) {
					Utils.toastShow(model.message);
				} else {
					// With no city fixed the reply is listed as cities, each expanded later by a
					// tap. With a city fixed, only the first city's products are shown: for
					// example, a passed-in city that matches three cities shows the products of
					// model.data.get(0) only.
					if (TextUtils.isEmpty(city)) {
						if (model.data.size()>0) {
							adapter = new SearchAdapter(null, maActivity);
							adapter.setBoolean(false);
							adapter.setValue(model.data);
							mListView.setAdapter(adapter);
							mListView.setVisibility(View.VISIBLE);
							list_ll.setVisibility(View.VISIBLE);
						}else {
							none_ll.setVisibility(View.VISIBLE);
						}
					}else if (model.data.size()>0) {
						data=model.data.get(0).products;
						adapter = new SearchAdapter(data, maActivity);
						mListView.setAdapter(adapter);
						mListView.setVisibility(View.VISIBLE);
						list_ll.setVisibility(View.VISIBLE);
						
					}else {
						none_ll.setVisibility(View.VISIBLE);
					}
					
					
					
				}
			}
		}
		
		// Shows data when it has rows, otherwise shows the empty-result view.
		private void showListview() {
			if (data.size()>0) {
				adapter = new SearchAdapter(data, maActivity);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				list_ll.setVisibility(View.VISIBLE);
			}else {
				none_ll.setVisibility(View.VISIBLE);
			}
		}
		
	};

	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_search;
	}
}
