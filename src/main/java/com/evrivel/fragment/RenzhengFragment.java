/*
 * Shows a driver's certification details: age, driving years, nation, car type and up to three
 * document images. The host passes the bean through setValue, then init looks up the views and
 * fillData copies the bean into them. setValue must therefore come before init for anything to
 * appear. The bottom block is forced visible only when the shared DataManager.Driver_Detial_Type
 * equals 2.
 */
package com.evrivel.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivel.base.BaseFragment;
import com.evrivel.bean.ZZLXDriverDetial;
import com.evrivel.common.DataManager;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

public class RenzhengFragment extends BaseFragment{
	
	private TextView age;
	private TextView driving_year;
	private TextView nation;
	private TextView car_type;
	private LinearLayout bottom;
	private ImageView card1,card2,card3;
	private ZZLXDriverDetial driverDetial;
	

	/**
	 * The bean must not be null, since its toString is printed at once. Calling this after init
	 * stores the bean without updating the views.
	 */
	public void setValue(ZZLXDriverDetial bean){
		this.driverDetial=bean;
		System.out.println(bean.toString());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return onCreateView(inflater, container, R.layout.zzlx_fragment_driverdetial_renzheng);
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
	
	@Override
	public void init() {
		 age		=(TextView)mView.findViewById(R.id.zzlx_driver_detial_age);
		 driving_year=(TextView)mView.findViewById(R.id.zzlx_driver_detial_driving_year);
		 nation		=(TextView)mView.findViewById(R.id.zzlx_driver_detial_nation);
		 car_type	=(TextView)mView.findViewById(R.id.zzlx_driver_detial_car_type);
		 bottom		 =(LinearLayout)mView.findViewById(R.id.zzlx_driver_detial_bottom);
		 card1		 =(ImageView)mView.findViewById(R.id.zzlx_driver_detial_card1);
		 card2		 =(ImageView)mView.findViewById(R.id.zzlx_driver_detial_card2);
		 card3		 =(ImageView)mView.findViewById(R.id.zzlx_driver_detial_card3);
		 
		 // Only the value 2 changes the block's visibility; any other value keeps the visibility
		 // set in the layout.
		 if(DataManager.Driver_Detial_Type==2){
			bottom.setVisibility(View.VISIBLE);
		}
		fillData();
	}
	
	private void fillData(){
		// With no bean, the text views keep their layout defaults and no images are requested.
		if(driverDetial!=null){
			age.setText(driverDetial.getAge());
			driving_year.setText(driverDetial.getDriving_year());
			car_type.setText(driverDetial.getCar_type());
			nation.setText(driverDetial.getNation());
			
			// Each card is filled only when its URL is present, so a missing document leaves that
			// image view untouched.
			if(driverDetial.get_policy_url()!=null)
				Utils.displayImg(driverDetial.get_policy_url(), card1);
			if(driverDetial.get_driving_license_url()!=null)
				Utils.displayImg(driverDetial.get_driving_license_url(), card2);
			if(driverDetial.get_driver_license_url()!=null)
				Utils.displayImg(driverDetial.get_driver_license_url(), card3);
		}
	}
	
}
