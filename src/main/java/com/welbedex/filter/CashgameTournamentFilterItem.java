/*
 * Filter condition matching rows whose istournament column equals the supplied value string.
 */
package com.welbedex.filter;

public class CashgameTournamentFilterItem extends FilterItem {

	public CashgameTournamentFilterItem(String aFilterItem) {
		super(aFilterItem);
	}

	@Override
	public String GetSqlQuery() {
		return "istournament = ?";
	}

}
