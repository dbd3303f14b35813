/*
 * Holds one currency's code, display name and flag image URL.
 */
package com.bralelix.common.api.pojo;

public class CurrencyDataDTO {
	public String currencyCode;
	public String currencyFlagUrl;
	public String currencyName;
}
