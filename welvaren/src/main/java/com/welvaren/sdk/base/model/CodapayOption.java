/*
 * A plain data holder for one Codapay option, with four text fields, a getter and setter for each,
 * and no checks. Every value is null until it is set, and the minimum amount is kept as text
 * rather than parsed.
 */
package com.welvaren.sdk.base.model;

/**
 * One Codapay sub-payment of a country: option code, name, minimum amount and currency.
 */
public class CodapayOption {
	private String code;
	private String name;
	private String minMoney;
	private String currency;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
