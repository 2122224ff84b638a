/*
 * Name, short name and screen orientation that HTGameProxy.init stores in HTDataCenter for the
 * rest of the SDK.
 */
package com.zaltevel.model;

/**
 * 游戏信息
 */
public class HTGameInfo {
	/**
	 * 屏幕方向
	 */
	public enum HTDirection {
		Landscape, Portrait
	}

	public String name;
	public String shortName;
	public HTDirection direction;

	public HTGameInfo(String name, String shortName, HTDirection direction) {
		this.name = name;
		this.shortName = shortName;
		this.direction = direction;
	}
}
