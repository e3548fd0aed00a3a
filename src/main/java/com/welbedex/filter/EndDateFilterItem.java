/*
 * Filter condition keeping rows whose startdate column is earlier than the supplied value.
 */
package com.welbedex.filter;

public class EndDateFilterItem extends FilterItem {

    public EndDateFilterItem(String aFilterItem) {
        super(aFilterItem);
    }

    @Override
    public String GetSqlQuery() {
        return "startdate < ?";
    }

}
