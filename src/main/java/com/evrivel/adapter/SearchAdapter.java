/*
 * Lists search results as one name per row from one of two data lists. A flag chooses the list:
 * true reads the list given to the constructor, and false reads the list given to setValue.
 * getCount, getItem and getView all check the same flag, so the count and the rows always come
 * from the same list.
 */
package com.evrivel.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivel.common.DataManager;
import com.evrivel.model.ParseSearch2Model_data;
import com.evrivel.model.ParseSearchModel_data;
import com.evrivel.visitor_android.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Activity maActivity;
    private List<ParseSearchModel_data> data;
    private List<ParseSearch2Model_data> datas;

    public SearchAdapter(List<ParseSearchModel_data> data, Activity maActivity) {
        this.data = data;
        this.maActivity = maActivity;
    }

    /**
     * Must be called before setBoolean(false), because getCount then reads this list.
     */
    public void setValue(List<ParseSearch2Model_data> datas) {
        this.datas = datas;

    }

    public void setBoolean(boolean flag) {

        this.flag = flag;

    }

    @Override
    public int getCount() {

        // Throws NullPointerException when the flag is false and setValue has not been called.
        return flag ? data.size() : datas.size();

    }

    @Override
    public Object getItem(int position) {
        return flag ? data.get(position) : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    // true时显示data，false时显示datas
    private boolean flag = true;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            // The layout is chosen only at inflation. A recycled view keeps its layout if
            // Search_Type changes, and both layouts must contain search_list_item_name.
            if (DataManager.Search_Type == 3) {
                convertView = View.inflate(maActivity,
                        R.layout.zzlx_search_list_item, null);
            } else {
                convertView = View.inflate(maActivity,
                        R.layout.zzlx_search_list_item_type, null);

            }

            holder.name = (TextView) convertView
                    .findViewById(R.id.search_list_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        if (flag) {

            // Uses city_name first, then name, then first_name. If all three are empty, no text is
            // set and the recycled view keeps its old name.
            if (!TextUtils.isEmpty(data.get(position).city_name)) {
                holder.name.setText(data.get(position).city_name);

            } else if (!TextUtils.isEmpty(data.get(position).name)) {
                holder.name.setText(data.get(position).name);
            } else if (!TextUtils.isEmpty(data.get(position).first_name)) {
                holder.name.setText(data.get(position).first_name);
            }

        } else {
            // The second list has no fallback, so an empty or null city_name shows as blank.
            holder.name.setText(datas.get(position).city_name);

        }

        return convertView;
    }

    class ViewHolder {

        TextView name;

    }

}
