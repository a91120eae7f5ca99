/*
 * Stand-in for the Bukkit API, not a server: no renderer, so each effect is printed as one line
 * that names it, its count (or volume and pitch) and where it plays.
 */
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
		System.out.println("[" + name + "] particle " + particle + " x" + count + " at " + location);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println("[" + name + "] sound " + sound + " volume " + volume + " pitch " + pitch + " at " + location);
	}
}
