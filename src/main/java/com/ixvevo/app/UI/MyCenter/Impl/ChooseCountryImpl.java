/*
 * Builds a searchable list of countries for the user to pick one, then hands the pick back to the
 * calling activity. initData parses a bundled JSON file chosen by the current language into the
 * countries field. The search box's watcher filters that list through searchCountries and either
 * swaps the adapter's data or shows a no-result layout. Tapping a row stores its region code and
 * finishes with the Country as the result. The ZimuBar side bar smooth-scrolls to the row the
 * adapter reports for the touched string, so initData must fill countries before any search or
 * jump runs.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.ClickEvents;
import com.android.commonbase.Utils.Utils.AdvertiseLinearLayoutManager;
import com.android.commonbase.Utils.Utils.AdvertiseLinearSmoothScroller;
import com.android.commonbase.Utils.Utils.InputUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Adapter.ChooseCountryAdapter;
import com.ixvevo.app.UI.MyCenter.Model.Country;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.AreaParse;
import com.ixvevo.app.Utils.CommonUtil.LanguageUtils;
import com.ixvevo.app.Utils.Views.ZimuBar.ZimuBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the row click listener for the adapter and as the touch listener for ZimuBar; the two
 * onItemClick overloads serve these two sources.
 */
public class ChooseCountryImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ClickEvents.OnItemClickListener, ZimuBar.OnItemClick {
    private AdvertiseLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private FrameLayout zimuLayout;
    private LinearLayout searchFailedLayout;
    private TextView zimuTv;
    private ZimuBar zimuBar;

    /**
     * Set together by scrollToPosition when the target lies below the visible rows; the scroll
     * listener consumes them once scrolling goes idle and runs the second pass.
     */
    private boolean pendingScroll;
    private int pendingPosition;
    private ChooseCountryAdapter adapter;

    private EditText searchEt;
    /**
     * Full parsed list, kept as the source for every search; the adapter holds either this list or
     * a filtered copy of it.
     */
    private List<Country> countries;
    private String logTag = "ChooseCountryImpl";

    public ChooseCountryImpl(Activity activity, Context context, boolean flag) {
        super(activity, context, flag);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getString(R.string.account_region_title));
        searchEt = findViewById(R.id.searchEt);
        InputUtils.setupInput(searchEt);

