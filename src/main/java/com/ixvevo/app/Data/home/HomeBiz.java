/*
 * Empty business class that takes everything from MBaseBiz and implements HomeBizApi.
 */
package com.ixvevo.app.Data.home;

import com.ixvevo.app.Data.home.api.HomeBizApi;
import com.ixvevo.app.Utils.Base.MBaseBiz;

public class HomeBiz extends MBaseBiz implements HomeBizApi {

}
