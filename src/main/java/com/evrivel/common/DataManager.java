/*
 * Keeps app-wide settings as public static fields that any class can read and reassign, so a value
 * set in one place is seen everywhere until changed again. Zzapiskey and the storage paths are
 * computed once, when the class is first loaded, so later changes to the stored key or to external
 * storage are not reflected unless the fields are reassigned.
 */
package com.evrivel.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Environment;

import com.evrivel.util.SpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据和常量管理器
 */
public class DataManager {
	
	/** Umeng分享key **/
	public static String Umeng_Appkey ="YOUR_UMENG_APPKEY";
	/** qqkey **/
	public static String QQ_App_ID = "YOUR_QQ_APP_ID";
	public static String QQ_App_Key = "YOUR_QQ_APP_KEY";
	/** wxkey **/
	public static String WX_App_ID = "YOUR_WX_APP_ID";
	public static String WX_App_Secret = "YOUR_WX_APP_SECRET";
	
	// 司机详情发过来的央视司机还是私人司机
	public static int Driver_Detial_Type = 1;
	// default 这个是服务判定 评论是首单还是多单 0为首单 1为多单
	public static int Service_Judge_Type = 0;
	// default 接机送机服务
	public static int Server_Detial_Type = 1;
	// default 接机服务
	public static int Driver_Choose_Type = 1;
	/**
	 * Null until some code assigns it; being static, it can hold only one dialog at a time.
	 */
	public static Dialog progressDialog = null;
	//viewpager Height
	@SuppressLint("UseSparseArrays")
	public static Map<Integer,Integer> viewPagerHeights = new HashMap<Integer, Integer>();
	
	/**
	 * 标记是超专公共apikey
	 */
	public static String Zzapiskey = SpHelper.getString("zzapiskey", "");
	/**
	 * 页面标记，0代表发现 、1代表私人订制
	 */
	public static int FX_PAGE = 0;
	public static int SDY_PAGE = 1;
	/**
	 * Copies the value 0 at load time, so reassigning FX_PAGE later does not change type.
	 */
	public static int type = FX_PAGE;
	public static boolean Check_Net = true;
	/** 主路径 **/
	public static String ZZLX_Path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.evrivel";
	/** 图片下载路径 **/
	public static String ZZLX_Path_Images = ZZLX_Path + "/iamges/";
	//接机还是送机。
	public static int Take_And_Send = 1;
	/**
	 * These codes are Strings, so compare them with equals rather than ==.
	 */
	public static String Type_Take_Plain = "34153";
	public static String Type_Send_Plain = "34154";
	public static String Type_Take_Train = "34156";
	public static String Type_Send_Train = "34157";
	//判断登录标记
	public static boolean isLogin = false;
	/** 检测搜索类型 1为默认城市机场接送机 2为接送站 3为司机端监控 4为私人定制 5为央视专列**/
	public static int Search_Type = 1;
	/**服务头像**/
	public static String Service_Img_Url = "";
	/**本地头像名字**/
	public static String Head_Img_Name = "head.jpg";

}
