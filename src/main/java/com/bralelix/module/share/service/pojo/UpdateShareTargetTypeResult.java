/*
 * Serializable result of a share-target-type update: a success flag and an error message.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;

public class UpdateShareTargetTypeResult implements Serializable {
    public boolean success;
    public String errorMessage;
}
