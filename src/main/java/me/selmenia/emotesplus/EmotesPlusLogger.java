package me.selmenia.emotesplus;

import java.util.logging.Logger;

/**
 * The plugin's logger, named after the plugin. It hands its records on to the root logger.
 */
public class EmotesPlusLogger extends Logger {

	public EmotesPlusLogger(EmotesPlus plugin) {
		super(plugin.getClass().getSimpleName(), null);
		this.setParent(Logger.getLogger(""));
	}
}
