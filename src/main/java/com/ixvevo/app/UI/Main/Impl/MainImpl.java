/*
 * Runs the main screen's bar of four tabs. initView binds the tab views to this click handler and
 * may open the protocol screen, and initData builds the tab fragments in a fixed order and shows
 * the first one. A click goes through onClick, selectTab and selectTabWithParam to showTab, which
 * moves the highlight, swaps the fragment in the content container and calls onResume and onPause
 * on the fragments by hand. Indices 0 to 3 are hard-coded against the fragments list in several
 * methods, so that list must stay in the order home, gallery, found, my center.
 */
package com.ixvevo.app.UI.Main.Impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.commonbase.Utils.Utils.ClickUtil;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.AnjouGalleyFragment;
import com.ixvevo.app.UI.Found.CheckinEveryDayDialog;
import com.ixvevo.app.UI.Found.FoundFragment;
import com.ixvevo.app.UI.Found.Impl.FoundImpl;
import com.ixvevo.app.UI.Home.HomeFragment;
import com.ixvevo.app.UI.Home.Impl.HomeImpl;
import com.ixvevo.app.UI.Main.Contract.MainView;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.MyCenterFragment;
import com.ixvevo.app.UI.Start.ProtocolActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.FragmentAdd;

import java.util.ArrayList;
import java.util.List;

public class MainImpl<T extends MBasePresenter> extends MBaseImpl<T> implements MainView {

    private View                homeTab, galleryTab, messageTab, mycenterTab;
    /**
     * Tab view currently marked selected. It is null until the first showTab, which is why showTab
     * checks it before clearing it.
     */
    View            selectedTab;

    /**
     * Tab fragments indexed by tab position. The list is null until initData runs, so any method
     * that reads it earlier throws NullPointerException.
     */
    private List<Fragment> fragments;

    /**
     * Index of the visible tab, or -1 before any tab is shown. That start value lets the first
     * showTab(0) pass the equality check and skip the onPause step.
     */
    private int    currentIndex = -1;

    public MainImpl(MainActivity activity, Context context, boolean showTopBar) {
        super(activity, context, showTopBar);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        homeTab = findViewById(R.id.homeLayout);
        homeTab.setOnClickListener(this);

        galleryTab = findViewById(R.id.anjouPicLayout);
        galleryTab.setOnClickListener(this);

        messageTab = findViewById(R.id.messageLayout);
        messageTab.setOnClickListener(this);

        mycenterTab = findViewById(R.id.mycenterLayout);
        mycenterTab.setOnClickListener(this);
        checkVersion();
    }

    /**
     * Opens ProtocolActivity when the stored LAST_VERSION is missing or differs, ignoring case,
     * from "1.1.4". For example, no value or "1.1.3" opens it, while "1.1.4" does not. Nothing
     * here writes the key back.
     */
    private void checkVersion(){
        String lastVersion = AppApplication.getInstance().getUtilsManager().getString(AppConstants.LAST_VERSION,null);
        if (lastVersion == null || !"1.1.4".equalsIgnoreCase(lastVersion)){
            startActivity(ProtocolActivity.class);
}
    }
    /**
     * Passes homeTab to showTab, which calls setSelected on it, so initView must have run first.
     */
    @Override
    public void initData() {
        // The order added here defines the indices that selectTabWithParam, refreshHome,
        // onActivityResult and onBackPressed2 rely on.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new AnjouGalleyFragment());
        fragments.add(new FoundFragment());
        fragments.add(new MyCenterFragment());
        //FirstPosIn0Tab
        showTab(0, homeTab);

        loadVersion();
        showCheckinDialog();
    }

    /**
     * Re-triggers the home list by passing item 0 with a null view to HomeImpl.onItemClick. It
     * casts fragment 0 and its mImpl.
     */
    public void refreshHome(){
        HomeFragment homeFragment = (HomeFragment) fragments.get(0);
        ((HomeImpl)homeFragment.mImpl).onItemClick(null,0);
    }
    public void selectTab(int index) {
        selectTabWithParam(index, "");
    }

