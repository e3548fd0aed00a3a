/*
 * Answers whether the bankroll is set up; isAlreadySetup returns true on every call.
 */
package com.galvedex.bankroll;

public class BankrollController {

    public BankrollController() {

    }

    public boolean isAlreadySetup() {
        return true;
    }
}
