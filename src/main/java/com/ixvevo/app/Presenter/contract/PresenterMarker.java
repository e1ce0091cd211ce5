/*
 * Empty marker interface with no methods, so implementing it, as AlbumPresenter does, only tags a
 * presenter's type.
 */
package com.ixvevo.app.Presenter.contract;

public interface PresenterMarker {
}
