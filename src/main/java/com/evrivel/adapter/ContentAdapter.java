/*
 * Supplies a view pager with one fragment per title. The title list sets the page count and order,
 * and the fragment map is keyed by those same titles. A null or empty title gets a newly built
 * ContentFragment instead of a map lookup.
 */
package com.evrivel.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrivel.fragment.ContentFragment;
import com.evrivel.util.Logger;

import java.util.List;
import java.util.Map;

public class ContentAdapter extends FragmentPagerAdapter {
    private List<String> CONTENT;
    private Map<String, Fragment> framents;

    /**
     * Sets neither the title list nor the fragment map, and every other method reads them.
     */
    public ContentAdapter(FragmentManager fm) {
        super(fm);

    }

    public ContentAdapter(FragmentManager fm, Map<String, Fragment> framents,
            List<String> content) {
        super(fm);
        this.framents = framents;
        CONTENT = content;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        String title = CONTENT.get(position);
        Logger.e("选中", position + "=" + title);
        // 标题不为空时取对应的fragment，否则自建一个默认fragment
        if (!"".equals(title) && title != null) {
            // Returns null when the map has no entry for this title.
            fragment = framents.get(title);
        } else {
            // Position is always below getCount, so the modulo gives back position itself. For
            // example, 2 % 5 is 2, so the label repeats this page's own blank title.
            fragment = new ContentFragment("默认页面！"
                    + CONTENT.get(position % CONTENT.size()));

        }
        return fragment;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public CharSequence getPageTitle(int position) {
        // Needs a non-empty list, since a modulo by zero size throws ArithmeticException. A null
        // title (allowed by getItem) gives an empty tab title.
        String title = CONTENT.get(position % CONTENT.size());
        return title == null ? "" : title.toUpperCase();
    }

    @Override
    public int getCount() {
        return CONTENT.size();
    }

}
