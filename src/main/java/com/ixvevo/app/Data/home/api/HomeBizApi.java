/*
 * Interface with no methods, implemented by HomeBiz.
 */
package com.ixvevo.app.Data.home.api;

public interface HomeBizApi {
}
