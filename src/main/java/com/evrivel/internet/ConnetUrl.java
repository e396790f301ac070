/*
 * Builds the full request address for each server endpoint as a public static string. Each address
 * joins Scheme, Base_url and a fixed path. Most addresses end in an open query parameter such as
 * zzapiskey=, id= or hash=, and the caller appends the value directly after it. User_Edit ends in
 * a bare "?", so its caller supplies the whole query string, and Check_Cell takes no query at all.
 * Scheme and Base_url come from system properties read once, when the class first loads. The
 * rule-page and service-provision addresses are complete literals and ignore both properties.
 */
package com.evrivel.internet;

public class ConnetUrl {
    private static String uat_url = "uat.travelapp.example:90/";
    /**
     * Base_url uses this value when the evrivel.base_url property is not set. Like any base, it
     * ends in the slash that the endpoint paths depend on.
     */
    private static String product_url = "prod.travelapp.example/";
    private static String test_url = "test.travelapp.example/";

    // 后端地址可由系统属性 evrivel.base_url 指定(例如 "127.0.0.1:8080/")
    private static String Base_url = System.getProperty("evrivel.base_url", product_url);

    // 密码和 zzapiskey 只走 https; 本机只有 http 的后端替身由系统属性 evrivel.scheme 设为 "http://"
    private static String Scheme = System.getProperty("evrivel.scheme", "https://");

    //首页轮播
    public static String Location_url = Scheme + Base_url
                                        + "customerv1/app/index-banner?group_name=";

    //司机详情
    public static String Public_Detail = Scheme + Base_url
                                         + "customerv1/user/public-detail?id=";

    //司机评论
    public static String Review_Driver_List = Scheme
            + Base_url
            + "customerv1/review/list?object_id=7&object_model_id=";

    //服务评论
    public static String Review_Service_List = Scheme
            + Base_url
            + "customerv1/review/list?object_id=3&object_model_id=";

    //司机服务
    public static String Service_List = Scheme + Base_url
                                        + "customerv1/driver/service-list?driver_id=";

    //服务详情
    public static String FX_service = Scheme + Base_url
                                      + "customerv1/product/detail?id=";

    //短信验证码
    public static String Sms_get_num = Scheme + Base_url
                                       + "customerv1/user/verify-code?cell=";

    //验证手机号
    public static String Check_Cell = Scheme + Base_url
                                      + "customerv1/user/check-cell";

    //添加订单
    public static String Add_Shop_Car = Scheme + Base_url
                                        + "customerv1/shop/add-cart?zzapiskey=";

    //查询订单状态
    public static String Add_Shop_Car_state = Scheme + Base_url
            + "customerv1/shop/cart-stage-leaf?zzapiskey=";

    //获取可用更新产品
    public static String Cart_Stage = Scheme + Base_url
                                      + "customerv1/shop/cart-stage?zzapiskey=";

    //订单付款
    public static String Pay_first = Scheme + Base_url
                                     + "customerv1/shop/cart-stage-leaf?zzapiskey=";

    /**
     * Callers append the zzapiskey value straight after the trailing equals sign, as they do for
     * the other key-taking endpoints in this class.
     */
    public static String Service_detial = Scheme + Base_url
                                          + "/customerv1/app/category?zzapiskey=";

    //行程列表
    public static String Service_list = Scheme + Base_url
                                        + "customerv1/product/list-travel?zzapiskey=";

    //选择车辆列表
    public static String Chooes_Driver = Scheme + Base_url
                                         + "customerv1/product/choice-driver?zzapiskey=";

    //包天
    public static String Chartered_day = Scheme + Base_url
                                         + "customerv1/product/list-by-day?zzapiskey=";

    //接机
    public static String Shuttle_way = Scheme + Base_url
                                       + "customerv1/product/list-station?zzapiskey=";

    //首页搜索
    public static String Index_Search = Scheme + Base_url
                                        + "customerv1/app/index-search?zzapiskey=";

    //短信登录
    public static String Sms_Login = Scheme + Base_url
                                     + "customerv1/user/login-sms?zzapiskey=";

    //密码登录
    public static String Password_Login = Scheme + Base_url
                                          + "customerv1/user/password-login?zzapiskey=";

    //修改密码
    public static String Reset_Password = Scheme
                                          + Base_url
                                          + "customerv1/user/password-reset-by-mobile?zzapiskey=";

    //注册
    public static String New_Regist = Scheme + Base_url
                                      + "customerv1/user/mobile-register?zzapiskey=";

    //资料修改
    public static String User_Edit = Scheme + Base_url
                                     + "customerv1/user/user-edit?";

    //资料详情
    public static String User_Detial = Scheme + Base_url
                                       + "customerv1/user/public-detail?zzapiskey=";

    //获取通知列表
    public static String Notification_List = Scheme + Base_url
            + "customerv1/user/notification-list?zzapiskey=";

    //评论
    public static String Add_Review = Scheme + Base_url
                                      + "customerv1/app/add-review?zzapiskey=";

    //获取具体的notify
    public static String Notification_Detail = Scheme + Base_url
            + "customerv1/user/notification-detail?zzapiskey=";

    //取消订单
    public static String Order_Cancel = Scheme + Base_url
                                        + "customerv1/order/cancel?zzapiskey=";

    //获取订单列表
    public static String Order_List = Scheme + Base_url
                                      + "customerv1/order/list?zzapiskey=";

    //获取行程的详情
    public static String Order_Detial = Scheme + Base_url
                                        + "customerv1/order/show?zzapiskey=";

    //司机评价
    public static String Driver_Judge = Scheme + Base_url
                                        + "customerv1/order/add-review?zzapiskey=";

    //获取首页list
    public static String Hot_Category = Scheme + Base_url
                                        + "customerv1/app/hot-category?zzapiskey=";

    //头像上传
    public static String User_Avatar_Upload = Scheme + Base_url
                                              + "customerv1/user/user-avatar-upload?zzapiskey=";

    //获取之前数据
    public static String Order_Previous = Scheme
            + Base_url
            + "customerv1/shop/cart-stage-leaf?id=3&previous=1&hash=";

    //服务条款
    public static String Service_provision = "http://s.travelapp.example/pages/user/webapp/service-provision.html";

    //包天收费规则
    public static String Charge_rule = "http://s.travelapp.example/pages/user/webapp/service-rules.html?type=days";

    //接机收费规则
    public static String Charge_rule_flight = "http://s.travelapp.example/pages/user/webapp/service-rules.html?type=flight";

    //火车站收费规则
    public static String Charge_rule_train = "http://s.travelapp.example/pages/user/webapp/service-rules.html?type=train";

    //微信登陆
    public static String WeiXin_Login = Scheme + Base_url
                                        + "customerv1/user/login-wechat-oauth2?wechat_id=1";

    //微信绑定
    public static String WeiXin_bind = Scheme + Base_url
                                       + "customerv1/user/wechat-bind?wechat_id=3";

}
