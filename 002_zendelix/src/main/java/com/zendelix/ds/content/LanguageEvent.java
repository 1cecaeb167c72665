package com.zendelix.ds.content;

/**
 * A change of the application language, "us" or "no".
 */
public class LanguageEvent {
	private String newLanguage, oldLanguage;

	public LanguageEvent(String newLanguage, String oldLanguage) {
		this.newLanguage = newLanguage;
		this.oldLanguage = oldLanguage;
	}

	public String getNewLanguage() {
		return newLanguage;
	}

	public String getOldLanguage() {
		return oldLanguage;
	}
}
