/*
 * Shows the protocol text with two tappable titles and two buttons. init builds a SpannableString
 * from welcome_protocol and puts an AgreementSpan over each bracketed title. Each span opens a
 * WebViewActivity with its title and a fixed page address. Declining finishes every activity on
 * the ActivityStack. Accepting stores "1.1.4" under AppConstants.LAST_VERSION and closes only this
 * screen.
 */
package com.ixvevo.app.UI.Start;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.android.commonbase.Utils.Utils.ClickUtils;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.WebViewActivity;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

public class ProtocolActivity extends BaseNormalActivity implements View.OnClickListener{

    private TextView protocolView;
    private TextView notUseView;
    private TextView acceptView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        // init must run after setContentView, because its findViewById calls need the inflated
        // layout. It must also run before bindListeners, which uses the views init assigns.
        init();
        setSwipeBackEnable(false);
        bindListeners();
    }

    private void bindListeners() {
        notUseView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void init() {
        protocolView = (TextView) findViewById(R.id.protocolTv);
        notUseView = (TextView) findViewById(R.id.notUseTv);
        acceptView = (TextView) findViewById(R.id.acceptTv);
        String content = getString(R.string.welcome_protocol);

        SpannableString spannableString = new SpannableString(content);
        // Both offsets come from the first 《 and the first 》. If the text lacks either one,
        // indexOf returns -1 and setSpan throws IndexOutOfBoundsException.
        int s1 = spannableString.toString().indexOf("《");
        int s2 = spannableString.toString().indexOf("》");
        int lenght = spannableString.length();
        // Span one starts at the first 《 and covers the user agreement title plus both brackets.
        // With 《 at 10 and a 4-character title, it covers 10 up to 16.
        spannableString.setSpan(new AgreementSpan(1), s1, s1 + getString(R.string.account_service_user_agreement).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Span two starts two characters after the first 》, which skips the 》 and one separator to
        // reach the second 《. With 》 at 15 and a 4-character title, it covers 17 up to 23. So
        // exactly one character must sit between the two titles.
        spannableString.setSpan(new AgreementSpan(2), s2 + 2, s2 + getString(R.string.account_service_privacy_agreement).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolView.setText(spannableString);
        // Without LinkMovementMethod the TextView ignores taps, and the spans' onClick never runs.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    class AgreementSpan extends ClickableSpan {
        private int agreementType;

        public AgreementSpan(int agreementType) {
            this.agreementType = agreementType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {//设置span样式
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_EC4781));
            ds.setUnderlineText(false);
            //设置背景色
            ds.bgColor = getResources().getColor(R.color.color_FFFFFF);
        }

        @Override
        public void onClick(View widget) { //单击响应事件
            // Taps that ClickUtils reports as too fast are dropped, so a quick double tap opens
            // one page.
            if (ClickUtils.isFastClick()) {
                return;
            }

            // Type 1 opens the user agreement; any other type opens the privacy agreement.
            if (agreementType == 1) {
                //使用条款
                String title = (getString(R.string.account_service_user_agreement));
                WebViewActivity.start(ProtocolActivity.this,title, "https://agreements.example/user_agreement/userAagreementZh.html");

            } else {
                //隐私协议
                String title = (getString(R.string.account_service_privacy_agreement));
                WebViewActivity.start(ProtocolActivity.this,title, "https://agreements.example/user_agreement/privacyAgreementZh.html");

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notUseTv:
                //退出应用
                try {
                    // A failure while finishing the stack is only printed, and this click does
                    // nothing more.
                    ActivityStack.getInstance().finishAllActivities();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.acceptTv:
                //记录现在的版本号为老版本
                AppApplication.getInstance().getUtilsManager().putString(AppConstants.LAST_VERSION, "1.1.4");
                finish();
                break;

        }
    }

}
