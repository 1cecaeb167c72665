package com.zendelix.ds.content;

import java.util.EventListener;

/**
 * Told when the application changes its language.
 *
 * @see com.zendelix.ds.Application#addLanguageEventListener(LanguageListener)
 */
public interface LanguageListener extends EventListener {
	public void languageChanged(LanguageEvent event);
}
