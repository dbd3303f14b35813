package com.alibaba.global.payment.sdk.contract.floor.model;

/** A floor that can clear its input back to the server's values. */
public interface FloorResetHandler {
    /**
     * Drops the buyer's edits so the fields show the server's values again.
     */
    void reset();
}
