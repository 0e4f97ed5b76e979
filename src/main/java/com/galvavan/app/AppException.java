package com.galvavan.app;

/**
 * 应用程序异常: a failed request, by HTTP status or by the I/O error behind it.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	private AppException(int code, Exception cause) {
		// Without a cause the message reads like "HTTP 404". With a cause, its message is used and
		// the code is dropped.
		super(cause == null ? "HTTP " + code : cause.getMessage(), cause);
	}

	public static AppException http(int code) {
		return new AppException(code, null);
	}

	public static AppException http(Exception e) {
		return new AppException(0, e);
	}

	public static AppException network(Exception e) {
		return new AppException(0, e);
	}
}
