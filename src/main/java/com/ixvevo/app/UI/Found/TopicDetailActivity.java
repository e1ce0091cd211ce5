package com.ixvevo.app.UI.Found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.ixvevo.app.Bean.WebBean.ArticleBean;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.TopicDetailImpl;
import com.ixvevo.app.Utils.Base.BaseCameraActivity;
import com.ixvevo.app.Presenter.Community.TopicDetailPresenter;

/**
 * 帖子详情
 */

public class TopicDetailActivity extends BaseCameraActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		// The callback is read from a static field set by newInstance, so it reaches this screen
		// without going through the intent.
		mImpl = new TopicDetailImpl(this, this, false);
		mPresenter = new TopicDetailPresenter<>(mImpl);

		Bundle bundle = getIntent().getExtras();
		ArticleBean bean = (ArticleBean) bundle.getSerializable("articleBean");

		((TopicDetailImpl) mImpl).startInit(bean, callback);
	}


	/**
	 * Static, so each call to newInstance replaces the callback of any earlier screen that is
	 * still open.
	 */
	private static BaseActivity.FinishCallback callback;
	public static void newInstance(Context context, ArticleBean bean, BaseActivity.FinishCallback cb){
		callback = cb;
		Intent intent = new Intent(context, TopicDetailActivity.class);
		Bundle bundle = new Bundle();
		// The bean must be Serializable; init reads it back under the same "articleBean" key.
		bundle.putSerializable("articleBean", bean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_topic_detail;
	}

}
