package com.welbedex.currency;

/**
 * Immutable currency: id, name, abbreviation (ISO code, sent as "valuta") and symbol.
 */
public class Currency
{
	private final int mId;
	private final String mName;
	private final String mAbbreviation;
	private final String mSymbol;

	public Currency(int anId, String aName, String anAbbreviation, String aSymbol)
	{
		mId = anId;
		mName = aName;
		mAbbreviation = anAbbreviation;
		mSymbol = aSymbol;
	}

	public int getId(){return mId;}

	public String getName(){return mName;}

	public String getAbbreviation(){return mAbbreviation;}

	public String getSymbol(){return mSymbol;}

}
