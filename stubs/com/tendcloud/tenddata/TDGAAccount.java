package com.tendcloud.tenddata;

/** Stand-in for the TalkingData game account: it keeps what it is given. */
public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED }

    public static TDGAAccount current;
    public final String accountId;
    public AccountType accountType;
    public String accountName;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        System.out.println("TDGAAccount setAccount " + accountId);
        return current;
    }

    /**
     * These setters only store the value, whereas the real SDK reports it to its analytics
     * service.
     */
    public void setAccountType(AccountType type) {
        accountType = type;
    }

    public void setAccountName(String name) {
        accountName = name;
    }
}
