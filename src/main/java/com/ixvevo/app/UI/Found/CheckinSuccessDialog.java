/*
 * Shows a check-in success screen that closes when its iknowTv view is tapped; CheckinActivity and
 * CheckinEveryDayDialog start it after a check-in.
 */
package com.ixvevo.app.UI.Found;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvevo.app.R;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;

/**
 * 签到成功页面
 */
public class CheckinSuccessDialog extends BaseNormalActivity {
    private TextView iknowTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, because init looks up iknowTv and setListener needs it bound.
        setContentView(getContentLayoutId());
        init();
        setListener();
    }

    private void setListener() {
        iknowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//已知晓，关闭
                finish();
            }
        });
    }

    /**
     * 需要的实现类
     */
    @Override
    public void init() {
        iknowTv = (TextView) findViewById(R.id.iknowTv);
    }

    /**
     * 加载布局文件
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_checkin_dialog;
    }
}
