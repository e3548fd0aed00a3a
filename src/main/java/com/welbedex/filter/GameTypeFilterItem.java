/*
 * Filter condition matching rows whose name column equals the supplied value.
 */
package com.welbedex.filter;

public class GameTypeFilterItem extends FilterItem {

	public GameTypeFilterItem(String aFilterItem) {
		super(aFilterItem);
	}

	@Override
	public String GetSqlQuery() {
		return "name = ?";
	}

}
