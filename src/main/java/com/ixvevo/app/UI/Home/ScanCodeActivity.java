/*
 * QR-code scanner screen built on ZxingCodeActivity. On creation it makes the status bar
 * transparent, shows an alignment tip, supplies a white-on-transparent title bar and warns with a
 * snackbar when there is no network. A scanned code exactly as long as the 32-character sample
 * closes this screen and opens ScanAuthLoginActivity with it. Any other result shows an error
 * snackbar and restarts the camera preview after 2000 ms. launch starts it for a result with
 * request code 100.
 */
package com.ixvevo.app.UI.Home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Utils.SnackBar.SnackbarType;
import com.android.commonbase.Utils.SnackBar.TSnackbar;
import com.android.commonbase.Utils.Utils.NetworkUtils;
import com.android.commonbase.Utils.zxing.ZxingCodeActivity;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.CommonUtil.CommonUtil;
import com.ixvevo.app.Utils.CommonUtil.LanguageUtils;

public class ScanCodeActivity extends ZxingCodeActivity {

    /**
     * The caller's onActivityResult receives request code 100 for this screen.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources resolve in the app's language, as in BaseNormalActivity.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTransparentStatusBar();
        setTipText(getString(R.string.account_align_qrcode), 14);

        // Checked once at creation only; scanning still runs while offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            TSnackbar.make(getWindow().getDecorView(),
                            getString(R.string.common_no_network),
                            -2, 0)
                    .setType(SnackbarType.ERROR)
                    .setTextColor(Color.WHITE)
                    .setPosition(0x00000000)
                    .show();
        }
    }

    /**
     * From API 21, lays content under a transparent status bar. From API 23, the visibility flags
     * are replaced with a light status bar plus fullscreen layout. Any exception is passed to
     * CommonUtil.saveException instead of thrown, so a failure leaves the default bars and the
     * screen still opens.
     */
    private void setTransparentStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /**
     * Supplies the scanner's title bar, whose back icon closes the screen.
     */
    @Override
    public View createTitleBar() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.titilebar_common, null);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        ImageView backIv = titleView.findViewById(R.id.backIv);
        backIv.setImageResource(R.drawable.nav_btn_back_nor_02);
        TextView title = titleView.findViewById(R.id.titleTv);
        title.setText(R.string.account_qrcode);
        title.setTextColor(Color.WHITE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return titleView;
    }

    @Override
    public void onScanResult(String qrCode, Bitmap barcode) {
        // A valid login code has the same length as the sample token
        if (!TextUtils.isEmpty(qrCode) && qrCode.length() == "187de869073c4c4283db6580ee268091".length()) {
            finish();
            // The true flag is passed to ScanAuthLoginActivity unchanged; its meaning is defined
            // there.
            ScanAuthLoginActivity.start(this, qrCode, true);
        } else {
            TSnackbar.make(getWindow().getDecorView(),
                            getString(R.string.account_qrcode_error),
                            -2, 0)
                    .setType(SnackbarType.ERROR)
                    .setTextColor(Color.WHITE)
                    .setPosition(0x00000000)
                    .show();
            // Waits 2000 ms so the error can be read before scanning resumes. The isFinishing
            // check stops a restart after the user has already closed the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    restartPreview();
                }
            }, 2000);
        }

    }
}
