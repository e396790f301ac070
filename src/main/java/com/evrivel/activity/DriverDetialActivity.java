package com.evrivel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evrivel.adapter.ContentAdapter;
import com.evrivel.base.BaseActivity;
import com.evrivel.bean.ZZLXDriverDetial;
import com.evrivel.bean.ZZLXOrderBean;
import com.evrivel.common.DataManager;
import com.evrivel.fragment.JudgeFragment;
import com.evrivel.fragment.RenzhengFragment;
import com.evrivel.fragment.ServiceFragment;
import com.evrivel.fragment.StoryFragment;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.DriverServiceBaseModel.DriverServiceBaseModel;
import com.evrivel.model.ParseDriverModel;
import com.evrivel.model.ParseDriverModel_Image;
import com.evrivel.model.ParseServerDetialModel_Item;
import com.evrivel.model.ParseServiceJudgeBase;
import com.evrivel.task.ZZLXDriverDetialRunnable;
import com.evrivel.task.ZZLXDriverJudgeRunnable;
import com.evrivel.task.ZZLXDriverServerRunnable;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.view.PagerSlidingTabStrip;
import com.evrivel.view.ZZLXViewPager;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one driver's details under tabs for story, service, reviews and authentication.
 * DataManager.Driver_Detial_Type picks the source: 1 loads the detail from "link" in the
 * background, and any other value reads it from the intent's "bundle". Only type 2 shows the
 * choose button.
 */
public class DriverDetialActivity extends BaseActivity {
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private ImageView detial_bg;
    private ImageView driver_head;
    private List<ImageView> imageviews;
    private TextView license;
    private TextView server_num;
    private TextView driver_name;
    private LinearLayout back;
    private LinearLayout choose;
    private TextView serverPrice;
    private ZZLXDriverDetial driverDetial;
    private ParseDriverModel model;

