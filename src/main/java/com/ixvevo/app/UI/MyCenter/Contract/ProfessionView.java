package com.ixvevo.app.UI.MyCenter.Contract;

import com.android.commonbase.MvpBase.UIBase.BaseActivity;
import com.android.commonbase.MvpBase.UIBase.MvpView;

/**
 * Takes the current profession (name and id) and a callback to run when a new one is chosen.
 */
public interface ProfessionView extends MvpView {
    void selectProfession(String selectedName, String selectedId, BaseActivity.FinishCallback finishCallback);
}
