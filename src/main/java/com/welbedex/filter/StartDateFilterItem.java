/*
 * Filter condition keeping rows whose startdate column is later than the supplied value.
 */
package com.welbedex.filter;

public class StartDateFilterItem extends FilterItem {

	public StartDateFilterItem(String aStartDate) {
		super(aStartDate);
	}

	@Override
	public String GetSqlQuery() {
		return "startdate > ?";
	}

}