    /** Tab标签 */
    private PagerSlidingTabStrip slidingTabStrip;
    private ZZLXViewPager viewPager;
    private ArrayList<String> CONTENT = null;
    private ContentAdapter adapter;
    private String judgeNum;
    /** 各标签页的容器 */
    private Map<String, Fragment> mapFragment;
    private ServiceFragment serviceFragment;
    private StoryFragment storyFragment;
    private JudgeFragment judgeFragment;
    private RenzhengFragment renzhengFragment;
    private Handler handler;
    private LinearLayout ll;
    private String judge;
    private String review_count;
    private boolean serverFlag;
    private boolean judgeFlag = false;
    private String link;
    private ParseServerDetialModel_Item data;
    private ZZLXOrderBean bean;
    private int currPosition = 0;
    private int serviceHeight;
    private int judgeHeight;
    private String start_time;
    /**
     * Guards the choose button against a second tap starting payment twice; onResume sets it back
     * to true.
     */
    private boolean is_choose = true;
    private String person_num;
    private int need_pick_up;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.zzlx_activity_driver_detial_back:
            finish();
            break;
        case R.id.zzlx_driver_detial_choose:
            // Only the first tap acts until the activity resumes. Driver_Choose_Type 1 starts a
            // new payment from the service data, and 2 pays the existing order bean.
            if (is_choose) {
                is_choose = false;
                if (DataManager.Driver_Choose_Type == 1) {
                    Utils.startPay(this, data, start_time, person_num,
                            need_pick_up);
                } else if (DataManager.Driver_Choose_Type == 2) {
                    BusinessUtil.payOrder(this, bean, data.service_id);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void setUpView() {
        star1 = (ImageView) getViewById(R.id.zzlx_activity_driver_detial_star1);
        star2 = (ImageView) getViewById(R.id.zzlx_activity_driver_detial_star2);
        star3 = (ImageView) getViewById(R.id.zzlx_activity_driver_detial_star3);
        star4 = (ImageView) getViewById(R.id.zzlx_activity_driver_detial_star4);
        star5 = (ImageView) getViewById(R.id.zzlx_activity_driver_detial_star5);
        detial_bg = (ImageView) getViewById(R.id.zzlx_activity_driver_detial_bg);
        driver_head = (ImageView) getViewById(R.id.zzlx_activity_driver_detial_head);
        back = (LinearLayout) getViewById(R.id.zzlx_activity_driver_detial_back);
        license = (TextView) getViewById(R.id.zzlx_activity_driver_detial_licence);
        server_num = (TextView) getViewById(R.id.zzlx_activity_driver_detial_server_num);
        license = (TextView) getViewById(R.id.zzlx_activity_driver_detial_licence);
        driver_name = (TextView) getViewById(R.id.zzlx_activity_driver_detial_driverName);
        choose = (LinearLayout) getViewById(R.id.zzlx_driver_detial_choose);
        serverPrice = (TextView) getViewById(R.id.zzlx_driver_detial_serverPrice);

        ll = (LinearLayout) getViewById(R.id.zzlx_driver_detial_viewpager_ll);
        slidingTabStrip = (PagerSlidingTabStrip) getViewById(R.id.zzlx_driver_detial_pagetab);
        viewPager = (ZZLXViewPager) getViewById(R.id.zzlx_driver_detial_viewpager);
        // Keeps up to 7 off-screen pages alive. There are at most four tabs, so no fragment is
        // rebuilt when tabs switch.
        viewPager.setOffscreenPageLimit(7);// 缓存控件
    }

    @Override
    protected void fillData() {
        // Message codes: 1 is a measured review height, 2 a measured service height, 3 restores
        // the stored height of the current page, 4 is the loaded driver detail, 5 the loaded
        // reviews and 6 the loaded service list. Every message first closes the progress dialog
        // opened for the request.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Utils.stopProgressDialog();
                switch (msg.what) {
                case 1:
                    // The measured height is kept so that selecting this tab again resizes without
                    // measuring again.
                    judgeHeight = (Integer) msg.obj;
                    Utils.setViewHeight(ll, judgeHeight);
                    break;
                case 2:
                    serviceHeight = (Integer) msg.obj;
                    Utils.setViewHeight(ll, serviceHeight);
                    break;
                case 3:
                    // Uses the stored height for currPosition, so the ViewPager container matches
                    // the tab on screen.
                    Utils.setViewHeight(ll, DataManager.viewPagerHeights
                            .get(currPosition));
                    break;
                case 4:
                    model = (ParseDriverModel) msg.obj;
                    // A null result (failed request) leaves the page empty.
                    if (model != null) {
                        driverDetial = Utils.json2Bean(model.data);
                        showData(driverDetial);
                    }
                    break;
                case 5:
                    ParseServiceJudgeBase jb = (ParseServiceJudgeBase) msg.obj;
                    // A null result leaves the review tab empty.
                    if (jb == null) {
                        break;
                    }
                    review_count = null;
                    if (DataManager.Driver_Detial_Type == 1) {
                        // In type 1, model was set by message 4 before any tab existed. The review
                        // request is only sent from a tab selection, so model is already present
                        // here.
                        review_count = model.data.extraProperies.review_count
                                + "";
                    } else if (DataManager.Driver_Detial_Type == 2) {
                        review_count = data.service.extraProperies.review_count;
                    }

                    judgeFragment.upData(jb, review_count);
                    // With reviews, the fragment measures itself and posts the height back as
                    // message 1. With none, the current page's default height is used.
                    if (jb.data.size() > 0) {
                        judgeFragment.getHeight(handler);
                    } else {// 无评论置为默认高度
                        judgeHeight = DataManager.viewPagerHeights
                                .get(currPosition);
                        Utils.setViewHeight(ll, judgeHeight);
                    }
                    break;
                case 6:
                    // A null result leaves the container height unchanged.
                    if (msg.obj != null) {
                        DriverServiceBaseModel driverModel = (DriverServiceBaseModel) msg.obj;
                        serviceFragment.upData(driverModel, link);
                        if (driverModel.data.size() > 0) {
                            serviceFragment.getHeight(handler);
                        } else {
                            serviceHeight = (int) Utils
                                    .getTotalHeightofListView(serviceFragment.mListview);
                            Utils.setViewHeight(ll, serviceHeight);
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        };
        // The ViewPager gets the same handler, so its height messages go through the switch above.
        viewPager.setHandler(handler);
        imageviews = new ArrayList<ImageView>();
        mapFragment = new HashMap<String, Fragment>();
        CONTENT = new ArrayList<String>();

        imageviews.add(star1);
        imageviews.add(star2);
        imageviews.add(star3);
        imageviews.add(star4);
        imageviews.add(star5);
        serviceFragment = new ServiceFragment();
        storyFragment = new StoryFragment();
        judgeFragment = new JudgeFragment();
        renzhengFragment = new RenzhengFragment();

        if (DataManager.Driver_Detial_Type == 1) {
            link = getIntent().getStringExtra("link");
            person_num = getIntent().getStringExtra("person_num");
            Utils.postAsync(new ZZLXDriverDetialRunnable(link, handler));
            Utils.showProgressDialog(this, ""); // 异步需显示进度加载条
        } else {
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("bundle");
            data = (ParseServerDetialModel_Item) bundle.get("data");
            link = data.service_id;
            bean = (ZZLXOrderBean) bundle.get("bean");
            need_pick_up = intent.getIntExtra("need_pick_up", 0);
            person_num = getIntent().getStringExtra("person_num");
            driverDetial = Utils.json2Bean(data.service);
            start_time = intent.getStringExtra("start_time");
            // This price may be replaced in showData when the driver detail carries its own price.
            serverPrice.setText("￥" + data.price);
            showData(driverDetial);
        }

    }

    private void showData(ZZLXDriverDetial driverDetial) {
        if (DataManager.Driver_Detial_Type == 2) {
            choose.setVisibility(View.VISIBLE);
            if (driverDetial.getServerPrice() != null) {
                serverPrice.setText(driverDetial.getServerPrice());
            }
        }
        Utils.showStar(driverDetial.getStar_level(), imageviews);
        // The first original image is used as the background; with none it stays empty.
        Utils.displayImg(driverDetial.getOriginalUrl().isEmpty() ? "" : ((ParseDriverModel_Image) driverDetial.getOriginalUrl()
                .get(0)).originalUrl, detial_bg);
        Utils.displayHeadImg(driverDetial.getImage_url(), driver_head);
        // Only status "10" keeps the default licence text. Any other value, including null, shows
        // the unauthenticated label.
        if (!"10".equals(driverDetial.getStatus())) {// 未认证
            license.setText(R.string.unauthentication);
        }

        driver_name.setText(driverDetial.getFirst_name());
        // Null or blank sales shows "0".
        if (driverDetial.getSales() != null
                && !"".equals(driverDetial.getSales().trim())) {
            server_num.setText(driverDetial.getSales());
        } else { // 销量为空
            server_num.setText("0");
        }
        // The Story tab appears only when a story exists. Tab order is story, service (type 1
        // only), reviews, authentication. CONTENT sets the order and mapFragment is keyed by the
        // same titles, so the titles must all differ.
        if (driverDetial.getStory() != null
                && !"".equals(driverDetial.getStory())) {
            CONTENT.add(this.getResources().getString(R.string.story));
            storyFragment.setStory(driverDetial.getStory());
            mapFragment.put(this.getResources().getString(R.string.story),
                    storyFragment);
        }
        if (DataManager.Driver_Detial_Type == 1) {
            CONTENT.add(this.getResources().getString(R.string.service));
            mapFragment.put(this.getResources().getString(R.string.service),
                    serviceFragment);
        }
        if (model != null) {
            judgeNum = model.data.extraProperies.review_count;
        }
        judge = this.getResources().getString(R.string.judge);
        // The review tab title gets the count appended, e.g. count "12" gives the judge text
        // followed by "12". That full title is the map key and the one compared in onPageSelected.
        if (judgeNum != null && !"".equals(judgeNum)) {
            judge += judgeNum;
        }
        renzhengFragment.setValue(driverDetial);
        CONTENT.add(judge);
        CONTENT.add(this.getResources().getString(R.string.authentication));
        mapFragment.put(this.getResources().getString(R.string.authentication),
                renzhengFragment);
        mapFragment.put(judge, judgeFragment);
        adapter = new ContentAdapter(getSupportFragmentManager(), mapFragment,
                CONTENT);
        viewPager.setAdapter(adapter);
        slidingTabStrip.setViewPager(viewPager);
        setTabsValue();

        slidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("Tag", position + "");
                currPosition = position;
                System.out.println(DataManager.viewPagerHeights.toString());
                if ((DataManager.Driver_Detial_Type == 1)
                        && getResources().getString(R.string.service).equals(
                                CONTENT.get(position))) {
                    if (!serverFlag) {
                        serverFlag = true;
                        Utils.postAsync(new ZZLXDriverServerRunnable(handler,
                                link));
                        Utils.showProgressDialog(DriverDetialActivity.this, "");

                    } else if (serverFlag) {
                        Utils.setViewHeight(ll, serviceHeight);
                    }
                } else if (judge.equals(CONTENT.get(position))) {
                    if (!judgeFlag) {
                        judgeFlag = true;
                        // link is appended right after Review_Driver_List, followed by the current
                        // api key.
                        Utils.postAsync(new ZZLXDriverJudgeRunnable(handler,
                                ConnetUrl.Review_Driver_List + link
                                        + "&zzapiskey="
                                        + Utils.getZzapiskey()));
                        Utils.showProgressDialog(DriverDetialActivity.this, "");
                    } else {
                        Utils.setViewHeight(ll, judgeHeight);
                    }
                } else {
                    Utils.setViewHeight(ll,
                            DataManager.viewPagerHeights.get(position));
                }

            }
        });
        // With no story, page 0 gets no selection event: in type 2 it is the review tab and in
        // type 1 the service tab. Its list is fetched here, and judgeFlag or serverFlag is set so
        // the first selection does not fetch it again.
        if ((DataManager.Driver_Detial_Type == 2) && TextUtils.isEmpty(driverDetial.getStory())) {
            judgeFlag = true;
            Utils.postAsync(new ZZLXDriverJudgeRunnable(handler,ConnetUrl.Review_Driver_List
                    + link
                    + "&zzapiskey="
                    + Utils.getZzapiskey()));
            Utils.showProgressDialog(DriverDetialActivity.this, "");
        } else if ((DataManager.Driver_Detial_Type == 1) && TextUtils.isEmpty(driverDetial.getStory())) {
            serverFlag = true;
            Utils.postAsync(new ZZLXDriverServerRunnable(handler, link));
            Utils.showProgressDialog(DriverDetialActivity.this, "");
        }
    }

    /** 设置Tabs的参数 */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        slidingTabStrip.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        slidingTabStrip.setDividerColor(Color.TRANSPARENT);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        choose.setOnClickListener(this);
    }

    @Override
    protected int showLayoutView() {
        return R.layout.zzlx_activity_driver_detial;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the choose button after returning, for example from the payment screen.
        is_choose = true;
        MobclickAgent.onEvent(this, "user_service_detail");
    }

    @Override
    protected void onDestroy() {
        serverFlag = false;
        judgeFlag = false;
        super.onDestroy();
    }

}
