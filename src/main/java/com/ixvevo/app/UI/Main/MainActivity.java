/*
 * Hosts the app's tabbed main screen. init builds a MainImpl helper and then a FeaturePresenter
 * around it, and every later tab switch or back-key check goes through that helper. The launch
 * intent can open an article detail screen, and re-delivered intents can jump to a tab. The back
 * key first gives tab 2 a chance to handle it, then needs two presses within two seconds to close
 * every activity.
 */
package com.ixvevo.app.UI.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.share.UmengStatistics;
import com.ixvevo.app.Bean.WebBean.ArticleBean;
import com.ixvevo.app.Presenter.Album.FeaturePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.TopicDetailActivity;
import com.ixvevo.app.UI.Main.Impl.MainImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class MainActivity extends BaseNormalActivity {
    private String tag = "mytest";
    private long lastBackPressTime;

    /**
     * Stores the article id as the "articleId" extra, which init reads to open the detail screen
     * straight away.
     */
    public static void start(Context context, String articleId){
        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra("articleId",articleId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        //关闭右滑返回手势
        getSwipeBackLayout().setEnableGesture(false);

        // The helper must exist before the presenter that is built around it, and before init is
        // called on it.
        mImpl = new MainImpl<>(this, this, false);
        mPresenter = new FeaturePresenter<>((MainImpl) mImpl);
        ((MainImpl) mImpl).init();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("articleId")) {//打开app同时有传文章id进来的
            String articleId = intent.getStringExtra("articleId");
            ArticleBean articleBean = new ArticleBean();
            articleBean.setArticleId(articleId);
            // The finish callback is empty, so nothing happens here when the detail screen closes.
            TopicDetailActivity.newInstance(this, articleBean, new BaseActivity.FinishCallback() {
                @Override
                public void finish(Object o) {

                }
            });
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both extra checks below can run for the same intent; when "index" and either "toFound"
        // or "toAlbum" are present, the later selection decides the tab.
        if (intent != null && intent.hasExtra("index") && mImpl != null) {
            int index = intent.getIntExtra("index", 0);
            boolean goAlbum = intent.getBooleanExtra("goAlbum", false);

            selectTab(index);

            if (goAlbum)
                ((MainImpl) mImpl).refreshHome();
        }

        if (intent != null && intent.hasExtra("toFound")) {
            if (mImpl != null) {
                selectTabWithArg(2, "toFound");
            }
        } else if (intent != null && intent.hasExtra("toAlbum")) {
            if (mImpl != null) {
                selectTab(0);
            }
        }

    }

    public void selectTab(int index){
        selectTabWithArg(index,null);
    }

    /**
     * Only tab 2 receives arg; an index outside 0 to 3 matches no case and changes nothing.
     */
    public void selectTabWithArg(int index,String arg){
        switch (index){
            case 0:
                ((MainImpl)mImpl).selectTab(0);
                break;
            case 1:
                ((MainImpl)mImpl).selectTab(1);
                break;
            case 2:
                //发现
                ((MainImpl)mImpl).selectTabWithParam(2,arg);
                break;
            case 3:
                ((MainImpl)mImpl).selectTab(3);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits handling to the first event of a held key, so holding back
        // cannot count as the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Tab 2 can consume back itself; if its handler returns false, the two-press exit
            // logic runs.
            if (((MainImpl) mImpl).getCurrentIndex() == 2 && ((MainImpl) mImpl).onBackPressed2()) {
                    return true;
            } else {
                handleBackPress();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. For example,
        // presses 1500 ms apart exit, while presses 2500 ms apart show the toast again and restart
        // the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.common_system_exit), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            UmengStatistics.logEvent(this, "anjou_exit_app");//退出app
            ActivityStack.getInstance().finishAllActivities();
            finish();
        }
    }

    /**
     * Not calling super means nothing from this screen is saved for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存界面状态
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

}
