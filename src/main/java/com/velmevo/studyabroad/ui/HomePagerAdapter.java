/*
 * Supplies the three home-screen pages to a ViewPager and builds a matching tab view for each.
 * fragments, titles and icons are parallel lists filled once in the constructor, so index i of
 * each describes the same page, and getCount follows fragments. setPrimaryItem records the visible
 * page so callers can reach it through getCurrentFragment.
 */
package com.velmevo.studyabroad.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmevo.studyabroad.R;
import com.velmevo.studyabroad.widget.CenterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页FragmentPagerAdapter
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private Context context;

    private List<Fragment> fragments;
    private List<String> titles;
    private List<Integer> icons;

    private Fragment currentFragment;


    public HomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
        icons = new ArrayList<Integer>();
        titles.add("校友录");
        titles.add("留学圈");
        titles.add("我的");
        icons.add(R.drawable.page_home_selector_filter);
        icons.add(R.drawable.page_find_selector_filter);
        icons.add(R.drawable.page_user_selector_filter);

        // Fragments are created eagerly, and getItem hands back these same instances.
        // FragmentPagerAdapter asks for one only when no fragment is already attached under that
        // position's tag.
        fragments.add(new ContractFragment());
        fragments.add(new TopicNewFragment());
        fragments.add(new UserFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    /**
     * Remembers the fragment of the page that is now the primary item.
     *
     * @param container The containing View.
     * @param position  The page position that is now the primary.
     * @param object    The fragment of that page.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment)object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returns null until the pager has set a primary item for the first time.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    public View getTabView(int position) {
        // With a null root, the inflated layout's own layout params are ignored, and the caller
        // attaches the view. A position of 3 or more throws from icons.get.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        CenterTextView tv = view.findViewById(R.id.tab);
        Drawable drawable = context.getResources().getDrawable(icons.get(position));
        // Only the top slot is set, so the icon sits above the title.
        tv.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        tv.setText(titles.get(position));

        return view;
    }

}
