package com.galvavan.app;

/**
 * 应用程序异常: a failed request, by HTTP status or by the I/O error behind it.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final byte TYPE_NETWORK = 0x01;
	public static final byte TYPE_HTTP_CODE = 0x03;
	public static final byte TYPE_HTTP_ERROR = 0x04;

	private final byte type;
	private final int code;

	private AppException(byte type, int code, Exception cause) {
		super(cause == null ? "HTTP " + code : cause.getMessage(), cause);
		this.type = type;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public byte getType() {
		return type;
	}

	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, 0, e);
	}
}
