/*
 * Lists the drivers offered for an order and opens the chosen driver's detail page. fillData reads
 * DataManager.Driver_Choose_Type to unpack the intent: type 1 takes start time, passenger count
 * and pickup flag from plain extras, type 2 takes the ZZLXOrderBean put by the day-hire form. For
 * either type the driver list comes from the "datas" entry of the "bundle" extra and, with the
 * activity and start time, is copied into the shared MyOnClickListener instance that every row's
 * select button uses. Tapping a row instead opens DriverDetialActivity with the same order data.
 */
package com.evrivel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evrivel.base.BaseActivity;
import com.evrivel.bean.ZZLXOrderBean;
import com.evrivel.common.DataManager;
import com.evrivel.model.ParseServerDetialModel_Item;
import com.evrivel.util.Logger;
import com.evrivel.util.Utils;
import com.evrivel.view.CircleImageView;
import com.evrivel.view.MyTextView;
import com.evrivel.visitor_android.R;

import java.util.List;

/**
 * description:司机列表页面
 */
public class ChooesDriverActivity extends BaseActivity {
	private LinearLayout back;
	private ListView mListView;
	
	private Activity mActivity;
	private List<ParseServerDetialModel_Item> datas;
	private ParseServerDetialModel_Item data;
	private String time;
	private String person_num;
	private ZZLXOrderBean bean;
	/**
	 * Stays 0 for type 2, since only the type-1 branch reads it, yet it is always sent to the
	 * detail page.
	 */
	int need_pick_up;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_activity_service_list_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void setUpView() {
		mListView = (ListView) findViewById(R.id.zzlx_activity_service_list);
		back = (LinearLayout) getViewById(R.id.zzlx_activity_service_list_back);
	}

	@Override
	protected void fillData() {
		mActivity = this;
		
        // Driver_Choose_Type 1.为城市包车 2.为日租包车
        
        Intent intent = getIntent();
        if (DataManager.Driver_Choose_Type == 1) {
            time = intent.getStringExtra("start_time");
            person_num = intent.getStringExtra("passenger_number");
            MyOnClickListener.getInstance().person_num = person_num;
            need_pick_up = intent.getIntExtra("need_pick_up", 0) ;
            MyOnClickListener.getInstance().need_pick_up = need_pick_up;
        }else if (DataManager.Driver_Choose_Type == 2) {
            // For type 2 the bundle must carry "bean"; its order day and order number become time
            // and person_num.
            bean = (ZZLXOrderBean) intent.getBundleExtra("bundle").get("bean");
            MyOnClickListener.getInstance().bean = bean;
            time = bean.getOrderDay();
            person_num = bean.getOrder_num();
        }
        
        // Both types need the "datas" list in the same bundle extra; the progress dialog is closed
        // right after it is read.
        datas = (List<ParseServerDetialModel_Item>) intent.getBundleExtra("bundle")
                .get("datas");
        Utils.stopProgressDialog();
        MyOnClickListener.getInstance().datas = datas;
        MyOnClickListener.getInstance().mActivity = mActivity;
        MyOnClickListener.getInstance().start_time = time;
        // With an empty list no adapter or item listener is set, so the list stays blank and no
        // count toast appears.
        if (datas.size() > 0) {
            Utils.toastShow("当前有" + datas.size() + "位司机可提供服务");
            mListView.setAdapter(new MyAdapter());
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
					// Driver_Detial_Type is set to 2 before opening the detail page; the tapped
					// driver goes into the bundle, plus the bean only for type 2.
					data = datas.get(position);
                    DataManager.Driver_Detial_Type = 2;
                    Intent intent = new Intent(mActivity, DriverDetialActivity.class);
					intent.putExtra("person_num", person_num);
					intent.putExtra("need_pick_up", need_pick_up);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",data);
                    if(DataManager.Driver_Choose_Type == 2){
                        bundle.putSerializable("bean", bean);
                    }
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("start_time", time);
                    
                    mActivity.startActivity(intent);
                }
            });
        }
    }



	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mActivity, "user_service_list");
	}

	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_chooes_driver;
	}

	@Override
	protected void onDestroy() {
		// 共用的选司机监听不再持有已关闭的页面
		if (MyOnClickListener.getInstance().mActivity == mActivity) {
			MyOnClickListener.getInstance().mActivity = null;
		}
		super.onDestroy();
	}


	/**
	 * description:适配器
	 * 
	 */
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
		public View getView(final int position, View convertView, ViewGroup parent) {
		    ViewHolder holder;
            // data is the activity field and is overwritten on every getView call; the item click
            // handler reassigns it from the tapped position before use.
            data = datas.get(position);
            // A new row inflates its views and caches them in a ViewHolder tag; a recycled row
            // reuses that tag, so every field below is set on each call to avoid showing an
            // earlier driver's values.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.zzlx_activity_chooes_driver_list_item, null);
                holder.driverName = (TextView) convertView.findViewById(R.id.zzlx_activity_chooes_driver_dirvername);
                holder.chooesHim = (MyTextView) convertView.findViewById(R.id.zzlx_activity_chooes_this);
                holder.bgImg = (ImageView) convertView.findViewById(R.id.zzlx_activity_service_list_tag_titleBg);
                holder.driverHead = (CircleImageView) convertView.findViewById(R.id.zzlx_activity_chooes_driver_head);
                holder.tiyan = (TextView) convertView.findViewById(R.id.zzlx_activity_chooes_tiyanPerson);
                holder.haoping = (TextView) convertView.findViewById(R.id.zzlx_activity_chooes_haoping);
                holder.driver_content = (TextView) convertView.findViewById(R.id.zzlx_activity_chooes_driver_content);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.driverName.setText(data.service.first_name);
            holder.chooesHim.setText("¥" + data.price +" 选ta");
            // setIndex records the row position on the button, while one shared MyOnClickListener
            // serves every row.
            holder.chooesHim.setIndex(position);
            holder.chooesHim.setOnClickListener(MyOnClickListener.getInstance());
            Utils.displayHeadImg(data.service.image_url, holder.driverHead);
            // 司机没有车辆图片时背景图为空
            String bgUrl = data.service.allImages.isEmpty() ? "" : data.service.allImages.get(0).originalUrl;
            Log.i("ChooseDriver",  bgUrl);
            
            holder.bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(bgUrl, holder.bgImg);
            
            // A missing review count or rating shows "0", and a missing introduction falls back to
            // a default string resource.
            if(TextUtils.isEmpty(data.service.extraProperies.review_count)){
                holder.tiyan.setText("0");
            }else{
                holder.tiyan.setText(data.service.extraProperies.review_count);
            }
            if(TextUtils.isEmpty(data.service.extraProperies.good_rate)){
                holder.haoping.setText("0");
            }else{
                holder.haoping.setText(data.service.extraProperies.good_rate);
            }
            
            if(!TextUtils.isEmpty(data.service.extraProperies.self_introduction)){
                holder.driver_content.setText(data.service.extraProperies.self_introduction);
            }else{
                holder.driver_content.setText(R.string.zzlx_driver_default_introduce);
            }
            
            
            Logger.e("tag", data.service.first_name+"==" +data.service.extraProperies.self_introduction);
			return convertView;
		}
		
	}
	
	/**
	 * Holds the row views, found once per inflated row and reused when the row is recycled.
	 */
	class ViewHolder {
	    TextView haoping;
	    TextView driver_content;
	    TextView tiyan;
	    TextView driverName;
	    MyTextView chooesHim;
	    ImageView bgImg;
	    CircleImageView driverHead;
	}
}
