/*
 * Hosts a two-tab message screen: a notice tab shown on open and a broadcast tab whose fragment is
 * created on its first tap. Both fragments go into the shared fragments list and are placed in the
 * rl_message_content container through FragmentUtils. A tap on either tab recolours the labels and
 * indicators, then asks FragmentUtils to show the matching fragment. initData must run before any
 * tab tap because it creates the list and the notice fragment.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.FragmentUtils;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.FgMessageBroadFragment;
import com.ixvevo.app.UI.MyCenter.FgMessageNoticeFragment;
import com.ixvevo.app.UI.MyCenter.Contract.MessageView;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterImpl<T extends MBasePresenter> extends MBaseImpl<T> implements MessageView {
    private LinearLayout noticeTab;
    private TextView noticeText;
    private View noticeIndicator;
    private View broadIndicator;
    private LinearLayout broadTab;
    private TextView broadText;
    private RelativeLayout contentLayout;

    /**
     * broadFragment stays null until the broadcast tab is first tapped; fragments holds every
     * fragment created so far, in creation order.
     */
    private FgMessageNoticeFragment noticeFragment;
    private FgMessageBroadFragment broadFragment;
    private List<Fragment> fragments;

    /**
     * All three arguments are passed unchanged to MBaseImpl.
     */
    public MessageCenterImpl(Activity activity, Context context, boolean isLogin) {
        super(activity, context, isLogin);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.community_message_center));
        mTitleType1.setRightVisibility(View.VISIBLE);
        mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.drawable.nav_btn_readed_nor));
        mTitleType1.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        noticeTab = (LinearLayout) findViewById(R.id.ll_message_notice);
        noticeText = (TextView) findViewById(R.id.tv_message_notice);
        noticeIndicator = findViewById(R.id.view_message_notice);
        broadTab = (LinearLayout) findViewById(R.id.ll_message_broad);
        broadText = (TextView) findViewById(R.id.tv_message_broad);
        broadIndicator = findViewById(R.id.view_state_publish);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_message_content);
    }

    @Override
    public void setListener() {
        // Both tabs route to onClick below.
        noticeTab.setOnClickListener(this);
        broadTab.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only the notice fragment is added to the container here, which makes it the page shown
        // on open.
        fragments = new ArrayList<Fragment>();
        noticeFragment = new FgMessageNoticeFragment();
        fragments.add(noticeFragment);
        FragmentUtils.addFragment(((BaseNormalActivity) getActivity()).getSupportFragmentManager(), noticeFragment,
                R.id.rl_message_content);
    }

    /**
     * The tapped tab gets color_29DEB0 text and indicator, and the other gets color_979A97 text
     * with a color_FFFFFF indicator. Any other view id changes nothing.
     */
    private void updateTabs(View v) {
        if (v.getId() == R.id.ll_message_notice) {
            noticeText.setTextColor(getContext().getResources().getColor(R.color.color_29DEB0));
            noticeIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_29DEB0));
            broadText.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            broadIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        } else if (v.getId() == R.id.ll_message_broad) {
            noticeText.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            noticeIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            broadText.setTextColor(getContext().getResources().getColor(R.color.color_29DEB0));
            broadIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_29DEB0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message_notice:
                updateTabs(v);
                FragmentUtils.showFragment(((BaseNormalActivity) getActivity()).getSupportFragmentManager(), fragments, R.id.rl_message_content, noticeFragment);
                break;
            case R.id.ll_message_broad:
                updateTabs(v);
                // The null check means the broadcast fragment is created and added to the list
                // once, so later taps reuse it and add no duplicates.
                if (broadFragment == null) {
                    broadFragment = new FgMessageBroadFragment();
                    fragments.add(broadFragment);
                }
                FragmentUtils.showFragment(((BaseNormalActivity) getActivity()).getSupportFragmentManager(), fragments, R.id.rl_message_content, broadFragment);
                break;
        }
    }
}
