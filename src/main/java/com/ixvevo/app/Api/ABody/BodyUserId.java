/*
 * Request body carrying one user ID, copied from the constructor argument.
 */
package com.ixvevo.app.Api.ABody;

public class BodyUserId {
	public String userId;

	public BodyUserId(String uId){
		this.userId = uId;
	}
}
