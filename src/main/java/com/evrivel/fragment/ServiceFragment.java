/*
 * Lists a driver's service products in a MyListView and opens ServiceDetialActivity when one is
 * tapped. The host calls upData with the model and link, which stores the data and sets the
 * adapter and listeners. getHeight can then report the list's laid-out height to a handler, so
 * both depend on upData having run first. The list consumes move gestures, so dragging does not
 * scroll it.
 */
package com.evrivel.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivel.activity.ServiceDetialActivity;
import com.evrivel.base.BaseFragment;
import com.evrivel.common.DataManager;
import com.evrivel.model.DriverServiceBaseModel.DriverServiceBaseModel;
import com.evrivel.model.DriverServiceBaseModel.DriverServiceBaseModel_Data;
import com.evrivel.util.Utils;
import com.evrivel.view.MyListView;
import com.evrivel.visitor_android.R;

import java.util.List;

public class ServiceFragment extends BaseFragment{
	
	public MyListView mListview;
	/**
	 * Set by getHeight's layout callback and also sent to its handler.
	 */
	private int height;//listview的高度
	/**
	 * Passed unchanged to the detail screen on every tap.
	 */
	private String link;
	private List<DriverServiceBaseModel_Data> data;
	
	@Override
	public void init() {
		mListview=(MyListView)mView.findViewById(R.id.zzlx_fg_driver_server_listview);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return onCreateView(inflater, container, R.layout.zzlx_fragment_driverdetial_server);
	}

	@Override
	public void handlerMessage(Message msg) {
	
	}

	@Override
	public void updateViewStatues() {
	
	}
	
	@Override
	public void onInternetStatuesChanged(int statuesType, boolean statues) {
		
	}
	
	/**
	 * Does nothing when the list is empty. Otherwise it waits for the next global layout, reads
	 * mListview's height, and removes the listener so it fires only once. It then sends the given
	 * handler a Message with what 2 and the height boxed as an Integer in obj. data must already
	 * be set by upData.
	 */
	public void getHeight(final Handler handler){
		if(data.size()>0){
			ViewTreeObserver vto = mListview.getViewTreeObserver(); 
		    			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
		    		            @SuppressWarnings("deprecation") 
		    		            @Override 
		    		            public void onGlobalLayout() { 
		    		                height = mListview.getHeight(); 
		    		                mListview.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
		    		                Message message = Message.obtain();
		    		                message.what = 2;
		    		                message.obj  = height;
		    		                handler.sendMessage(message);
		    		            } 
		    		        });
		}
	}
	
	public void upData(DriverServiceBaseModel driverModel,String link){
		this.data=driverModel.data;
		this.link=link;
		mListview.setAdapter(new MyServiceAdapter());
		mListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result=false;
				  // Returning true for ACTION_MOVE consumes the move, so the list itself never
				  // scrolls. Down and up return false and still reach the list, so item clicks
				  // keep working.
				  switch (event.getAction()) {
				  case MotionEvent.ACTION_MOVE:
					  result=true;
					  break;
				  }
				  return result;
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Server_Detial_Type is set to 1 before launch. The detail screen gets the link
				// and the product_id of the tapped row.
				DataManager.Server_Detial_Type=1;
				Intent intent=new Intent(mActivity,ServiceDetialActivity.class);
				String product_id=data.get(position).product_id;
				intent.putExtra("link", link);
				intent.putExtra("product_id", product_id);
				mActivity.startActivity(intent);
			}
		});
	}
	
	/**
	 * The row count follows data, and getItem returns the position itself, not the data element.
	 */
	public class MyServiceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			DriverServiceBaseModel_Data item = data.get(position);
			// A recycled row already carries its ViewHolder in its tag, so views are looked up
			// only when a row is first inflated.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=View.inflate(mActivity,R.layout.zzlx_activity_driver_detial_server_item,null);
				holder.headBackground =(ImageView) convertView.findViewById(R.id.zzlx_driver_detial_server_item_img);
				holder.content=(TextView)convertView.findViewById(R.id.zzlx_driver_detial_server_item_content);
				holder.price=(TextView)convertView.findViewById(R.id.zzlx_driver_detial_server_item_price);
				holder.num=(TextView)convertView.findViewById(R.id.zzlx_driver_detial_server_item_num);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			// The row image is the first entry of allImages, so each product needs at least one
			// image.
			Utils.displayImg(item.product.allImages.get(0).originalUrl, holder.headBackground);
			holder.content.setText(item.product.name);
			// The price is shown with a ¥ prefix.
			holder.price.setText("¥"+item.product.price);
			holder.num.setText(item.product.sold_count);
			return convertView;
		}
	}
	
	public class ViewHolder{
		ImageView headBackground;
		TextView content;
		TextView price;
		TextView num;
	}
	
}
