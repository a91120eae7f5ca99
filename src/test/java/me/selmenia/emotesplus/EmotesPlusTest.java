/*
 * Tests the EmotesPlus plugin end to end by feeding StandInServer a script of join and command
 * lines and checking what it prints: chat as "[NAME] text", and particles and sounds as "[world]"
 * lines. run(String...) joins the script with newlines and hands it to run(BufferedReader), which
 * captures System.out for the whole server run. The @TempDir folder serves as the server folder,
 * so each test starts without a config file and the plugin writes one on enable.
 */
package me.selmenia.emotesplus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Each test starts the stand-in server on the compiled plugin and reads what it prints. */
class EmotesPlusTest {

	/**
	 * JUnit gives each test its own empty folder, and config() resolves the plugin's data folder
	 * inside it with the plugins/<name> layout that StandInServer uses.
	 */
	@TempDir
	Path server;

	private String run(String... lines) throws Exception {
		return run(new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	private String run(BufferedReader input) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush is on and the charset is UTF-8, so the ➤ and » in the help text survive,
		// because the buffer is decoded with the same charset.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// The plugin is loaded from target/classes relative to the working directory, so the
			// compiled classes and plugin.yml must already be built there.
			StandInServer.run(new File("target/classes"), server.toFile(), input);
		} finally {
			// Restoring System.out in finally keeps later output on the console even when the
			// server run throws.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	private Path config() {
		return server.resolve("plugins/EmotesPlus/config.yml");
	}

	@Test
	void enableWritesTheBundledConfigAndKeepsAnEditedOne() throws Exception {
		// With an empty script the command loop ends at once, so only onEnable and onDisable run.
		assertTrue(run().contains("[EmotesPlus] The plugin has been enabled successfully."));
		byte[] bundled = Files.readAllBytes(Paths.get("src/main/resources/config.yml"));
		assertArrayEquals(bundled, Files.readAllBytes(config()));
		// saveDefaultConfig returns early when config.yml already exists, so on the second run the
		// edited file stays byte for byte.
		Files.write(config(), "Commands:\n  emotes-cooldown: 3\n".getBytes(StandardCharsets.UTF_8));
		run();
		assertEquals("Commands:\n  emotes-cooldown: 3\n", new String(Files.readAllBytes(config()), StandardCharsets.UTF_8));
	}

	@Test
	void helpListsEveryEmote() throws Exception {
		String out = run("join Alice emotesplus.use", "Alice /emotesplus");
		assertTrue(out.contains("[Alice] EmotesPlus ➤ Help"));
		for (String emote : new String[] { "hug", "kiss", "slap", "punch", "tickle", "fart" }) {
			assertTrue(out.contains("[Alice] » /" + emote), emote);
		}
	}

	@Test
	void reloadReadsTheEditedConfigAndNeedsAdmin() throws Exception {
		BufferedReader input = new BufferedReader(new StringReader(String.join("\n", "join Alice emotesplus.use emotesplus.admin",
				"join Bob emotesplus.use", "Alice /hug", "edit", "Alice /emotesplus reload", "Alice /hug", "Bob /emotesplus reload"))) {
			// The "edit" line never reaches the server. The reader rewrites the config between
			// Alice's two /hug commands and returns an empty line, which the server skips.
			@Override
			public String readLine() throws IOException {
				String line = super.readLine();
				if ("edit".equals(line)) {
					String text = new String(Files.readAllBytes(config()), StandardCharsets.UTF_8);
					Files.write(config(), text.replace("Usage: /hug", "Try: /hug").getBytes(StandardCharsets.UTF_8));
					return "";
				}
				return line;
			}
		};
		String out = run(input);
		// The three lines must come out in a row: the old usage, the reload notice, then the new
		// usage, which shows that reload reads the file again.
		assertTrue(out.contains("[Alice] Usage: /hug <player>\n[Alice] The config has been reloaded by Alice.\n[Alice] Try: /hug <player>\n"));
		assertTrue(out.contains("[Bob] Sorry Bob, you do not have permission to do that."));
	}

	@Test
	void toggleOptsOutAndBackInWithAdminAndTogglePermissions() throws Exception {
		// Carol lacks emotesplus.toggle and Dave lacks emotesplus.admin, and both are refused, so
		// only Alice, who has both, can toggle.
		String out = run("join Alice emotesplus.use emotesplus.admin emotesplus.toggle", "join Bob emotesplus.hug",
				"join Carol emotesplus.use emotesplus.admin", "join Dave emotesplus.use emotesplus.toggle",
				"Alice /emotesplus toggle", "Bob /hug Alice", "Alice /emotesplus toggle", "Bob /hug Alice",
				"Carol /emotesplus toggle", "Dave /emotesplus toggle");
		assertTrue(out.contains("[Alice] Other players can no longer send you emotes.\n[Bob] That player does not accept emotes.\n"
				+ "[Alice] Other players can send you emotes again.\n"));
		assertTrue(out.contains("[Bob] Bob, you hugged Alice!\n[Alice] Alice, Bob hugged you!\n"));
		assertTrue(out.contains("[Carol] Sorry Carol, you do not have permission to do that."));
		assertTrue(out.contains("[Dave] Sorry Dave, you do not have permission to do that."));
	}

	@ParameterizedTest
	@CsvSource({ "hug, hugged, HEART x2, CELEBRATE", "kiss, kissed, HEART x4, CELEBRATE", "slap, slapped, VILLAGER_ANGRY x2, HURT",
			"punch, punched, VILLAGER_ANGRY x4, HURT", "tickle, tickled, VILLAGER_HAPPY x4, YES" })
	void emoteReachesBothPlayers(String emote, String verb, String particle, String sound) throws Exception {
		// Alice joins first and stands at x 0, and Bob stands three blocks away at x 3, so every
		// effect is expected at both spots.
		String out = run("join Alice emotesplus." + emote, "join Bob", "Alice /" + emote + " Bob");
		assertTrue(out.contains("[Alice] Alice, you " + verb + " Bob!"));
		assertTrue(out.contains("[Bob] Bob, Alice " + verb + " you!"));
		// The server prints "/hug" and similar only when onCommand returns false, so its absence
		// means that a sent emote returns true.
		assertFalse(out.contains("[Alice] /" + emote), "usage text after the emote");
		for (String spot : new String[] { "0.0, 64.0, 0.0", "3.0, 64.0, 0.0" }) {
			assertTrue(out.contains("[world] particle " + particle + " at " + spot), spot);
			assertTrue(out.contains("[world] sound ENTITY_VILLAGER_" + sound + " volume 2.0 pitch 1.0 at " + spot), spot);
		}
	}

	@Test
	void fartPlaysTwoBurstsAndASound() throws Exception {
		String out = run("join Alice emotesplus.fart", "Alice /fart");
		assertTrue(out.contains("[Alice] Alice farted!"));
		assertFalse(out.contains("[Alice] /fart"), "usage text after the emote");
		assertTrue(out.contains("[world] particle EXPLOSION_NORMAL x4 at 0.0, 64.0, 0.0\n[world] particle EXPLOSION_NORMAL x3 at 0.0, 64.0, 0.0\n"
				+ "[world] sound ENTITY_VILLAGER_YES volume 1.0 pitch 1.0 at 0.0, 64.0, 0.0"));
	}

	@Test
	void refusedEmotesSayWhyAndCostNoCooldown() throws Exception {
		// The unprefixed "/hug Bob" runs as the console. The final hug succeeds, which shows that
		// none of Alice's refused attempts started a cooldown.
		String out = run("join Alice emotesplus.hug", "join Bob", "/hug Bob", "Bob /hug", "Alice /hug Alice", "Alice /hug Zed", "Alice /hug Bob");
		assertTrue(out.contains("[console] EmotesPlus - Console can't execute this command!"));
		assertTrue(out.contains("[Bob] Usage: /hug <player>"));
		assertTrue(out.contains("[Alice] You cannot send emotes to yourself."));
		assertTrue(out.contains("[Alice] That player is not online."));
		assertTrue(out.contains("[Alice] Alice, you hugged Bob!"));
	}

	@Test
	void cooldownIsSharedByAllEmotesAndBypassable() throws Exception {
		String emotes = "emotesplus.hug emotesplus.kiss emotesplus.slap emotesplus.punch emotesplus.tickle emotesplus.fart";
		String out = run("join Alice " + emotes, "join Bob " + emotes + " emotesplus.cooldown.bypass", "Alice /hug Bob", "Alice /kiss Bob",
				"Alice /slap Bob", "Alice /punch Bob", "Alice /tickle Bob", "Alice /fart", "Bob /hug Alice", "Bob /fart");
		// Splitting with limit -1 keeps a trailing empty piece, so the count is pieces minus one.
		// Alice's five emotes after her first hug give 5, and Bob's bypass adds none.
		assertEquals(5, out.split("Please wait", -1).length - 1);
		assertTrue(out.matches("(?s).*\\[Alice] Please wait (9|10)\\.0 seconds before your next emote\\..*"));
		assertFalse(out.contains("Alice, you kissed"));
		assertTrue(out.contains("[Bob] Bob, you hugged Alice!"));
		assertTrue(out.contains("[Bob] Bob farted!"));
	}
}
