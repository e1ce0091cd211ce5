package com.ixvevo.app.UI.Found;

import android.content.Context;
import android.content.Intent;

import com.android.commonbase.Api.vava.Body.Custom;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Impl.ObtainMedalImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * "Medal obtained" pop-up, opened by a push message for the logged-in user.
 */
public class ObtainMedalActivity extends BaseNormalActivity {

    /**
     * Shows the medal of the message; the context may be the application's.
     */
    public static void newInstance(Context context, Custom message) {
        Intent intent = new Intent(context, ObtainMedalActivity.class);
        intent.putExtra("Custom", message);
        // A non-activity context, such as the application's, can start an activity only in a new
        // task; without this flag startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        mImpl = new ObtainMedalImpl<>(this, this, true);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_obtain_medal;
    }
}
