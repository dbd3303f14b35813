/*
 * Holds the URL of an H5 page for retrieving a password.
 */
package com.alibaba.sky.auth.user.pojo;

public class RetrievePasswordInfo {
    public String passwordRetrieveH5Url;
}
