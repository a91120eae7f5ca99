/*
 * Stand-in for a Minecraft server, not a server: it loads one plugin jar (or classes folder) by its
 * plugin.yml, enables it with plugins/<name>/ as its data folder, and hands it the commands typed on
 * standard input, one a line:
 *   join NAME [PERMISSION...]   a player comes online with those permission nodes
 *   NAME /COMMAND [ARGS...]     that player runs a command
 *   /COMMAND [ARGS...]          the console runs it
 *   stop                        disables the plugin and ends
 * A command whose onCommand returns false is answered with its usage text.
 * Usage: StandInServer PLUGIN_JAR [SERVER_FOLDER]
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer {

	private StandInServer() {}

	public static void main(String[] args) throws Exception {
		File serverFolder = new File(args.length > 1 ? args[1] : ".");
		run(new File(args[0]), serverFolder, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	public static void run(File pluginFile, File serverFolder, BufferedReader input) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, StandInServer.class.getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(serverFolder, "plugins/" + description.get("name")));
		Bukkit.players.clear();
		plugin.onEnable();

		World world = new World("world");
		CommandSender console = new CommandSender() {
			@Override
			public String getName() {
				return "console";
			}

			@Override
			public void sendMessage(String message) {
				System.out.println("[console] " + ChatColor.stripColor(message));
			}

			@Override
			public boolean hasPermission(String permission) {
				return true;
			}
		};
		String line;
		while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			if (words[0].equals("join") && words.length > 1) {
				// Each player stands at a spot of its own, three blocks apart.
				Location spot = new Location(world, 3 * Bukkit.players.size(), 64, 0);
				Player player = new Player(words[1], spot, new HashSet<String>(Arrays.asList(words).subList(2, words.length)));
				Bukkit.players.put(words[1].toLowerCase(Locale.ROOT), player);
				continue;
			}
			CommandSender sender = console;
			int at = 0;
			if (!words[0].startsWith("/")) {
				sender = Bukkit.getPlayer(words[0]);
				at = 1;
				if (sender == null) {
					System.out.println(words[0] + " is not online");
					continue;
				}
			}
			String label = words.length > at ? words[at].substring(words[at].startsWith("/") ? 1 : 0) : "";
			String name = label.toLowerCase(Locale.ROOT);
			if (!commands.containsKey(name)) {
				sender.sendMessage("Unknown command: /" + label);
				continue;
			}
			String[] args = Arrays.copyOfRange(words, at + 1, words.length);
			if (!plugin.onCommand(sender, new Command(name), label, args)) {
				// As on a server, a command that returns false gets its usage text. plugin.yml gives
				// none, so it is the default one, "/name".
				sender.sendMessage("/" + name);
			}
		}
		plugin.onDisable();
	}
}
