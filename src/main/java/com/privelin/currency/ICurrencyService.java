/*
 * Declares no methods; the factory returns CurrencyService through this type.
 */
package com.privelin.currency;

public interface ICurrencyService {
}
