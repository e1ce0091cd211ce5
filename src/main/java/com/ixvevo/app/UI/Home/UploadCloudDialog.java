/*
 * Dialog asking for agreement before uploading to the cloud. The agreement icon toggles a local
 * flag and swaps its image. Confirm saves the flag under "diy_agree", dismisses the dialog and
 * then reports the flag to the listener. Cancel only dismisses, saving and reporting nothing.
 */
package com.ixvevo.app.UI.Home;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;

public class UploadCloudDialog extends Dialog {

    /**
     * Starts false for every new dialog; the stored "diy_agree" value is not read back here.
     */
    private boolean agreed = false;
    private UploadCloudDialog.AgreeListener listener;


    public UploadCloudDialog(@NonNull Context context, UploadCloudDialog.AgreeListener listener) {
        super(context, R.style.MyFullDialog);
        // The layout must be set before bindListeners, because findViewById finds nothing until
        // then.
        setContentView(R.layout.dialog_upload_cloud);
        this.listener = listener;
        bindListeners();
    }

    public void bindListeners() {
        findViewById(R.id.btn_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppApplication.getInstance().getUtilsManager().putBoolean("diy_agree", agreed);
                dismiss();
                // The listener is called without a null check, so the constructor must be given
                // one. It runs after dismiss.
                listener.onAgreementChanged(agreed);
            }
        });
        findViewById(R.id.iv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreed) {
                    agreed = false;
                } else {
                    agreed = true;
                }
                ((ImageView) findViewById(R.id.iv_agree)).setImageResource(agreed ? R.drawable.login_icon_agreement_pre : R.drawable.login_icon_agreement_nor);
            }
        });
    }

    public interface AgreeListener {
        void onAgreementChanged(boolean bool);
    }
}
