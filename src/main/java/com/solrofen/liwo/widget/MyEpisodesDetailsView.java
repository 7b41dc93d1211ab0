/*
 * Shows an episode list as grids inside a ViewPager. Episode-style lists longer than 50 entries
 * are split into tabbed pages of 50; any other list gets one page with no tabs. setEpisodesInfos
 * rebuilds everything: it clears the old pages and tab titles, builds one grid page per slice
 * through addView, then attaches a fresh pager adapter and tab views. The order button flips
 * isPositiveOrder and reruns that rebuild, so each index mapping has an ascending and a descending
 * form. Clicks report the episode's index in the full list through OnSelectEpisodesListener.
 */
package com.solrofen.liwo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solrofen.liwo.R;
import com.solrofen.liwo.adUtils.DensityUtil;
import com.solrofen.liwo.adapter.VideoDetailsEpisodesChildAdapter;
import com.solrofen.liwo.bean.EpisodesInfo;
import com.solrofen.liwo.utils.StringUtils;
import com.solrofen.liwo.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MyEpisodesDetailsView extends LinearLayout {

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Full list as last passed in; page slices, tab lookup and click indices are all positions in
     * this list, whichever order is shown.
     */
    ArrayList<EpisodesInfo> episodesInfos = new ArrayList<>();
    /**
     * Slices for each tabbed page; only filled when the list is split into pages.
     */
    ArrayList<ArrayList<EpisodesInfo>> allPageInfo = new ArrayList<>();
    /**
     * Per-page grid adapters and their container views, appended together by addView so the same
     * position refers to the same page; views is also the pager adapter's backing list.
     */
    ArrayList<VideoDetailsEpisodesChildAdapter> adapters = new ArrayList<>();
    ArrayList<View> views = new ArrayList<>();
    /**
     * True shows entries first to last; false reverses both the page order and the order within
     * each page.
     */
    boolean isPositiveOrder = true;
    TextView tv_episodesOrder;
    /**
     * Tab labels such as "1~50"; empty when there is a single untabbed page, which also skips the
     * tab listener setup.
     */
    ArrayList<String> ordersTitles = new ArrayList<>();
    boolean isEpisodesStyle = false;
    /**
     * Selected episode as an index into episodesInfos, kept so pages rebuilt after a reorder
     * highlight it again.
     */
    int selectIndex = 0;
    /**
     * Page that holds selectIndex, found while slicing pages and restored at the end of a rebuild.
     */
    int selectTab = 0;
    /**
     * Kept so the next rebuild can remove this listener before adding a new one.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener;

    public MyEpisodesDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEpisodesDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyEpisodesDetailsView(Context context) {
        super(context);
    }

    public void setSelectEpisodesListener(OnSelectEpisodesListener selectEpisodesListener) {
        this.selectEpisodesListener = selectEpisodesListener;
    }

    OnSelectEpisodesListener selectEpisodesListener;

    public boolean isEpisodesStyle() {
        return isEpisodesStyle;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_episodesOrder = findViewById(R.id.tv_episodesOrder);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tv_episodesOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("点击排序");
                isPositiveOrder = !isPositiveOrder;
                System.out.println("排序：" + isPositiveOrder);
                UIUtils.setEpisodesOrderText(tv_episodesOrder, isPositiveOrder);
                // Reorders by rebuilding all pages from the same list; selectIndex is unchanged,
                // so its highlight and tab are found again in the new order.
                setEpisodesInfos(episodesInfos);
            }
        });
        UIUtils.setEpisodesOrderText(tv_episodesOrder, isPositiveOrder);
    }

    /**
     * Highlights an episode in every page's adapter and moves the pager to the page holding it.
     * Ascending uses index / 50; descending counts from the end, so with 120 episodes index 10
     * gives (119 - 10) / 50 = 2, the last page, which holds indices 19 down to 0.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).setSelectIndex(selectIndex);
        }
        int tab = 0;
        if (isPositiveOrder) {
            tab = this.selectIndex / 50;
        } else {
            tab = (episodesInfos.size() - 1 - this.selectIndex) / 50;
        }
        viewPager.setCurrentItem(tab);
    }

    public void setEpisodesInfos(ArrayList<EpisodesInfo> infos) {
        if (infos == null) {
            return;
        }
        // Only the reference is stored, so the order toggle later reslices this same list.
        episodesInfos = infos;
        tabLayout.removeAllTabs();
        // Removed so listeners from earlier rebuilds don't pile up on the TabLayout.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        viewPager.removeAllViews();
        views.clear();
        allPageInfo.clear();
        isEpisodesStyle = StringUtils.isEpisodesStyle(episodesInfos);
        ordersTitles.clear();
        adapters.clear();
        // Only episode-style lists over 50 entries are paged; exactly 50 still fits on one page.
        if (isEpisodesStyle && episodesInfos.size() > 50) {
            tabLayout.setVisibility(VISIBLE);
            int pageCount = 0;
            // Ceiling division: 120 entries give 2 full pages plus 1 partial page, so 3.
            if (episodesInfos.size() % 50 == 0) {
                pageCount = (episodesInfos.size() / 50);
            } else {
                pageCount = (episodesInfos.size() / 50 + 1);
            }
            System.out.println("分页页数：" + pageCount);
            for (int i = 0; i < pageCount; i++) {
                ArrayList<EpisodesInfo> pageInfos = new ArrayList<>();
                if (isPositiveOrder) {
                    // Ascending page i covers i*50 through the smaller of (i+1)*50 - 1 and the
                    // last index; with 120 entries page 2 covers 100..119 and is titled "101~120".
                    int end = (i + 1) * 50;
                    if (end >= episodesInfos.size()) {
                        end = episodesInfos.size() - 1;
                    } else {
                        end = end - 1;
                    }
                    System.out.println("第" + i + "页：起始值：" + i * 50 + "\t结束值：" + end);
                    ordersTitles.add(i * 50 + 1 + "~" + (end + 1));
                    for (int j = i * 50; j < end + 1; j++) {
                        pageInfos.add(episodesInfos.get(j));
                        if (selectIndex == j) {
                            selectTab = i;
                        }
                    }
                    addView(pageInfos, isEpisodesStyle, i * 50);
                } else {
                    // Descending page i starts i*50 below the last index and runs down 50 entries,
                    // clamped at 0; with 120 entries page 0 covers 119..70 ("120~71") and page 2
                    // covers 19..0 ("20~1").
                    int start = episodesInfos.size() - 1 - (i * 50);
                    int end;
                    if (episodesInfos.size() - 1 - (i + 1) * 50 < 0) {
                        end = 0;
                    } else {
                        end = episodesInfos.size() - 1 - (i + 1) * 50 + 1;
                    }
                    System.out.println("数据条数:" + episodesInfos.size());
                    System.out.println("第" + i + "页：起始值：" + start + "\t结束值：" + end);
                    ordersTitles.add(start + 1 + "~" + (end + 1));
                    for (int j = start; j >= end; j--) {
                        pageInfos.add(episodesInfos.get(j));
                        if (selectIndex == j) {
                            selectTab = i;
                        }
                    }
                    // The start passed is the full-list index of the page's first cell.
                    addView(pageInfos, isEpisodesStyle, episodesInfos.size() - 1 - (i * 50));
                }
                allPageInfo.add(pageInfos);
            }
        } else {
            // Unpaged case: one page with the whole list, reversed when descending, and no tab
            // titles.
            tabLayout.setVisibility(GONE);
            ArrayList<EpisodesInfo> pageInfos = new ArrayList<>();
            if (isPositiveOrder) {
                pageInfos.addAll(infos);
                addView(pageInfos, isEpisodesStyle, 0);
            } else {
                for (int j = infos.size() - 1; j >= 0; j--) {
                    pageInfos.add(episodesInfos.get(j));
                }
                addView(pageInfos, isEpisodesStyle, infos.size() - 1);
            }
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every prebuilt page attached, so pages are not destroyed and re-instantiated while
        // swiping.
        viewPager.setOffscreenPageLimit(views.size());
        // Creates one tab per pager page; the loop then gives each tab the custom layout carrying
        // its range label.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < ordersTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.layout_episodes_tab_item);
            TextView tv_title = tab.getCustomView().findViewById(R.id.textView);
            View line = tab.getCustomView().findViewById(R.id.line);
            if (i == 0) {
                tv_title.setSelected(true);
            } else {
                tv_title.setSelected(false);
            }
            tv_title.setText(ordersTitles.get(i));
        }
        // Only the paged case gets a tab listener and a restored page, since ordersTitles is empty
        // otherwise.
        if (ordersTitles.size() > 0) {
            tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    TextView tv_title = tab.getCustomView().findViewById(R.id.textView);
                    View line = tab.getCustomView().findViewById(R.id.line);
                    tv_title.setSelected(true);
                    viewPager.setCurrentItem(tab.getPosition());
                    // Keeps pager and selectTab in step with the chosen tab.
                    selectTab = tab.getPosition();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    TextView tv_title = tab.getCustomView().findViewById(R.id.textView);
                    View line = tab.getCustomView().findViewById(R.id.line);
                    tv_title.setSelected(false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            viewPager.setCurrentItem(selectTab);
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Builds one page: a grid with 5 columns for episode style or 3 otherwise, 15dp margins and
     * spacing, and its own adapter. The adapter and container are appended together, so the page
     * number is the adapter count minus one.
     */
    private void addView(ArrayList<EpisodesInfo> pageInfos, boolean isEpisodesStyle, int start) {
        if (pageInfos == null) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GridView gridView = new GridView(getContext());
        linearLayout.addView(gridView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 15);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 15);
        layoutParams.bottomMargin = DensityUtil.dip2px(getContext(), 15);
        gridView.setLayoutParams(layoutParams);
        gridView.setVerticalSpacing(DensityUtil.dip2px(getContext(), 15));
        gridView.setHorizontalSpacing(DensityUtil.dip2px(getContext(), 15));
        gridView.setNumColumns(isEpisodesStyle ? 5 : 3);
        gridView.setScrollBarStyle(GridView.SCROLLBARS_INSIDE_OVERLAY);
        VideoDetailsEpisodesChildAdapter adapter = new VideoDetailsEpisodesChildAdapter(getContext(), pageInfos);
        gridView.setAdapter(adapter);
        adapter.setEpisodesInfos(start, isEpisodesStyle, isPositiveOrder, pageInfos);
        adapter.setSelectIndex(selectIndex);
        adapters.add(adapter);
        views.add(linearLayout);
        // This page's position, captured for the click listener; valid because its adapter was
        // just appended.
        int page = adapters.size() - 1;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectEpisodesListener != null) {
                    // Maps a cell back to its full-list index: ascending is page*50 + position;
                    // descending with 120 entries, page 1, position 3 gives 120 - 50 - 1 - 3 = 66,
                    // inside page 1's range 69..20. Unpaged, page is 0, giving position or size -
                    // 1 - position.
                    int index = position;
                    if (isPositiveOrder) {
                        index = page * 50 + position;
                    } else {
                        index = episodesInfos.size() - page * 50 - 1 - position;
                    }
                    selectEpisodesListener.onSelect(index);
                }
            }
        });
    }

    /**
     * Serves the prebuilt pages: instantiateItem attaches the view for that position and returns
     * the view itself as its key, which isViewFromObject matches by identity and destroyItem
     * detaches.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public MyPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            container.addView(mViewList.get(i));
            return mViewList.get(i);
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Receives the chosen episode's index into the full list, already corrected for page and
     * order.
     */
    public interface OnSelectEpisodesListener {
        void onSelect(int position);
    }
}
