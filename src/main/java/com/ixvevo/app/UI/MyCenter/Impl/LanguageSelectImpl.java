/*
 * Lets the user pick English or Chinese as the app language from two rows. initData marks the row
 * that matches the current app locale. selectLanguage moves the check mark by hiding the icon in
 * the previously selected row and showing it in the new one, tracked in selectedLayout. Tapping a
 * row changes the app locale and stores the choice under "default_language", then after a delay
 * finishes all activities and starts MainActivity.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.android.commonbase.Utils.preference.PreferenceHelper;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;
import com.ixvevo.app.Utils.CommonUtil.LanguageUtils;

import java.util.Locale;

public class LanguageSelectImpl<T extends MBasePresenter> extends MBaseImpl<T> {

    private LinearLayout englishLayout;
    private LinearLayout chineseLayout;

    /**
     * Null until initData's first selectLanguage call; after that it points to the row showing the
     * check mark.
     */
    private LinearLayout selectedLayout; //已经选中的语言

    public LanguageSelectImpl(Activity activity, Context context, boolean isShowTitle) {
        super(activity, context, isShowTitle);
    }

    @Override
    public void initView() {

        englishLayout = (LinearLayout) findViewById(R.id.englishLayout);
        chineseLayout = (LinearLayout) findViewById(R.id.chineseLayout);

    }

    @Override
    public void setListener() {
        englishLayout.setOnClickListener(this);
        chineseLayout.setOnClickListener(this);
    }

    /**
     * Only a language code of exactly "en" counts as English; any other value, including an empty
     * one, makes initData mark the Chinese row.
     */
    private boolean isEnglish() {
        String language = LanguageUtils.getCurAppLocale().getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals("en"))
            return true;
        return false;
    }

    @Override
    public void initData() {

        if (isEnglish()) {
            selectLanguage(englishLayout);
        } else {
            selectLanguage(chineseLayout);
        }
    }

    /**
     * 设置选择语言
     */
    private void selectLanguage(LinearLayout layout) {
        //取消之前
        try {

            // Each row must hold a TextView at child 0 and an ImageView at child 1; only the
            // ImageView's visibility is changed.
            if (selectedLayout != null) {
                TextView preTextView = (TextView) selectedLayout.getChildAt(0);
                ImageView preImageView = (ImageView) selectedLayout.getChildAt(1);
                preImageView.setVisibility(View.GONE);
            }

            TextView textView = (TextView) layout.getChildAt(0);
            ImageView imageView = (ImageView) layout.getChildAt(1);
            imageView.setVisibility(View.VISIBLE);
            selectedLayout = layout;

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 切换语言
            case R.id.englishLayout:
                selectLanguage(englishLayout);//设置ui
                // The stored value is the language and country joined by a comma, "en,US",
                // matching the locale just applied.
                LanguageUtils.changeAppLanguage(getContext(),Locale.US);
                PreferenceHelper.getInstance(getContext()).putString("default_language","en,US");
                // The restart is deferred through delay(500L), so the check mark change is shown
                // first; the runnable then finishes every activity on the stack and starts
                // MainActivity.
                delay(500L, new Runnable() {
                    @Override
                    public void run() {
                        // Finishing all activities first means no screen built under the old
                        // locale stays behind the new MainActivity.
                        ActivityStack.getInstance().finishAllActivities();
                        startActivity(MainActivity.class);
                    }
                });

                break;
            case R.id.chineseLayout:
                selectLanguage(chineseLayout);//设置ui
                // Same sequence as for English, with Locale.CHINA and the stored value "zh,CN".
                LanguageUtils.changeAppLanguage(getContext(),Locale.CHINA);
                PreferenceHelper.getInstance(getContext()).putString("default_language","zh,CN");

                delay(500L, new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.getInstance().finishAllActivities();
                        startActivity(MainActivity.class);
                    }
                });


                break;
        }
    }




}
