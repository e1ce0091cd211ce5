/*
 * Drives the code-entry step of password recovery: the user types the received code, and the next
 * area is enabled only while the trimmed text is exactly six characters. Tapping next opens
 * ForgetPsdThirdActivity with the account and that code. The resend area is governed by
 * countdownTask, which runs once a second on handler, shows the remaining seconds and detaches the
 * resend click until the count drops below zero. initData creates the handler and starts the first
 * countdown about 50 ms later, and a successful resend request through AccountCodePresenter starts
 * it again. Since resend posts to handler, initData has to run before any resend.
 */
package com.ixvevo.app.UI.MyCenter.Impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.CodeRespone;
import com.android.commonbase.Utils.log.LogConfig;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.android.commonbase.Utils.Utils.TextClearWatcher;
import com.ixvevo.app.Presenter.Activity.AccountCodePresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.ForgetPsdThirdActivity;
import com.ixvevo.app.Utils.Base.MBaseImpl;
import com.ixvevo.app.Utils.Base.MBasePresenter;

/**
 * mPresenter is cast to AccountCodePresenter for the resend request.
 */
public class ForgetPsdSecondImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    private EditText codeEdit;
    private ImageView clearCodeButton;
    private LinearLayout nextLayout;
    private LinearLayout resendLayout;
    private TextView resendText;
    /**
     * Phone number or e-mail address being recovered; sent with resend requests and passed to the
     * third step.
     */
    private String account;
    private String verifyCode;
    private String countryCode;
    /**
     * Created in initData; countdownTask posts itself here, so the countdown cannot run before
     * then.
     */
    private Handler handler;

    /**
     * Seconds left; decremented after every tick and set back to 60 when a countdown ends.
     */
    private int countdown = 60;
    private boolean countdownCancelled = false;

    /**
     * Each run shows the count, then either schedules itself one second later with resend
     * disabled, or, once the count is below zero, restores the resend listener and the hint text.
     * Starting at 60, the label reads 60s down to 0s a second apart; on the following run the
     * value is -1, so the hint replaces the number.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            String hintMessage = getContext().getResources().getString(R.string.common_send_again);
            // Written before the check, so on the final run the hint overwrites it at once.
            resendText.setText(countdown + "s");
            if (countdown < 0 || countdownCancelled) {
                // The only place where resend becomes clickable again after a countdown.
                resendLayout.setOnClickListener(ForgetPsdSecondImpl.this);
                countdownCancelled = false;
                countdown = 60;
                resendText.setText(hintMessage);
            } else {
                // The task re-posts itself, so each tick schedules the next until the end branch
                // is taken.
                handler.postDelayed(countdownTask, 1000);
                // Clearing the listener makes taps on the resend area do nothing while the count
                // runs.
                resendLayout.setOnClickListener(null);
            }
            countdown--;
        }
    };

    /**
     * Used for an e-mail account; countryCode stays null.
     */
    public ForgetPsdSecondImpl(Activity context, String account) {
        super(context, context, true);
        this.account = account;
    }


    /**
     * Used for a phone account, which resend sends with its country code.
     */
    public ForgetPsdSecondImpl(Activity context, String countryCode, String account) {
        super(context, context, true);
        this.countryCode = countryCode;
        this.account = account;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // updateNextButton keeps this area disabled unless six characters are entered.
            case R.id.forgetsecondnext_ll:
                goToNextStep();
                break;

            // Requests a new code with the stored country code, which stays null for an e-mail
            // account; only success restarts the countdown, so a failed request leaves resend
            // clickable.
            case R.id.resend_ll:
                ((AccountCodePresenter) mPresenter).sendPhoneCode(countryCode, account, true, new SuccessCallback() {
                    @Override
                    public void onSuccess(Object error) {
                        restartCountdown((CodeRespone) error);
                    }

                    public void restartCountdown(CodeRespone json) {
                        // Starts a fresh tick chain from the current count.
                        handler.post(countdownTask);
                    }
                });
                break;

        }
    }

    @Override
    public void initView() {

        mTitleType1.setTitleText(getString(R.string.account_forget_password));
        mTitleType1.setBarColor(Color.WHITE);
        mTitleType1.setBackIcon(getContext().getResources().getDrawable(R.drawable.nav_btn_back_nor));

        codeEdit = (EditText) findViewById(R.id.code_et);
        clearCodeButton = (ImageView) findViewById(R.id.codedel_iv);
        nextLayout = (LinearLayout) findViewById(R.id.forgetsecondnext_ll);
        resendLayout = (LinearLayout) findViewById(R.id.resend_ll);
        resendText = (TextView) findViewById(R.id.sendCodeTx);
        // Both areas use this class as their click listener; resend loses it once the countdown
        // starts ticking.
        nextLayout.setOnClickListener(this);
        resendLayout.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        // Every change of the code text re-evaluates the next area.
        TextClearWatcher clearWatcher = new TextClearWatcher(codeEdit, clearCodeButton);
        clearWatcher.addListener(new TextClearWatcher.SimpleTextChangeListener() {
            @Override
            public void onTextChanged(String charSequence) {
                updateNextButton();
            }
        });

        // Sets the starting state; an empty field gives disabled at alpha 0.7.
        updateNextButton();

    }

    @Override
    public void initData() {
        // Handler() binds to the looper of the thread calling initData, and countdownTask posts to
        // it.
        handler = new Handler();

        // A worker thread sleeps 50 ms, then switches to the UI thread to post the first tick, so
        // the countdown starts shortly after initData returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(countdownTask);
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the error is only logged and no countdown
                    // starts, leaving resend clickable.
                    LogUtils.e(e.getMessage(), LogConfig.TAG);
                }
            }
        }).start();
    }

    /**
     * Only length is checked: " 123456 " trims to six characters and enables the area at alpha 1,
     * while "12345" disables it at alpha 0.7.
     */
    private void updateNextButton() {
        String text = codeEdit.getText().toString().trim();
        boolean enabled = text.length() == 6;
        float alpha = enabled ? 1f : 0.7f;

        nextLayout.setEnabled(enabled);

        nextLayout.setAlpha(alpha);
    }

    private void goToNextStep() {
        String verifyCodes = codeEdit.getText().toString().trim();
        // No content check is made here beyond the six-character gate.
        ForgetPsdThirdActivity.launch(getContext(), account, verifyCodes);
    }
}
