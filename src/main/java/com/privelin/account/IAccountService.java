/*
 * Contract for account operations implemented by AccountService: digests, login, license and trial
 * checks, premium status, and clearing local account data.
 */
package com.privelin.account;

import com.welbedex.user.RegisteredUser;

public interface IAccountService{
public String GenerateDigest(String aPlainTextPassword);
public RegisteredUser GetRegisteredUser();
public boolean CheckLicense();
public boolean ForceCheckLicense();
public boolean Login(String anEmail, String aEncryptedPassword) throws Exception;
public boolean IsPremiumPaidUser();
public boolean IsTrialExpired();
public void ClearAccount();
}
