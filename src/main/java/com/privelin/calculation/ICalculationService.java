/*
 * Empty contract for calculation services; it declares no methods.
 */
package com.privelin.calculation;

public interface ICalculationService
{

}
