/*
 * Plain holder for one purchase, passed from HTGameProxy.doPay to the channel, which keeps it as
 * mPayInfo.
 */
package com.zaltevel.model;

/**
 * 支付信息。金额为 price × count（元），rate 为游戏币兑换比例。
 */
public class HTPayInfo {
	/**
	 * By the class comment's formula, price 6 with count 2 is an amount of 12.
	 */
	public int price;
	public int rate;
	public int count;
	public int fixedMoney;
	public String unitName;
	public String productId;
	public String serverId;
	public String name;
	public String description;
	public String callbackUrl;
	public String cpExtendInfo;
	public String custom;

	public HTPayInfo(int price, int rate, int count, int fixedMoney, String unitName, String productId,
			String serverId, String name, String description, String callbackUrl, String cpExtendInfo, String custom) {
		this.price = price;
		this.rate = rate;
		this.count = count;
		this.fixedMoney = fixedMoney;
		this.unitName = unitName;
		this.productId = productId;
		this.serverId = serverId;
		this.name = name;
		this.description = description;
		this.callbackUrl = callbackUrl;
		this.cpExtendInfo = cpExtendInfo;
		this.custom = custom;
	}
}
