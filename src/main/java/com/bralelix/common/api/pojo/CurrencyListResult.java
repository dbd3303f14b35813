/*
 * Carries two lists of currency entries, one for paying and one for previewing, each returned as
 * is by its getter.
 */
package com.bralelix.common.api.pojo;

import java.util.ArrayList;

public class CurrencyListResult {
	
	public ArrayList<CurrencyDataDTO> payCurrencyList;
	public ArrayList<CurrencyDataDTO> previewCurrencyList;
	
	public static final int VERSION = 2;

	public ArrayList<CurrencyDataDTO> getPayCurrencyList() {
		return payCurrencyList;
	}

	public ArrayList<CurrencyDataDTO> getPreviewCurrencyList() {
		return previewCurrencyList;
	}
}
