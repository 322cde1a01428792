/*
 * Carries an XSStatusPair as a checked exception and uses the pair's message as the exception
 * message, so callers can read both the pair and a text.
 */
package com.garberix.framework.exception;

import com.garberix.framework.model.XSStatusPair;

public class XSBusinessException extends Exception {

	private XSStatusPair xsStatusPair;

	public XSBusinessException(XSStatusPair xsStatusPair) {
		super(xsStatusPair.getMsg());
		this.xsStatusPair = xsStatusPair;
	}

	public XSStatusPair getXsStatusPair() {
		return xsStatusPair;
	}

	public void setXsStatusPair(XSStatusPair xsStatusPair) {
		this.xsStatusPair = xsStatusPair;
	}
}
