/*
 * Serializable login result with tokens and their timeouts, account identifiers, reopen links and
 * a safe ticket.
 */
package com.alibaba.sky.auth.user.pojo;

import java.io.Serializable;

public class LoginResultDTO implements Serializable {

    /**
     * serialVersionUID
     *
     */
    public static final long serialVersionUID = -5590728486058717035L;

    public String accessToken;

    /**
     * 有效期
     */
    public long accessTokenTimeout;

    /**
     * refresh token
     */
    public String refreshToken;

    public String rubbishReopenLink;

    public String resourceOwnerId;

    public String memberId;

    public long aliId;

    public String safeTicket;

    /**
     * A boxed Long, so unlike the primitive aliId it can be null.
     */
    public Long accountId;

    public String stolenReopenLink;

    /**
     * 有效期
     */
    public long refreshTokenTimeout;
}
