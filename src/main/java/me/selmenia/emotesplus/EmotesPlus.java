/*
 * Handles emote chat commands between players on a Bukkit server: a main command that shows help,
 * reloads the config or toggles opting out, and six emotes that send messages, particles and
 * sounds. Every command enters through onCommand, which picks a branch by the command's registered
 * name. Each targeted emote checks, in order, the sender type, the arguments, its permission,
 * self-targeting, the cooldown, the target lookup and the opt-out list before it acts. Two
 * in-memory collections are shared by all branches: the cooldown map, with one entry per sender,
 * and the list of opted-out names. Message text comes from the plugin config, with & color codes
 * translated and the {player}, {target} and {cooldown} placeholders filled by plain string
 * replacement.
 */
package me.selmenia.emotesplus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class; Bukkit calls onEnable when the plugin loads and routes this plugin's commands
 * to onCommand.
 */
public class EmotesPlus extends JavaPlugin {

	/**
	 * Maps a sender's name to the System.currentTimeMillis() time at which their cooldown ends.
	 * One entry covers every emote, so a hug also puts kiss, slap, punch, tickle and fart on
	 * cooldown. Entries are overwritten but never removed; an expired entry simply fails the
	 * greater-than-now test.
	 */
	Map<String, Long> cooldowns = new HashMap<String, Long>();

	/**
	 * Created in onEnable.
	 */
	protected EmotesPlusLogger log;
	/**
	 * Names of players who opted out through the toggle subcommand; any targeted emote aimed at
	 * one of them is refused. onEnable replaces it with an empty list, so it lasts only while the
	 * plugin stays enabled. Matching uses exact, case-sensitive String equality.
	 */
	protected ArrayList<String> optedOutPlayers;
	/**
	 * Compared with the command's registered name rather than the typed label, so aliases of the
	 * command land in the same branch.
	 */
	String mainCMD = "emotesplus";
	/**
	 * Only printed in the enable banner.
	 */
	String pluginVersion = "1.2";
	/**
	 * Required for every use of the main command, including its help text, reload and toggle.
	 */
	String usePerm = "emotesplus.use";
	/**
	 * Needed for reload, and for toggle together with emotesplus.toggle.
	 */
	String adminPerm = "emotesplus.admin";
	/**
	 * Holders can still use emotes, but no new cooldown entry is written for them. An entry
	 * written before they got this permission still blocks them until it expires.
	 */
	String cooldownbypassPerm = "emotesplus.cooldown.bypass";

	/**
	 * Runs once on enable and must create optedOutPlayers before any command arrives, because
	 * onCommand reads the list without checking it for null. saveDefaultConfig writes the bundled
	 * config.yml only when no config file exists yet.
	 */
	public void onEnable() {
		this.log = new EmotesPlusLogger(this);
		this.optedOutPlayers = new ArrayList<>();
		this.saveDefaultConfig();
		// The banner goes straight to standard output, not through the plugin logger.
		System.out.println("========================================================================");
		System.out.println("");
		System.out.println("[EmotesPlus] The plugin has been enabled successfully.");
		System.out.println("");
		System.out.println("[EmotesPlus] Plugin Version " + pluginVersion);
		System.out.println("[EmotesPlus] Discord server: https://invite.example/emotesplus");
		System.out.println("[EmotesPlus] Author: Jordan Vale");
		System.out.println("========================================================================");
	}

	/**
	 * Nothing is saved on disable, so cooldowns and opt-outs are lost when the instance goes away.
	 */
	@Override
	public void onDisable() {}

