/*
 * Holds a driver's id, status and token.
 */
package com.quatelin.paymodels.models;

/**
 * Stand-in for the maker's driver model.
 */
public class Driver {

    private Long id;
    private boolean status;
    private String authToken;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getAuthToken() {
        return authToken;
    }
}
