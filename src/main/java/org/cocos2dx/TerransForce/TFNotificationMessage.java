/*
 * Serializable value pairing a notification's text with its mark, the due time in milliseconds;
 * TerransForce.addNotification keeps a list of these sorted by mark.
 */
package org.cocos2dx.TerransForce;

import java.io.Serializable;

/**
 * 一条本地通知：文本和推送时间（毫秒时间戳）
 */
public class TFNotificationMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String message;
	private long mark;

	public TFNotificationMessage(String message, long mark) {
		this.message = message;
		this.mark = mark;
	}

	public String getMessage() {
		return message;
	}

	public long getMark() {
		return mark;
	}
}
