/*
 * Extends MvpView and adds no methods, so only MvpView's contract applies.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

import com.android.commonbase.MvpBase.UIBase.MvpView;

public interface ContactEditView extends MvpView {
}
