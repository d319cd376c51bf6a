/*
 * Loads the channel settings lazily into one shared instance. Its public fields stay changeable
 * afterwards, and LoginTest sets showLoginDialog this way. The file is read as UTF-8, so coinName
 * may hold Chinese text, and four keys are parsed as integers.
 */
package com.belsanex.cn.ganga.tencent.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The channel's settings, read once from tencent.properties beside this class.
 */
public final class TencentConfig {
	private static TencentConfig instance = null;

	public String appId;
	/** Game coins per 100 units of price. */
	public int coinRate;
	public int testMode;
	/** 0 shows the shortfall before a recharge. */
	public int balanceToastMode;
	public String coinName;
	/** 1 lets the player choose QQ or WeChat in a dialog. */
	public int showLoginDialog;

	public static TencentConfig getInstance() {
		if (instance == null) {
			instance = new TencentConfig();
		}
		return instance;
	}

	private TencentConfig() {
		Properties settings = new Properties();
		try (InputStream in = TencentConfig.class.getResourceAsStream("tencent.properties")) {
			settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			// An unreadable file leaves instance null, so the next getInstance tries again.
			throw new IllegalStateException("tencent.properties", e);
		}
		appId = settings.getProperty("appId");
		// A missing or non-numeric value makes parseInt throw NumberFormatException out of
		// getInstance. Example: coinRate 10 turns a price of 600 into 600 × 10 / 100 = 60 coins.
		coinRate = Integer.parseInt(settings.getProperty("coinRate"));
		testMode = Integer.parseInt(settings.getProperty("testMode"));
		balanceToastMode = Integer.parseInt(settings.getProperty("balanceToastMode"));
		coinName = settings.getProperty("coinName");
		showLoginDialog = Integer.parseInt(settings.getProperty("showLoginDialog"));
	}
}