	/**
	 * The single entry point for all seven commands. Each matched branch returns true once it has
	 * handled the call, so the first matching name ends the method. The only exceptions are the
	 * main command with an unrecognised first argument and a name that matches no branch; both
	 * reach the final return false, which makes Bukkit show the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		//EMOTESPLUS
		if(cmd.getName().equalsIgnoreCase(mainCMD)) {
			// Every branch rejects non-player senders before casting the sender to Player.
			if(!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eEmotes&7Plus &8- &cConsole can't execute this command!"));
				return true;
			}
			// Captured for the toggle subcommand, which adds or removes this exact name.
			Player player = (Player) sender;
			String playerName = player.getName();
			// Checked before the arguments are read, so a player without emotesplus.use cannot
			// even see the help list.
			if(!player.hasPermission(usePerm)) {
				String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
				return true;
			}
			// The help list is fixed text rather than config text, so renaming an emote command
			// means editing these lines.
			if(args.length == 0) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&e&lEmotesPlus &8➤ &7Help"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8» &7/hug"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8» &7/kiss"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8» &7/slap"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8» &7/punch"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8» &7/tickle"));
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8» &7/fart"));
				return true;
			}
			else if(args.length >= 1) {
				if(args[0].equalsIgnoreCase("reload")) {
					// Here sender and player are the same object; only this branch reads the
					// permission and name through sender.
					if(sender.hasPermission(adminPerm)) {
						// The confirmation is built and sent before reloadConfig runs, so it uses
						// the old config's text. Any changed messages take effect from the next
						// command.
						String reloadmsg = this.getConfig().getString("Messages.reload-message").replace("{player}", sender.getName());
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', reloadmsg));
						this.reloadConfig();
					}
					else {
						String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',noperm));
					}
					return true;
				}
				else if (args[0].equalsIgnoreCase("toggle")){
					// Both permissions are required; emotesplus.toggle alone is refused with the
					// no-permission message.
					if(player.hasPermission(adminPerm) && player.hasPermission("emotesplus.toggle")) {
						// If the player is in the arraylist (optedOutPlayers):
						if (optedOutPlayers.contains(playerName)) {
							// Remove the player from the arraylist and send the toggle-on message by parsing the
							// message saved in the config file to a variable.
							optedOutPlayers.remove(playerName);
							// Unlike the no-permission text, the toggle messages get no {player}
							// replacement.
							String toggleon = this.getConfig().getString("Messages.toggle-on-message");
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',toggleon));
						}
						else {
							// If the player is not in the arraylist (optedOutPlayers) then add him and send them
							// the toggle off message. (The message is saved in the config file and parsed to a
							// variable).
							optedOutPlayers.add(playerName);
							String toggleoff = this.getConfig().getString("Messages.toggle-off-message");
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',toggleoff));
						}
						return true;
					}
					else {
						String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
						return true;
					}
				}
			}
		}
		//HUG
		if(cmd.getName().equalsIgnoreCase("hug")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eEmotes&7Plus &8- &cConsole can't execute this command!"));
				return true;
			}
			Player player = (Player) sender;
			// With no target the command shows hug help. This happens before the permission check,
			// so players without emotesplus.hug still see it.
			if(args.length == 0){
				String hugHelpMSG = this.getConfig().getString("Messages.hug-help-message");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', hugHelpMSG));
				return true;
			}
			else if(args.length >= 1){
				// Emote branches check only their own permission, never emotesplus.use.
				if(!player.hasPermission("emotesplus.hug")){
					String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
					return true;
				}
				// The self check uses the same lookup as the target, so any name that finds the sender
				// counts. It runs before the cooldown check, so it never reports or starts a cooldown.
				if(player.equals(Bukkit.getPlayer(args[0]))){
					String cantEmoteYourselfMSG = this.getConfig().getString("Messages.cannot-send-emotes-to-yourself");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteYourselfMSG));
					return true;
				}
				// A cooldown blocks only while its end time is still in the future. It is checked
				// before the target lookup, so a player on cooldown gets the cooldown message even
				// when they name an offline player.
				if(cooldowns.containsKey(player.getName()) && cooldowns.get(player.getName()) > System.currentTimeMillis()){
					// The long difference is divided by 1000 in integer arithmetic before it is
					// widened to double, so the fraction is dropped. For example, 4,500 ms left
					// shows as "4.0" and 999 ms left shows as "0.0".
					double timeleft = (cooldowns.get(player.getName()) - System.currentTimeMillis()) / 1000;
					String display_timeleft = Double.toString(timeleft);
					String cooldown_msg = this.getConfig().getString("Messages.cooldown-message").replace("{cooldown}", display_timeleft);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldown_msg));
					return true;
				}
				// Read on every use, in seconds, so a reload changes the cooldown for the next
				// emote.
				int cooldowntime = this.getConfig().getInt("Commands.emotes-cooldown");
				// Only args[0] is used, and any extra arguments are ignored. A null result means
				// no online player matched the name.
				Player target = Bukkit.getPlayer(args[0]);
				if(target == null){
					String targetNotOnline = this.getConfig().getString("Messages.player-not-online");
					// The sender is the same player, so this message reaches the emote's user.
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', targetNotOnline));
					return true;
				}
				// A target in optedOutPlayers has opted out. The emote is refused and the sender
				// gets no cooldown.
				if(optedOutPlayers.contains(target.getName())){
					String cantEmoteHim = this.getConfig().getString("Messages.you-cannot-emote-that-player");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteHim));
					return true;
				}
				// The arguments after the location are the count and then the x, y and z offsets:
				// two hearts at each player's location, spread only vertically.
				player.getWorld().spawnParticle(Particle.HEART, player.getLocation(), 2, 0, 1, 0);
				target.getWorld().spawnParticle(Particle.HEART, target.getLocation(), 2, 0, 1, 0);
				// Volume 2 and pitch 1. The sound is played once at each player's location so that
				// both of them hear it.
				player.getWorld().playSound(player.getLocation(), Sound.ENTITY_VILLAGER_CELEBRATE, 2, 1);
				target.getWorld().playSound(target.getLocation(), Sound.ENTITY_VILLAGER_CELEBRATE, 2, 1);
				// The sender and the target get text from separate keys, each with both names
				// filled in.
				String hugSenderMSG = this.getConfig().getString("Commands.Hug.sender-hug-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				String hugTargetMSG = this.getConfig().getString("Commands.Hug.target-hug-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', hugSenderMSG));
				target.sendMessage(ChatColor.translateAlternateColorCodes('&', hugTargetMSG));
				// The cooldown starts only after a successful emote, because every earlier return
				// leaves the map untouched. For example, with emotes-cooldown set to 5 at time T,
				// the stored end time is T + 5000.
				if(!player.hasPermission(cooldownbypassPerm)){
					cooldowns.put(sender.getName(), System.currentTimeMillis() + cooldowntime * 1000);
				}
				return true;
			}
		}
		//KISS
		if(cmd.getName().equalsIgnoreCase("kiss")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eEmotes&7Plus &8- &cConsole can't execute this command!"));
				return true;
			}
			Player player = (Player) sender;
			if(args.length == 0){
				String kissHelpMSG = this.getConfig().getString("Messages.kiss-help-message");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', kissHelpMSG));
				return true;
			}
			else if(args.length >= 1){
				if(!player.hasPermission("emotesplus.kiss")){
					String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
					return true;
				}
				// As in hug, the self check runs before the cooldown check, so it never reports or
				// starts a cooldown.
				if(player.equals(Bukkit.getPlayer(args[0]))){
					String cantEmoteYourselfMSG = this.getConfig().getString("Messages.cannot-send-emotes-to-yourself");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteYourselfMSG));
					return true;
				}
				if(cooldowns.containsKey(player.getName()) && cooldowns.get(player.getName()) > System.currentTimeMillis()){
					double timeleft = (cooldowns.get(player.getName()) - System.currentTimeMillis()) / 1000;
					String display_timeleft = Double.toString(timeleft);
					String cooldown_msg = this.getConfig().getString("Messages.cooldown-message").replace("{cooldown}", display_timeleft);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldown_msg));
					return true;
				}
				int cooldowntime = this.getConfig().getInt("Commands.emotes-cooldown");
				Player target = Bukkit.getPlayer(args[0]);
				if(target == null){
					String targetNotOnline = this.getConfig().getString("Messages.player-not-online");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', targetNotOnline));
					return true;
				}
				// An opted-out target is refused and the sender gets no cooldown, the same as in
				// hug.
				if(optedOutPlayers.contains(target.getName())){
					String cantEmoteHim = this.getConfig().getString("Messages.you-cannot-emote-that-player");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteHim));
					return true;
				}
				// Four hearts per player, against hug's two; the sound is the same as hug's.
				player.getWorld().spawnParticle(Particle.HEART, player.getLocation(), 4, 0, 1, 0);
				target.getWorld().spawnParticle(Particle.HEART, target.getLocation(), 4, 0, 1, 0);
				player.getWorld().playSound(player.getLocation(), Sound.ENTITY_VILLAGER_CELEBRATE, 2, 1);
				target.getWorld().playSound(target.getLocation(), Sound.ENTITY_VILLAGER_CELEBRATE, 2, 1);
				String kissSenderMSG = this.getConfig().getString("Commands.Kiss.sender-kiss-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				String kissTargetMSG = this.getConfig().getString("Commands.Kiss.target-kiss-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', kissSenderMSG));
				target.sendMessage(ChatColor.translateAlternateColorCodes('&', kissTargetMSG));
				if(!player.hasPermission(cooldownbypassPerm)){
					cooldowns.put(sender.getName(), System.currentTimeMillis() + cooldowntime * 1000);
				}
				return true;
			}
		}
		//SLAP
		if(cmd.getName().equalsIgnoreCase("slap")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eEmotes&7Plus &8- &cConsole can't execute this command!"));
				return true;
			}
			Player player = (Player) sender;
			if(args.length == 0){
				String slapHelpMSG = this.getConfig().getString("Messages.slap-help-message");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', slapHelpMSG));
				return true;
			}
			else if(args.length >= 1){
				if(!player.hasPermission("emotesplus.slap")){
					String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
					return true;
				}
				if(player.equals(Bukkit.getPlayer(args[0]))){
					String cantEmoteYourselfMSG = this.getConfig().getString("Messages.cannot-send-emotes-to-yourself");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteYourselfMSG));
					return true;
				}
				if(cooldowns.containsKey(player.getName()) && cooldowns.get(player.getName()) > System.currentTimeMillis()){
					double timeleft = (cooldowns.get(player.getName()) - System.currentTimeMillis()) / 1000;
					String display_timeleft = Double.toString(timeleft);
					String cooldown_msg = this.getConfig().getString("Messages.cooldown-message").replace("{cooldown}", display_timeleft);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldown_msg));
					return true;
				}
				int cooldowntime = this.getConfig().getInt("Commands.emotes-cooldown");
				Player target = Bukkit.getPlayer(args[0]);
				if(target == null){
					String targetNotOnline = this.getConfig().getString("Messages.player-not-online");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', targetNotOnline));
					return true;
				}
				if(optedOutPlayers.contains(target.getName())){
					String cantEmoteHim = this.getConfig().getString("Messages.you-cannot-emote-that-player");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteHim));
					return true;
				}
				// Two angry-villager particles for each player.
				player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, player.getLocation(), 2, 0, 1, 0);
				target.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, target.getLocation(), 2, 0, 1, 0);
				player.getWorld().playSound(player.getLocation(), Sound.ENTITY_VILLAGER_HURT, 2, 1);
				target.getWorld().playSound(target.getLocation(), Sound.ENTITY_VILLAGER_HURT, 2, 1);
				String slapSenderMSG = this.getConfig().getString("Commands.Slap.sender-slap-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				String slapTargetMSG = this.getConfig().getString("Commands.Slap.target-slap-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', slapSenderMSG));
				target.sendMessage(ChatColor.translateAlternateColorCodes('&', slapTargetMSG));
				if(!player.hasPermission(cooldownbypassPerm)){
					cooldowns.put(sender.getName(), System.currentTimeMillis() + cooldowntime * 1000);
				}
				return true;
			}
		}
		// Identical to slap apart from its permission, its config keys and a particle count of
		// four.
		if(cmd.getName().equalsIgnoreCase("punch")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eEmotes&7Plus &8- &cConsole can't execute this command!"));
				return true;
			}
			Player player = (Player) sender;
			if(args.length == 0){
				String punchHelpMSG = this.getConfig().getString("Messages.punch-help-message");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', punchHelpMSG));
				return true;
			}
			else if(args.length >= 1){
				if(!player.hasPermission("emotesplus.punch")){
					String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
					return true;
				}
				if(player.equals(Bukkit.getPlayer(args[0]))){
					String cantEmoteYourselfMSG = this.getConfig().getString("Messages.cannot-send-emotes-to-yourself");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteYourselfMSG));
					return true;
				}
				if(cooldowns.containsKey(player.getName()) && cooldowns.get(player.getName()) > System.currentTimeMillis()){
					double timeleft = (cooldowns.get(player.getName()) - System.currentTimeMillis()) / 1000;
					String display_timeleft = Double.toString(timeleft);
					String cooldown_msg = this.getConfig().getString("Messages.cooldown-message").replace("{cooldown}", display_timeleft);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldown_msg));
					return true;
				}
				int cooldowntime = this.getConfig().getInt("Commands.emotes-cooldown");
				Player target = Bukkit.getPlayer(args[0]);
				if(target == null){
					String targetNotOnline = this.getConfig().getString("Messages.player-not-online");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', targetNotOnline));
					return true;
				}
				if(optedOutPlayers.contains(target.getName())){
					String cantEmoteHim = this.getConfig().getString("Messages.you-cannot-emote-that-player");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteHim));
					return true;
				}
				// Four particles here against slap's two, which is the only visible difference
				// between the two emotes.
				player.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, player.getLocation(), 4, 0, 1, 0);
				target.getWorld().spawnParticle(Particle.VILLAGER_ANGRY, target.getLocation(), 4, 0, 1, 0);
				player.getWorld().playSound(player.getLocation(), Sound.ENTITY_VILLAGER_HURT, 2, 1);
				target.getWorld().playSound(target.getLocation(), Sound.ENTITY_VILLAGER_HURT, 2, 1);
				String punchSenderMSG = this.getConfig().getString("Commands.Punch.sender-punch-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				String punchTargetMSG = this.getConfig().getString("Commands.Punch.target-punch-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', punchSenderMSG));
				target.sendMessage(ChatColor.translateAlternateColorCodes('&', punchTargetMSG));
				if(!player.hasPermission(cooldownbypassPerm)){
					cooldowns.put(sender.getName(), System.currentTimeMillis() + cooldowntime * 1000);
				}
				return true;
			}
		}
		// The same steps as hug, with happy-villager particles and the yes sound.
		if(cmd.getName().equalsIgnoreCase("tickle")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eEmotes&7Plus &8- &cConsole can't execute this command!"));
				return true;
			}
			Player player = (Player) sender;
			if(args.length == 0){
				String tickleHelpMSG = this.getConfig().getString("Messages.tickle-help-message");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', tickleHelpMSG));
				return true;
			}
			else if(args.length >= 1){
				if(!player.hasPermission("emotesplus.tickle")){
					String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
					return true;
				}
				if(player.equals(Bukkit.getPlayer(args[0]))){
					String cantEmoteYourselfMSG = this.getConfig().getString("Messages.cannot-send-emotes-to-yourself");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteYourselfMSG));
					return true;
				}
				if(cooldowns.containsKey(player.getName()) && cooldowns.get(player.getName()) > System.currentTimeMillis()){
					double timeleft = (cooldowns.get(player.getName()) - System.currentTimeMillis()) / 1000;
					String display_timeleft = Double.toString(timeleft);
					String cooldown_msg = this.getConfig().getString("Messages.cooldown-message").replace("{cooldown}", display_timeleft);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldown_msg));
					return true;
				}
				int cooldowntime = this.getConfig().getInt("Commands.emotes-cooldown");
				Player target = Bukkit.getPlayer(args[0]);
				if(target == null){
					String targetNotOnline = this.getConfig().getString("Messages.player-not-online");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', targetNotOnline));
					return true;
				}
				if(optedOutPlayers.contains(target.getName())){
					String cantEmoteHim = this.getConfig().getString("Messages.you-cannot-emote-that-player");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', cantEmoteHim));
					return true;
				}
				// Four happy-villager particles for each player.
				player.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, player.getLocation(), 4, 0, 1, 0);
				target.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, target.getLocation(), 4, 0, 1, 0);
				player.getWorld().playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 2, 1);
				target.getWorld().playSound(target.getLocation(), Sound.ENTITY_VILLAGER_YES, 2, 1);
				String tickleSenderMSG = this.getConfig().getString("Commands.Tickle.sender-tickle-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				String tickleTargetMSG = this.getConfig().getString("Commands.Tickle.target-tickle-message").replace("{player}", player.getName()).replace("{target}", target.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', tickleSenderMSG));
				target.sendMessage(ChatColor.translateAlternateColorCodes('&', tickleTargetMSG));
				if(!player.hasPermission(cooldownbypassPerm)){
					cooldowns.put(sender.getName(), System.currentTimeMillis() + cooldowntime * 1000);
				}
				return true;
			}
		}
		// An emote without a target: args are never read, there is no help message and there are
		// no self, lookup or opt-out checks.
		if(cmd.getName().equalsIgnoreCase("fart")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eEmotes&7Plus &8- &cConsole can't execute this command!"));
				return true;
			}
			Player player = (Player) sender;
			// Permission is the first check here, because no branch for an empty argument list
			// comes before it.
			if(!player.hasPermission("emotesplus.fart")){
				String noperm = this.getConfig().getString("Messages.no-permission").replace("{player}", player.getName());
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
				return true;
			}
			// Uses the same shared cooldown map, so fart and the targeted emotes block each other.
			if(cooldowns.containsKey(player.getName()) && cooldowns.get(player.getName()) > System.currentTimeMillis()){
				double timeleft = (cooldowns.get(player.getName()) - System.currentTimeMillis()) / 1000;
				String display_timeleft = Double.toString(timeleft);
				String cooldown_msg = this.getConfig().getString("Messages.cooldown-message").replace("{cooldown}", display_timeleft);
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldown_msg));
				return true;
			}
			int cooldowntime = this.getConfig().getInt("Commands.emotes-cooldown");
			// Two bursts at the player's location; the second has three particles and a wider
			// vertical spread of 1.5.
			player.getWorld().spawnParticle(Particle.EXPLOSION_NORMAL, player.getLocation(), 4, 0, 1, 0);
			player.getWorld().spawnParticle(Particle.EXPLOSION_NORMAL, player.getLocation(), 3, 0, 1.5, 0);
			// Volume 1, lower than the 2 used by the targeted emotes, and heard only at the
			// sender's location.
			player.getWorld().playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1, 1);
			// Only {player} is replaced, since this emote has no target.
			String fartSenderMSG = this.getConfig().getString("Commands.Fart.sender-fart-message").replace("{player}", player.getName());
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', fartSenderMSG));
			if(!player.hasPermission(cooldownbypassPerm)){
				cooldowns.put(sender.getName(), System.currentTimeMillis() + cooldowntime * 1000);
			}
			return true;
		}
		// Reached by the main command with an unrecognised first argument, or by any command name
		// not matched above.
		return false;
	}
}