        recyclerView = findViewById(R.id.recyclerView);
        // Kept in a field because the ZimuBar handler starts its smooth scroller on this manager
        // rather than on the RecyclerView.
        layoutManager = new AdvertiseLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChooseCountryAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        zimuLayout = findViewById(R.id.layoutZimu);
        searchFailedLayout = findViewById(R.id.layoutSearchFailed);
        zimuTv = findViewById(R.id.zimuTv);
        zimuBar = findViewById(R.id.zimuBar);
        zimuBar.setOnItemClick(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step of a two-pass jump: once the smooth scroll that brought the target
                // on screen stops, the flag is cleared before the follow-up call, so it only
                // repeats if that call sets it again.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    scrollToPosition(recyclerView, pendingPosition);
                }
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchStr = searchEt.getText().toString();
                // An empty box restores the full list, the index bar and the list view, and hides
                // the failure layout.
                if (TextUtils.isEmpty(searchStr)) {
                    zimuLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    searchFailedLayout.setVisibility(View.GONE);
                    adapter.setDataList(countries);
                } else {
                    List<Country> localCountries = searchCountries(searchStr);
                    // When nothing matches, the list and index bar are hidden together and the
                    // failure layout is shown; the adapter keeps whatever data it held before.
                    if (localCountries == null || localCountries.size() == 0) {
                        zimuLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        searchFailedLayout.setVisibility(View.VISIBLE);
                    } else {
                        zimuLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        searchFailedLayout.setVisibility(View.GONE);
                        adapter.setDataList(localCountries);
                    }
                }
            }
        });
    }

    /**
     * 将RecyclerView滚动到指定的Position
     *
     * @param recyclerView recyclerview
     * @param position 指定的位置
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {
        //获取可视的第一个view
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        //获取可视的最后一个view
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            //如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition,可以流畅滚动
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //跳转位置在firstItem 和lastItem 之间(显示在当前屏幕)，smoothScrollBy来滚动到指定位置
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the attached children. Scrolling by the
            // child's top moves it to the top edge: with rows 10 to 15 visible and target 13,
            // child 3's top offset is used.
            if (0 <= movePosition && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            //如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            //再通过onScrollStateChanged控制再次调用当前方法,从而定位到指定item
            recyclerView.smoothScrollToPosition(position);
            // The fields are set only after the scroll is requested; the listener acts on the
            // later SCROLL_STATE_IDLE, when the target row is attached and the in-view branch can
            // place it.
            pendingPosition = position;
            pendingScroll = true;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // English data is the default; the Chinese file is used only when LanguageUtils reports
        // Chinese.
        String zipName = "area_en.json";
        //判断当前语言
        if (LanguageUtils.isCurrentChinese()) {
            zipName = "area_cn.json";
        }
        //解析地区json数据
        countries = AreaParse.parseData(getContext(), zipName);
        LogUtils.e("parseData country list:" + countries.size(), LogTag.TAG);

        adapter.setDataList(countries);
        LogUtils.e("parseData setDataList:" + adapter.getItemCount(), LogTag.TAG);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current list, which may be a filtered copy, so the
        // country comes from what is shown, not from the full list.
        Country country = adapter.getItem(position);
        // The region code is saved as the default country code before the result is returned.
        AppApplication.getInstance().getUtilsManager().putString("default_country_code", country.region_code);

        Intent intent = new Intent();
        intent.putExtra("Country", country);
        // putExtra with a Country compiles only because Country is Serializable or Parcelable; the
        // caller reads it back under the "Country" key with RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Chooses one of two matching modes from the first character: input starting with a digit, '+'
     * or '/' is treated as a dialing code, anything else as text. Entries with a null code or name
     * are skipped, each country is added at most once and the list order is kept. An empty list,
     * never null, comes back when nothing matches.
     */
    private List<Country> searchCountries(String searchStr) {
        List<Country> localCountries = new ArrayList<>();
        if (searchStr.matches("^([0-9]|[/+]).*")) {
            if (searchStr.startsWith("+")) {
                // A leading '+' is stripped, so "+86" and "86" search the same codes.
                searchStr = searchStr.substring(1);
            }
            // Removes hyphens and whitespace followed by '+' from the code query only, e.g.
            // "86-10" becomes "8610"; the name match below still uses the unstripped text.
            String regionCode = searchStr.replaceAll("\\-|\\s\\+", "");
            for (Country country : countries) {
                if (country.region_code == null || country.region_name == null) {
                    continue;
                }
                if (country.region_code.contains(regionCode) ||
                        country.region_name.contains(searchStr)) {
                    if (!localCountries.contains(country)) {
                        localCountries.add(country);
                    }
                }
            }
        } else {
            for (Country country : countries) {
                if (country.region_code == null || country.region_name == null) {
                    continue;
                }
                // Text mode lowercases both sides with Locale.CHINESE and accepts a hit on the
                // name, the code with spaces removed, or either sortToken spell field.
                boolean nameContains = country.region_name.toLowerCase(Locale.CHINESE).contains(searchStr.toLowerCase(Locale.CHINESE));
                boolean codeContains = country.region_code.toLowerCase(Locale.CHINESE).replace(" ", "").contains(searchStr.toLowerCase(Locale.CHINESE));
                boolean spellContains = country.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(searchStr.toLowerCase(Locale.CHINESE));
                boolean wholeSpellContains = country.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(searchStr.toLowerCase(Locale.CHINESE));
                if (nameContains || codeContains || spellContains || wholeSpellContains) {
                    if (!localCountries.contains(country)) {
                        localCountries.add(country);
                    }
                }
            }
        }

        return localCountries;
    }

    @Override
    public void onItemClick(String itemString, boolean hide) {
        zimuTv.setVisibility(hide ? View.GONE : View.VISIBLE);
        zimuTv.setText(itemString);
        if (!TextUtils.isEmpty(itemString)) {
            int position = adapter.indexOfZimu(itemString);
            // A negative index means no row carries that string, so nothing scrolls.
            if (position >= 0) {
                // A custom smooth scroller is used instead of scrollToPosition, and its target is
                // the adapter position found above.
                AdvertiseLinearSmoothScroller smoothScroller = new AdvertiseLinearSmoothScroller(getActivity());
                smoothScroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        }
    }
}
