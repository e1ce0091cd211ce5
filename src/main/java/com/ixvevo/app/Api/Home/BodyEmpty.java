/*
 * A type with no fields, giving a request body without any properties.
 */
package com.ixvevo.app.Api.Home;

public class BodyEmpty {

}
