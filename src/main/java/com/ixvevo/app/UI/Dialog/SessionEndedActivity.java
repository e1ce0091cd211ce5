package com.ixvevo.app.UI.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.CommonUtil.LanguageUtils;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

/**
 * Dialog telling the user that the login session is over: the stored user is removed, and the
 * dialog offers to log in again.
 */
public abstract class SessionEndedActivity extends AppCompatActivity {

    /**
     * The message shown.
     */
    protected abstract int getMessageId();

    /**
     * Keeps whether the dialog shows, which MBaseImpl reads so it is not opened twice.
     */
    protected abstract void setShown(boolean visible);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources resolve in the app's language, as in BaseNormalActivity.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is marked shown first, so a second start arriving meanwhile is refused.
        setShown(true);
        setContentView(R.layout.dialog_common);
        // Tapping outside does not close the dialog; the user must pick a button.
        setFinishOnTouchOutside(false);
        // The stored user is removed as soon as the dialog opens, whichever button is pressed
        // afterwards.
        GreenDaoHelp.deleteUser();

        ((TextView) findViewById(R.id.tv_dialog_message)).setText(getMessageId());
        findViewById(R.id.ll_dialog_one).setVisibility(View.GONE);
        findViewById(R.id.ll_dialog_two).setVisibility(View.VISIBLE);
        Button cancel = (Button) findViewById(R.id.btn_dialog_left);
        Button login = (Button) findViewById(R.id.btn_dialog_right);
        cancel.setText(R.string.common_cancel);
        login.setText(R.string.account_login);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.launch(SessionEndedActivity.this, null);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared on destroy, so it follows the dialog's whole life and not just a
        // button tap.
        setShown(false);
    }
}
