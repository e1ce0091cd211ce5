/*
 * Shows a medal-award screen built from a serialized Custom extra in the launching intent, filling
 * a title and an image from it. initView looks up the views that setListener later attaches click
 * handlers to, so it has to run first. The view button opens an Html5Activity on the medal wall
 * page and closes this screen, while the later link only closes it.
 */
package com.ixvevo.app.UI.Found.Impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Body.Custom;
import com.android.commonbase.Utils.Utils.ImageLoader;
import com.ixvevo.app.Api.AResponse.model.WebViewModel;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Html5Activity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.webview.Html5Url;

public class ObtainMedalImpl<T extends MBasePresenter> extends MBaseImpl<T> {

    private ImageView medalIv;//勋章图片icon
    private Button lookMedalBtn;//查看勋章
    private TextView laterMedalTv;//稍候查看
    private TextView medalTitleTv;
    private Custom mCustom;//勋章信息实体类

    public ObtainMedalImpl(Activity activity, Context context, boolean isShowCloseBtn) {
        super(activity, context, isShowCloseBtn);
    }

    @Override
    public void initView() {
        // A translucent status bar lets this screen's layout extend under the system status bar.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        medalTitleTv = findViewById(R.id.medalTitleTv);
        medalIv = findViewById(R.id.medalIv);
        lookMedalBtn = findViewById(R.id.lookMedalBtn);
        laterMedalTv = findViewById(R.id.laterMedalTv);
        // The intent extra key is "Custom". If the extra is missing, the title and image keep
        // whatever the layout defines.
        mCustom = (Custom) getActivity().getIntent().getSerializableExtra("Custom");
        if (mCustom != null) {
            // The medal name is the argument to the formatted title string resource.
            medalTitleTv.setText(getContext().getString(R.string.found_obtain_medal_title, mCustom.medalName));
            ImageLoader.loadImage(getContext(), mCustom.infoImageUrl, medalIv);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        lookMedalBtn.setOnClickListener(this);
        laterMedalTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookMedalBtn:
                WebViewModel model = new WebViewModel();
                model.title = getString(R.string.found_medal_wall);
                model.url = Html5Url.FOUND_MEDALWALL_URL;
                Html5Activity.newInstance(getContext(), model);
                // Closing after the launch means going back from the medal wall skips this award
                // screen.
                finish();
                break;
            case R.id.laterMedalTv:
                finish();
                break;
        }
    }
}
