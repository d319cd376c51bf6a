/*
 * Receives named answers; in PayTest the balance arrives as key "balance" with value "35".
 */
package com.belsanex.cn.ganga.helper;

/**
 * The game's listener for extra answers, each a key and its value as text.
 */
public interface SFExpandListener {
	void onResponse(String key, String value);
}
