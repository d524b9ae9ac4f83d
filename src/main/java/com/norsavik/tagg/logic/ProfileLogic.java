package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.transaction.ProfileTransaction;

public class ProfileLogic {
    private ProfileTransaction transaction;

    /**
     * Each instance owns its own ProfileTransaction, built once at construction.
     */
    private ProfileLogic() {
        this.transaction = new ProfileTransaction();
    }
}
