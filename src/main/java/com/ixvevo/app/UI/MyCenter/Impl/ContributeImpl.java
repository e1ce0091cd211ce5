/*
 * Shows three tabs of contribution lists, one FgContributeFragment per tab type, all hosted in one
 * content container. initData creates and adds only the review fragment; the publish and adopted
 * fragments are created on their first tap, appended to the shared fragments list and then shown
 * through FragmentUtils.switchFragment. selectTab recolours the three labels and indicators so
 * only the tapped tab is highlighted. setListener wires the three tab layouts to onClick, and
 * initData must run before the first tap because onClick relies on the fragments list and review
 * fragment it creates.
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
import com.ixvevo.app.UI.MyCenter.FgContributeFragment;
import com.ixvevo.app.UI.MyCenter.Contract.ContributeView;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ContributeImpl<T extends MBasePresenter> extends MBaseImpl<T> implements ContributeView {
    /**
     * Passed to setContributeType so each fragment knows which list it serves.
     */
    public static final int REVIEW_TYPE = 1001;
    public static final int PUBLISH_TYPE = 1002;
    public static final int ADOPTED_TYPE = 1003;

    private LinearLayout reviewLayout;
    private LinearLayout publishLayout;
    private LinearLayout adoptedLayout;

    private TextView reviewTv;
    private TextView publishTv;
    private TextView adoptedTv;

    private View reviewIndicator;
    private View publishIndicator;
    private View adoptedIndicator;

    private RelativeLayout contentLayout;

    //用于存放不同状态的Fragment,保证每个状态的Fragment只会被创建一次
    private FgContributeFragment reviewFragment;
    private FgContributeFragment publishFragment;
    private FgContributeFragment adoptedFragment;

    /**
     * Every fragment created so far, in creation order; switchFragment receives it along with the
     * one to show.
     */
    private List<Fragment> fragments;


    public ContributeImpl(Activity activity, Context context, boolean flag) {
        super(activity, context, flag);
    }

    @Override
    public void initView() {
        mTitleType1.setTitle(getContext().getResources().getString(R.string.uc_contribute));

        reviewLayout = findViewById(R.id.ll_contributes_review);
        reviewTv = findViewById(R.id.tv_contributes_review);
        reviewIndicator = findViewById(R.id.view_contributes_review);
        publishLayout = findViewById(R.id.ll_contributes_publish);
        publishTv = findViewById(R.id.tv_contributes_publish);
        publishIndicator = findViewById(R.id.view_contributes_publish);
        adoptedLayout = findViewById(R.id.ll_contributes_adopted);
        adoptedTv = findViewById(R.id.tv_contributes_adopted);
        adoptedIndicator = findViewById(R.id.view_contributes_adopted);
        contentLayout = findViewById(R.id.rl_contribute_content);
    }

    @Override
    public void setListener() {
        reviewLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        adoptedLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The review tab is the only one built eagerly, so it is the first content shown.
        fragments = new ArrayList<>();
        reviewFragment = new FgContributeFragment();
        reviewFragment.setContributeType(REVIEW_TYPE);
        fragments.add(reviewFragment);
        // getActivity is cast to BaseNormalActivity to reach its support fragment manager; a host
        // of another type would throw ClassCastException here.
        FragmentUtils.addFragment(((BaseNormalActivity)getActivity()).getSupportFragmentManager(), reviewFragment, R.id.rl_contribute_content);
    }

    /**
     * Each branch gives the picked tab color_29DEB0 for text and indicator and gives the other two
     * color_979A97 text with a color_FFFFFF indicator; an id outside the three leaves all colours
     * unchanged.
     */
    private void selectTab(View view){
        if(view.getId() == R.id.ll_contributes_review){
            reviewTv.setTextColor(getContext().getResources().getColor(R.color.color_29DEB0));
            reviewIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_29DEB0));
            publishTv.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            publishIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            adoptedTv.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            adoptedIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        }else if(view.getId() == R.id.ll_contributes_publish){
            reviewTv.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            reviewIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            publishTv.setTextColor(getContext().getResources().getColor(R.color.color_29DEB0));
            publishIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_29DEB0));
            adoptedTv.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            adoptedIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        }else if(view.getId() == R.id.ll_contributes_adopted){
            reviewTv.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            reviewIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            publishTv.setTextColor(getContext().getResources().getColor(R.color.color_979A97));
            publishIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFFFFF));
            adoptedTv.setTextColor(getContext().getResources().getColor(R.color.color_29DEB0));
            adoptedIndicator.setBackgroundColor(getContext().getResources().getColor(R.color.color_29DEB0));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_contributes_review:
                selectTab(view);
                // reviewFragment already exists from initData, so no null check is needed on this
                // branch.
                FragmentUtils.switchFragment(((BaseNormalActivity)getActivity()).getSupportFragmentManager(), fragments, R.id.rl_contribute_content, reviewFragment);
                break;
            case R.id.ll_contributes_publish:
                selectTab(view);
                // The null check keeps one instance per tab, so returning to the tab reuses the
                // fragment and its state instead of adding a duplicate to the list.
                if(publishFragment == null){
                    publishFragment = new FgContributeFragment();
                    publishFragment.setContributeType(PUBLISH_TYPE);
                    fragments.add(publishFragment);
                }
                FragmentUtils.switchFragment(((BaseNormalActivity)getActivity()).getSupportFragmentManager(), fragments, R.id.rl_contribute_content, publishFragment);
                break;
            case R.id.ll_contributes_adopted:
                selectTab(view);
                if(adoptedFragment == null){
                    adoptedFragment = new FgContributeFragment();
                    adoptedFragment.setContributeType(ADOPTED_TYPE);
                    fragments.add(adoptedFragment);
                }
                FragmentUtils.switchFragment(((BaseNormalActivity)getActivity()).getSupportFragmentManager(), fragments, R.id.rl_contribute_content, adoptedFragment);
                break;
            default:
                break;
        }
    }
}