    /**
     * Indices outside 0 to 3 match no case and do nothing. Each valid index logs its statistics
     * event even when the tab is already current, because only showTab returns early. The param is
     * used only for index 2, where it reaches FoundFragment.setParam after the tab is shown.
     */
    public void selectTabWithParam(int index, String param) {
        switch (index) {
            case 0:
                showTab(0, homeTab);
                UmengStatistics.logEvent(getContext(), "anjou_tag_home");
                break;
            case 1:
                showTab(1, galleryTab);
                UmengStatistics.logEvent(getContext(), "anjou_tag_gallery");
                break;
            case 2:
                showTab(2, messageTab);
                ((FoundFragment) fragments.get(2)).setParam(param);
                UmengStatistics.logEvent(getContext(), "anjou_tag_found");
                break;
            case 3:
                showTab(3, mycenterTab);
                UmengStatistics.logEvent(getContext(), "anjou_tag_mycenter");
                break;
        }
    }

    /**
     * Only the my-center tab is guarded by ClickUtil.isFastClick, so a click it reports as too
     * fast is dropped before any tab change or logging.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeLayout:
                selectTab(0);
                break;
            case R.id.anjouPicLayout:
                selectTab(1);
                break;
            case R.id.messageLayout:
                selectTab(2);
                break;
            case R.id.mycenterLayout:
                if(ClickUtil.isFastClick() )
                    return;
                selectTab(3);
                break;
        }
    }

    /**
     * Example: with currentIndex 1, showTab(3, mycenterTab) clears the gallery highlight,
     * highlights my center, and shows fragment 3 in contentLayout. It then calls onResume on
     * fragment 3 and onPause on fragment 1 if that fragment is still added. Repeating showTab(3,
     * mycenterTab) then returns at the first check.
     */
    private void showTab(int tabIndex, View tabBtn) {
        if (currentIndex == tabIndex) {
            return;
        }

        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        tabBtn.setSelected(true);
        selectedTab = tabBtn;

        // Saved before currentIndex is overwritten, because the onPause step below needs the old
        // index.
        int deselectTabIndex = currentIndex;

        // 显示各自的fragment
        MainActivity activity = (MainActivity) getActivity();
        currentIndex = tabIndex;
        FragmentAdd.changeFragmentFromActivity(
                activity.getSupportFragmentManager(),
                fragments,
                R.id.contentLayout,
                currentIndex
        );
        Fragment fragment = fragments.get(currentIndex);
        fragment.onResume();

        // 上一个fragment若仍处于add状态，手动调用onPause
        if (deselectTabIndex >= 0) {
            fragment = fragments.get(deselectTabIndex);
            if (fragment != null && fragment.isAdded()) {
                fragment.onPause();
            }
        }
    }

    /**
     * Returns -1 until the first tab is shown, otherwise a value from 0 to 3.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * After the base handling, every result goes to the found fragment's mImpl, whatever the
     * request code or the current tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((FoundFragment)fragments.get(2)).mImpl.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Back handling is left entirely to FoundImpl.onBackPressed on fragment 2, whichever tab is
     * current, and its result is returned unchanged.
     */
    public boolean onBackPressed2() {
        FoundFragment fragment = (FoundFragment) fragments.get(2);
        return ((FoundImpl) fragment.mImpl).onBackPressed();
    }

    /**
     * Opens CheckinEveryDayDialog when FIRST_HOME is true and then stores false, so the dialog
     * shows once until the flag is set true again.
     */
    private void showCheckinDialog(){
        boolean showCheckin = AppApplication.getInstance().getUtilsManager().getBoolean(AppConstants.FIRST_HOME);
        if(showCheckin == true) {
            startActivity(CheckinEveryDayDialog.class);
            mApplication.getUtilsManager().putBoolean(AppConstants.FIRST_HOME, false);
        }
    }

}
