/*
 * Base for filter conditions: each subclass returns a SQL fragment with one ? placeholder, and
 * GetSqlValue returns the constructor's string as the value for it.
 */
package com.welbedex.filter;

public abstract class FilterItem {

    private String mValue = null;
    private String mClassName = null;

    public FilterItem(String aValue){
        mValue = aValue;
        mClassName = getClass().getSimpleName();
    }

    public String GetSqlValue(){
        return mValue;
    }

    public abstract String GetSqlQuery();

}
