/*
 * Empty interface with no methods, usable only as a type.
 */
package com.ixvevo.app.UI.MyCenter.Contract;

public interface LoginView {

}
