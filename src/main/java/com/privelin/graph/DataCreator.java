/*
 * Base for the chart-data builders, holding the Context used to read resources.
 */
package com.privelin.graph;

import android.content.Context;

public class DataCreator {

    protected Context mContext;

    public DataCreator(Context aContext) {
        mContext = aContext;
    }
}
