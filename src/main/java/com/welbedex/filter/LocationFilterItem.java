/*
 * Filter condition matching rows whose location column equals the supplied value.
 */
package com.welbedex.filter;

public class LocationFilterItem extends FilterItem {

	public LocationFilterItem(String aLocation) {
		super(aLocation);
	}

	@Override
	public String GetSqlQuery() {
		return "location = ?";
	}

}
