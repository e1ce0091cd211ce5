package com.ixvevo.app.UI.Dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

/**
 * Dialog telling the user that the login session has ended.
 * Started by MBaseImpl for the server code "101001"; the session is over, so the stored user is
 * removed, and the dialog offers to log in again.
 */
public class LoginExitActivity extends AppCompatActivity {

    /**
     * True while this dialog is shown; MBaseImpl reads it so the dialog is not opened twice.
     */
    public static boolean visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = true;
        setContentView(R.layout.dialog_common);
        setFinishOnTouchOutside(false);
        GreenDaoHelp.deleteUser();

        ((TextView) findViewById(R.id.tv_dialog_message)).setText(R.string.account_login_exit);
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
                LoginActivity.launch(LoginExitActivity.this, null);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible = false;
    }
}
