package com.galvavan.app.bean;

/**
 * 开户银行: ConfigKey is the bank code sent to AddCard, ConfigValue the bank name shown.
 */
public class BankBean extends Entity {

	private static final long serialVersionUID = 1L;
	private String configKey; // 银行代码
	private String configValue; // 银行名称

	public String getConfigKey() {
		return configKey;
	}

	public void setConfigKey(String configKey) {
		this.configKey = configKey;
	}

	public String getConfigValue() {
		return configValue;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}
}
