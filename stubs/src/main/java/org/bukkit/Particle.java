/* Stand-in for the Bukkit API, not a server: the particles that EmotesPlus plays. */
package org.bukkit;

public enum Particle {
	HEART, VILLAGER_ANGRY, VILLAGER_HAPPY, EXPLOSION_NORMAL
}
