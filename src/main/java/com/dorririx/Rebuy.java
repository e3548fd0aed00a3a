/*
 * Declares an empty class with no fields or methods.
 */
package com.dorririx;

public class Rebuy {
}
