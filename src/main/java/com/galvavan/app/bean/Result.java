package com.galvavan.app.bean;

/**
 * 操作结果: errorCode 1 is success (set by the parsers), returnResult/returnMessage come from the server's envelope.
 */
public class Result extends Entity {

	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorMessage;
	private boolean returnResult;
	private String returnMessage;

	public boolean OK() {
		return errorCode == 1;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isReturnResult() {
		return returnResult;
	}

	public void setReturnResult(boolean returnResult) {
		this.returnResult = returnResult;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
}
