/*
 * Filter condition matching rows whose isonline column equals the supplied value.
 */
package com.welbedex.filter;

public class OnlineOfflineFilterItem extends FilterItem {

	public OnlineOfflineFilterItem(String aFilterItem) {
		super(aFilterItem);
	}

	@Override
	public String GetSqlQuery() {
		return "isonline = ?";
	}

}
