/*
 * Pairs a Currency with a Double rate, fixed at construction; the no-argument constructor leaves
 * both null.
 */
package com.welbedex.currency;

public class CurrencyRate
{
	private Currency mCurrency;
	private Double mRate;

	public CurrencyRate(Currency aCurrency, Double aRate)
	{
		mCurrency = aCurrency;
		mRate = aRate;
	}

	public CurrencyRate()
	{

	}

	public Currency GetCurrency(){return mCurrency;}

	public Double GetRate(){return mRate;}

}
