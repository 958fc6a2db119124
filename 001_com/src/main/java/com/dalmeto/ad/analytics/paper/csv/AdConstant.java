/*
 * Table names; CHARGE_DB and USER_LOGIN start AdCsvHelper records and also name legacy events.
 */
package com.dalmeto.ad.analytics.paper.csv;

public class AdConstant {

	public interface DBName {
		String CHARGE_DB = "AccountCharge";
		String USER_LOGIN = "UserLoginMessage";
		String SESSION_DB = "NNSDKSession";
		String PAPER_ROUTER = "SDKRouterEvent";
		String PAPAER_LOGIN_UI = "SDKActionEvent";
	}

}
