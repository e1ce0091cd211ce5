package com.android.commonbase.MvpBase.UIBase;

/**
 * View contract taken by some presenters; same as {@link BaseImpl}.
 */
public interface ViewImpl extends BaseImpl {
}
