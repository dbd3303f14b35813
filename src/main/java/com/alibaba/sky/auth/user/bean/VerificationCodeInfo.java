/*
 * Parses a '|'-separated string into an immutable id, URL and optional error description, and
 * returns null unless both the id and the URL are non-empty.
 */
package com.alibaba.sky.auth.user.bean;

import app.sns.util.StringUtil;
import app.util.Logger;

/**
 * 输入验证码信息
 */
public class VerificationCodeInfo {
	public final String verificationCodeId;
	public final String verificationCodeUrl;
	public final String errorDescription;

	public VerificationCodeInfo(final String verificationCodeId,
			final String verificationCodeUrl, final String errorDescription) {
		this.verificationCodeId = verificationCodeId;
		this.verificationCodeUrl = verificationCodeUrl;
		this.errorDescription = errorDescription;
	}

	/**
	 * Parts map by position: "a|b|c" gives id a, URL b, error c, and any parts after the third are
	 * ignored. Input "a" leaves the URL null, so the method returns null.
	 */
	public static VerificationCodeInfo from(final String verificationCodeInfoStr) {
		String verificationCodeId = null;
		String verificationCodeUrl = null;
		String errorDescription = null;
		try {
			if (!StringUtil.isNotEmpty(verificationCodeInfoStr)) {
				return null;
			}

			String[] tmp = verificationCodeInfoStr.split("\\|");
			for (int i = 0; i < tmp.length; i++) {
				switch (i) {
				case 0:
					verificationCodeId = tmp[i];
					break;
				case 1:
					verificationCodeUrl = tmp[i];
					break;
				case 2:
					errorDescription = tmp[i];
				default:
					break;
				}
			}
		} catch (final Exception e) {
			Logger.error("", e);
		}
		if (!StringUtil.isNotEmpty(verificationCodeId)
				|| !StringUtil.isNotEmpty(verificationCodeUrl)) {
			return null;
		}
		return new VerificationCodeInfo(verificationCodeId,
				verificationCodeUrl, errorDescription);
	}
}
