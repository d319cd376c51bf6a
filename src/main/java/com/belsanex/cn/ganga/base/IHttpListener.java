package com.belsanex.cn.ganga.base;

/**
 * Gets the payment server's reply. It is called off the UI thread.
 */
public interface IHttpListener {
	/**
	 * result is true when the reply carries the awaited command; pr then reads the fields after
	 * it. Otherwise pr is null and data tells what went wrong.
	 */
	void response(boolean result, IPR pr, String data);
}
