package com.galvavan.app.interf;

/**
 * 回调结果: a service hands its progress or outcome back to whoever bound to it.
 */
public interface ICallbackResult {

	public void OnBackResult(Object s);
}
