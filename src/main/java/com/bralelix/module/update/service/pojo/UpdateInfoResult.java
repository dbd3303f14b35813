package com.bralelix.module.update.service.pojo;

/**
 * Answer of the update check: newVersionInfo is null when the installed version is current.
 */
public class UpdateInfoResult {
    /**
     * Null means there is nothing to update, so check it before reading any version field.
     */
    public UpdateInfo2 newVersionInfo;
}
