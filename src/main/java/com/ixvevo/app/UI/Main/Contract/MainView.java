/*
 * Marker view contract for the main screen; it declares nothing beyond MvpView.
 */
package com.ixvevo.app.UI.Main.Contract;

import com.android.commonbase.MvpBase.UIBase.MvpView;

public interface MainView extends MvpView {
}
