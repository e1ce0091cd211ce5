/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package com.ixvevo.app.Presenter.Community.callback;

public interface CommunityCallback {
}
