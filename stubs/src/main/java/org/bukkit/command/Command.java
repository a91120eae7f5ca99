/* Stand-in for the Bukkit API, not a server: a command that plugin.yml registers. */
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
