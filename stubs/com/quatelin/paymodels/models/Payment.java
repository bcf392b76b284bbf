package com.quatelin.paymodels.models;

/**
 * Stand-in for the maker's payment model.
 */
public class Payment {

    private String type;
    private double amount;

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }
}
