/*
 * Filter condition matching rows whose blinds column equals the supplied value.
 */
package com.welbedex.filter;

public class BlindsFilterItem extends FilterItem {

    public BlindsFilterItem(String aBlind){
        super(aBlind);
    }
    @Override
    public String GetSqlQuery() {
        return "blinds = ?";
    }

}
