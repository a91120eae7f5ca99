/* Stand-in for the Bukkit API, not a server: the sounds that EmotesPlus plays. */
package org.bukkit;

public enum Sound {
	ENTITY_VILLAGER_CELEBRATE, ENTITY_VILLAGER_HURT, ENTITY_VILLAGER_YES
}
