/*
 * Fills list rows that each show an image carousel of one item's slides, with the current slide's
 * content, location and title under it. The fields beans and bean are shared by every row, so each
 * callback reloads the slides from list for its own captured position. The carousel listener
 * updates the text when the shown slide changes. Each image's click handler picks a target
 * activity from the slide's link type, sets a static DataManager flag for the detail pages, and
 * passes the slide's link as the "link" extra.
 */
package com.evrivel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivel.activity.DriverDetialActivity;
import com.evrivel.activity.ServiceDetialActivity;
import com.evrivel.activity.ServiceListAtivity;
import com.evrivel.activity.WebViewActivity;
import com.evrivel.bean.ZZLXDriverBean;
import com.evrivel.common.DataManager;
import com.evrivel.model.ParseModel_Item;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.view.ImgScrollView;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.List;

public class FXPageAdapter extends BaseAdapter {
    private Activity context;
    private List<ParseModel_Item> list;
    private List<ZZLXDriverBean> beans;
    private ZZLXDriverBean bean;

    /**
     * Leaves list unset, but getCount, getItem and getView all read it.
     */
    public FXPageAdapter(Activity context) {
        this.context = context;
    }

    public FXPageAdapter(Activity context, List<ParseModel_Item> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Overwritten on every bind, so it only holds this row's slides until another row is
        // bound.
        beans = list.get(position).slides;

        final ViewHolder holder;

        // A new view gets its child views cached in a ViewHolder through setTag. A recycled view
        // reuses that holder and skips the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zzlx_fx_list_item,
                    null);
            holder = new ViewHolder();

            holder.scrollView = (ImgScrollView) convertView
                    .findViewById(R.id.list_item_iv);
            holder.ovalLayout = (LinearLayout) convertView
                    .findViewById(R.id.ovalLayout);

            holder.content = (TextView) convertView
                    .findViewById(R.id.zzlx_fx_list_item_content);
            holder.location = (TextView) convertView
                    .findViewById(R.id.zzlx_fx_list_item_content_location);
            holder.title = (TextView) convertView
                    .findViewById(R.id.zzlx_fx_list_item_title);

            convertView.setTag(holder);

            // The address row is hidden only when the view is first inflated. A recycled view
            // keeps the visibility it was given then, even if DataManager.type has changed since.
            if (DataManager.type == DataManager.SDY_PAGE) {
                convertView.findViewById(R.id.list_item_address_ll)
                        .setVisibility(View.INVISIBLE);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled carousel updates the text for the
        // row now shown, not the row it was made for.
        holder.scrollView.setListener(new ZZLXTaskListen() {

            @Override
            public void getResult(Object object) {

                // 轮播切换时，object为当前显示的下标
                if (object != null) {
                    beans = list.get(position).slides;
                    // The object is cast to Integer as the index of the shown slide, and any other
                    // type throws ClassCastException.
                    bean = beans.get((Integer) object);

                    holder.content.setText(bean.getContent());
                    holder.location.setText(bean.getLocation());
                    holder.title.setText(bean.getTitle());

                }
            }
        });

        // Shows the first slide's text right away. With no slides, the holder keeps whatever text
        // the recycled view last showed.
        if (beans.size() > 0) {
            bean = beans.get(0);
            holder.content.setText(bean.getContent());
            holder.location.setText(bean.getLocation());
            holder.title.setText(bean.getTitle());

        }

        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        ArrayList<String> luoboUrls = new ArrayList<String>();
        for (int i = 0; i < beans.size(); i++) {
            // k is a final copy of i, so each click handler keeps its own slide index.
            final int k = i;
            ImageView imgView = new ImageView(context);
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The slides are reloaded at click time because the shared beans field may
                    // hold another row's slides by then.
                    beans = list.get(position).slides;
                    Intent intent = null;
                    String pageType = beans.get(k).getLink_type();
                    // 根据链接类型跳转到对应的页面
                    if ("driver_detail".equals(pageType)) {
                        DataManager.Driver_Detial_Type = 1;
                        intent = new Intent(context, DriverDetialActivity.class);
                        intent.putExtra("link", beans.get(k).getLink());
                    } else if ("product_detail".equals(pageType)) {
                        DataManager.Server_Detial_Type = 2;
                        intent = new Intent(context,
                                ServiceDetialActivity.class);
                        intent.putExtra("link", beans.get(k).getLink());
                    } else if ("travel_list".equals(pageType)) {
                        intent = new Intent(context, ServiceListAtivity.class);
                        intent.putExtra("link", beans.get(k).getLink());
                    } else if ("webview".equals(pageType)) {
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("link", beans.get(k).getLink());
                    }

                    // A link type that matches none of the four cases leaves intent null, so the
                    // click does nothing.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });
            // 设置图片显示的样式
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The URL list and the image list grow together, so index k refers to the same slide
            // in both.
            luoboUrls.add(beans.get(k).getImage());
            imageViews.add(imgView);
            // This runs inside the loop, using the lists built so far. With 3 slides it is called
            // with 1, then 2, then 3 images, and only the last call has the full set.
            holder.scrollView.start(context, imageViews, luoboUrls, 4000,
                    holder.ovalLayout, R.layout.xy_xml_lunbo_dot,
                    R.id.xy_lunbo_item_dot, R.drawable.xy_lunbo_dot_focused,
                    R.drawable.xy_lunbo_dot_normal, true);
        }
        return convertView;
    }

    /**
     * Stored on the row view with setTag, so a recycled view can reach its child views without
     * calling findViewById again.
     */
    class ViewHolder {
        // 存放图片的
        ImgScrollView scrollView;
        // 轮播条目显示
        LinearLayout ovalLayout;
        // 轮播条目中的内容、标题、位置
        TextView content;// 内容
        TextView title;// 标题
        TextView location;// 位置

    }

}
