/*
 * Shows the community home page in the inherited web view and adds a publish button that opens
 * UserContributeActivity. It always passes true as the base class's rootView flag.
 */
package com.ixvevo.app.UI.Community.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.CommunityWebImpl;
import com.ixvevo.app.UI.Community.UserContributeActivity;
import com.ixvevo.app.Utils.Base.MBasePresenter;

public class CommunityHomeImpl<T extends MBasePresenter> extends CommunityWebImpl<T> {
    private ImageView publishButton;

    public CommunityHomeImpl(Activity activity, Context context) {
        super(activity, context, true);
    }

    @Override
    public void initView() {
        super.initView();
        publishButton = (ImageView) $(R.id.iv_community_publish);
    }

    @Override
    public void setListener() {
        super.setListener();
        publishButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Here the token opens the query with ? since the home address carries no parameter of its
        // own.
        String url = "?accessToken=" + getToken() + "&lang=" + getLanguage();
        wv_community.loadUrl("https://dev-webapp.example/#/" + url);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_community_publish) {
            // The publish button is the only view this class handles, so any other click that
            // reaches onClick is ignored.
            startActivity(UserContributeActivity.class);
        }
    }
}
