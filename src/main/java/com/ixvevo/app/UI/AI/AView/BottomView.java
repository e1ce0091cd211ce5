/*
 * Drives a two-tab bottom bar. Clicking keynailLayout or shapenailLayout switches that tab to its
 * _pre drawable and color_262626 text, and returns the other tab to its _nor drawable and
 * color_979797 text. It then tells the optional callback which tab was chosen.
 */
package com.ixvevo.app.UI.AI.AView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;

public class BottomView extends BaseView implements View.OnClickListener {

    private ImageView keynailIv;
    private TextView keynailTv;
    private ImageView shapenailIv;
    private TextView shapenailTv;
    private View keynailLayout;
    private View shapenailLayout;

    public interface ICallback {
        void onClickKeyNail();

        void onClickShapeNail();
    }

    private ICallback callback;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * All six ids must exist in the layout, because the two layouts get listeners without a null
     * check; no tab is highlighted here, so the starting look comes from the layout itself.
     */
    public BottomView(View view) {
        super(view);
        keynailIv = (ImageView) findViewById(R.id.keynailIv);
        keynailTv = (TextView) findViewById(R.id.keynailTv);
        shapenailIv = (ImageView) findViewById(R.id.shapenailIv);
        shapenailTv = (TextView) findViewById(R.id.shapenailTv);
        keynailLayout = findViewById(R.id.keynailLayout);
        shapenailLayout = findViewById(R.id.shapenailLayout);
        keynailLayout.setOnClickListener(this);
        shapenailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The visual switch happens before the callback and even when no callback is set, so
            // the bar keeps a consistent look on its own.
            case R.id.keynailLayout:
                keynailIv.setImageResource(R.drawable.home_btn_nails_pre);
                keynailTv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_262626));
                shapenailIv.setImageResource(R.drawable.home_btn_manicure_nor);
                shapenailTv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_979797));
                if (callback != null)
                    callback.onClickKeyNail();
                break;
            // Opposite of the case above; a repeat click on the tab already chosen still redraws
            // it and calls the callback again.
            case R.id.shapenailLayout:
                keynailIv.setImageResource(R.drawable.home_btn_nails_nor);
                keynailTv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_979797));
                shapenailIv.setImageResource(R.drawable.home_btn_manicure_pre);
                shapenailTv.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.color_262626));
                if (callback != null)
                    callback.onClickShapeNail();
                break;
        }
    }


}
