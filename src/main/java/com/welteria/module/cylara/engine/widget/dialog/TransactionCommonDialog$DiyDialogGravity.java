/*
 * Declares five gravity constants whose ordinals run from 0 (center) to 4 (bottom).
 */
package com.welteria.module.cylara.engine.widget.dialog;

public enum TransactionCommonDialog$DiyDialogGravity
{
    GRAVITY_CENTER, 
    GRAVITY_LEFT, 
    GRAVITY_RIGHT, 
    GRAVITY_TOP, 
    GRAVITY_BOTTOM;
    
    private TransactionCommonDialog$DiyDialogGravity() {
    }
}
