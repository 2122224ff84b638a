/*
 * Built by HTBaseChannel.doLoginCompleted, where userId and platformUserId both take the channel
 * uid.
 */
package com.zaltevel.model;

/**
 * 登录用户
 */
public class HTUser {
	public String userId;
	public String platformUserId;
	public String platformId;
	public String token;
	public String custom;
}
