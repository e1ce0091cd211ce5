package com.ixvevo.app.Utils.ViewpagerScale;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that recycles page views like a list adapter: pages that leave the pager are kept
 * and handed back to {@link #getView} as convertView. Holds the data list.
 */
public abstract class RecyclingPagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    /**
     * Views of destroyed pages waiting for reuse. This list grows in destroyItem and shrinks in
     * instantiateItem.
     */
    private final List<View> mScrap = new ArrayList<>();

    public RecyclingPagerAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the data and refreshes the pager. */
    public void setData(List<T> data) {
        // Null becomes an empty list, so getCount never throws. A non-null list is kept as given,
        // not copied.
        mDataList = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataList;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of an exception.
        if (position < 0 || position >= mDataList.size()) return null;
        return mDataList.get(position);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * The page view for position; convertView is a recycled page (or null) to fill again.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The last scrap view is taken, whatever page it showed, so getView must fully rebind
        // convertView.
        View convertView = mScrap.isEmpty() ? null : mScrap.remove(mScrap.size() - 1);
        View view = getView(position, convertView, container);
        // The adapter adds the view itself, so getView must return a view that has no parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is kept for reuse instead of being dropped.
        mScrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on notifyDataSetChanged, so the data shown stays current.
        return POSITION_NONE;
    }
}
