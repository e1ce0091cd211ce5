/*
 * Shows a daily check-in prompt. Its check-in button sends the sign request and, on a non-null
 * response, replaces the prompt with CheckinSuccessDialog. When no user is stored locally, the
 * button first launches login; after login, the presenter's signToday decides whether the prompt
 * just closes or goes on to sign. The close button simply finishes the activity.
 */
package com.ixvevo.app.UI.Found;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.BaseRespone;
import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.Utils.request.subscriber.ResponseSubscriber;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.Presenter.feedback.FeedbackPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.CheckinEveryDayDialogImpl;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

/**
 * 签到对话框
 */
public class CheckinEveryDayDialog extends BaseNormalActivity {
    private ImageView closeIv;
    private TextView checkinTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        init();
        setListener();
    }

    private void setListener() {
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关闭
                finish();
            }
        });
        checkinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//去签到
                // A null stored user means no one is logged in; in that case the sign request is
                // sent only from the login finish callback.
                if (GreenDaoHelp.getUserInfo() == null) {
                    LoginActivity.launch(CheckinEveryDayDialog.this, new BaseActivity.FinishCallback() {
                        @Override
                        public void finish(Object obj) {
                            // After login, a true result from signToday closes the prompt, and
                            // false continues with checkin.
                            mPresenter.signToday(new SuccessCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean success) {
                                    if (success) {
                                        CheckinEveryDayDialog.this.finish();
                                    } else {
                                        checkin();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    checkin();
                }
            }
        });

    }

    /**
     * 签到接口
     */
    private void sign(@Nullable final SuccessCallback<BaseRespone> mSuccessCallback) {
        //拿到Subscription对象完成订阅
        AnjouRequestFactory.sign().subscribe(new ResponseSubscriber<BaseRespone>(CheckinEveryDayDialog.this, false) {
            @Override
            public void onAccessTokenTimeout() {
                // A token timeout sends the sign request again with the same callback.
                sign(mSuccessCallback);
            }

            @Override
            public void onSuccess(BaseRespone baseRespone) {

                // A null response stops here, so the success dialog does not open and the prompt
                // does not close.
                if (baseRespone == null) {
                    return;
                }

                if (mSuccessCallback != null) {
                    mSuccessCallback.onSuccess(baseRespone);
                }
            }

            @Override
            public boolean shouldShowErrorMessage() {
                return false;
            }
        });
    }

    private void checkin() {
        sign(new SuccessCallback<BaseRespone>() {
            @Override
            public void onSuccess(BaseRespone content) {//去签到成功页面
                // The success dialog is started before this prompt finishes, so it takes the
                // prompt's place directly.
                startActivity(CheckinSuccessDialog.class);
                finish();//关闭当初的签到对话框
            }
        });
    }

    /**
     * 需要的实现类
     */
    @Override
    public void init() {
        closeIv = (ImageView) findViewById(R.id.closeIv);
        checkinTv = (TextView) findViewById(R.id.checkinTv);

        mImpl = new CheckinEveryDayDialogImpl<>(this, this,true);//新建IImpl
        // The presenter is built on mImpl, so mImpl must be created first. The signToday call in
        // the click handler goes through this presenter.
        mPresenter = new FeedbackPresenter<>(mImpl);//新建Presenter
    }

    /**
     * 加载布局文件
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_checkin_everyday_dialog;
    }
}
