package com.mopub.common;

/** Stand-in for the MoPub SDK's reward: a label and an amount. */
public class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public boolean isSuccessful() {
        return amount > 0;
    }

    public int getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }
}
