/*
 * Shows the user's shares in three tabs, each an FgMyShareFragment created with one of the type
 * constants and placed in the rl_state_content container. initView looks up the tab views,
 * setListener sends their clicks to onClick, and initData creates all three fragments and opens
 * the publish tab. initData depends on initView having run, because selectTab colours the views it
 * found. Each tab switch restyles the headers through selectTab, swaps the fragment and shows a
 * no-network dialog if the network is down.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.FgMyShareFragment;
import com.ixvevo.app.UI.MyCenter.Contract.MyShareView;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class MyShareImpl<T extends MBasePresenter> extends MBaseImpl<T> implements MyShareView {

    /**
     * Type codes passed to FgMyShareFragment.newInstance, one for each tab.
     */
    public final static int REVIEW_TYPE = 1001;
    public final static int PUBLISH_TYPE = 1002;
    public final static int ADOPTED_TYPE = 1003;

    /**
     * 待审核状态布局
     */
    private LinearLayout reviewLayout;
    private TextView reviewText;
    private View reviewIndicator;

    /**
     * 已发布状态布局
     */
    private LinearLayout publishLayout;
    private TextView publishText;
    private View publishIndicator;


    /**
     * 被采纳状态布局
     */
    private LinearLayout adoptedLayout;
    private TextView adoptedText;
    private View adoptedIndicator;

    /**
     * Host container for the tab fragments; showFragment is given its id rather than this field.
     */
    private RelativeLayout contentLayout;
    /**
     * The three fragments are created once in initData and the same instances are reused on every
     * tab switch.
     */
    private FgMyShareFragment reviewFragment;
    private FgMyShareFragment publishFragment;
    private FgMyShareFragment adoptedFragment;


    public MyShareImpl(Activity activity, Context context, boolean isLink) {
        super(activity, context, isLink);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.uc_share));
        //待审核状态View
        reviewLayout = (LinearLayout) findViewById(R.id.ll_state_review);
        reviewText = (TextView) findViewById(R.id.tv_state_review);
        reviewIndicator = findViewById(R.id.view_state_review);

        //已发布状态View
        publishLayout = (LinearLayout) findViewById(R.id.ll_state_publish);
        publishText = (TextView) findViewById(R.id.tv_state_publish);
        publishIndicator = findViewById(R.id.view_state_publish);

        //被采纳状态View
        adoptedLayout = (LinearLayout) findViewById(R.id.ll_state_adopted);
        adoptedText = (TextView) findViewById(R.id.tv_state_adopted);
        adoptedIndicator = findViewById(R.id.view_state_adopted);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_state_content);
    }

    @Override
    public void setListener() {
        reviewLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        adoptedLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // All three fragments must exist before any tab click, since onClick passes them to
        // showFragment. The publish tab is the one opened first.
        reviewFragment = FgMyShareFragment.newInstance(REVIEW_TYPE);
        publishFragment = FgMyShareFragment.newInstance(PUBLISH_TYPE);
        adoptedFragment = FgMyShareFragment.newInstance(ADOPTED_TYPE);
        // selectTab only reads the view's id, so the looked-up layout stands in for a click on the
        // publish tab.
        selectTab(findViewById(R.id.ll_state_publish));
        showFragment(R.id.rl_state_content, publishFragment);
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoNetworkDialog();
        }
    }

    private void selectTab(View view) {
        // The chosen tab gets color_29DEB0 for its text and indicator; the other two get
        // color_979A97 text and a color_FFFFFF indicator. An id matching none of the tabs leaves
        // every colour unchanged.
        if (view.getId() == R.id.ll_state_review) {
            reviewText.setTextColor(getContext().getResources().getColor(R.color.color_29DEB0));
            reviewIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_29DEB0));
            publishText.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            publishIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            adoptedText.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            adoptedIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        } else if (view.getId() == R.id.ll_state_publish) {
            reviewText.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            reviewIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            publishText.setTextColor(getContext().getResources().getColor(R.color.color_29DEB0));
            publishIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_29DEB0));
            adoptedText.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            adoptedIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        } else if (view.getId() == R.id.ll_state_adopted) {
            reviewText.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            reviewIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            publishText.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            publishIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            adoptedText.setTextColor(getContext().getResources().getColor(R.color.color_29DEB0));
            adoptedIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_29DEB0));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_state_adopted:
                selectTab(view);
                showFragment(R.id.rl_state_content, adoptedFragment);
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                }
                break;

            case R.id.ll_state_publish:
                selectTab(view);
                showFragment(R.id.rl_state_content, publishFragment);
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                }
                break;

            case R.id.ll_state_review:
                selectTab(view);
                showFragment(R.id.rl_state_content, reviewFragment);
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkDialog();
                }
                break;
        }
    }
}
