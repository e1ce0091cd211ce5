/*
 * Personal data screen. init builds PersonalDataImpl with EmptyPresenter and calls reload on the
 * impl. showCameraPopwindow creates a SharePopupWindow on first use, keeps it for later calls, and
 * shows it at the bottom of the window; a tap on any of its views dismisses it first.
 */
package com.ixvevo.app.UI.MyCenter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ixvevo.app.Presenter.Activity.EmptyPresenter;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.Impl.PersonalDataImpl;
import com.ixvevo.app.Utils.Base.BaseNormalActivity;
import com.ixvevo.app.Utils.Views.SharePopupWindow;

public class ProfileActivity extends BaseNormalActivity {
    private SharePopupWindow sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public void init() {
        mImpl = new PersonalDataImpl(this,this,false);
        mPresenter = new EmptyPresenter(mImpl);

        ((PersonalDataImpl) mImpl).reload();
    }

    public void showCameraPopwindow(View v)
    {
        // The popup is built on the first call only and reused afterwards, so its click handler is
        // fixed at creation.
        if(sharePopup==null)
            sharePopup = new SharePopupWindow(this,new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Any click inside the popup closes it before the view id is examined.
                    if(sharePopup.isShowing())
                        sharePopup.dismiss();

                    switch(v.getId())
                    {

                    }
                }
            });


        // Checked so that a second call while the popup is already open does not show it again.
        if(!sharePopup.isShowing())
            sharePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_profile;
    }
}
