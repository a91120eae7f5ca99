/*
 * Stand-in for the Bukkit API, not a server: only the members that EmotesPlus calls. The online
 * players are put here by StandInServer.
 */
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;

public final class Bukkit {

	static final Map<String, Player> players = new HashMap<String, Player>();

	private Bukkit() {}

	/** The online player of that name, ignoring case, or null. */
	public static Player getPlayer(String name) {
		return players.get(name.toLowerCase(Locale.ROOT));
	}
}
