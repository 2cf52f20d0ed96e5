/*
 * Drives the plugin end to end through the stub server. start writes the tips and config files
 * that the plugin finds under plugins/GameTips, captures standard output, starts the server and
 * feeds it console lines. ticks advances the scheduler and hands back everything printed since the
 * last read. A player's messages show as lines prefixed with the bracketed name, so each assertion
 * compares exact chat output.
 */
package me.SellaLix.GameTips;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.Test;

public class GameTipsTest
{

	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Path tips = Path.of("plugins/GameTips/tips.txt");
	private Path config = Path.of("plugins/GameTips/config.yml");
	private Server server;

	private void start(String tips, String config, String... lines) throws Exception {
		Files.createDirectories(this.tips.getParent());
		Files.writeString(this.tips, tips);
		Files.writeString(this.config, config);
		System.setOut(new PrintStream(this.out, true, "UTF-8"));
		this.server = Server.start();
		for (String line : lines) {
			this.server.run(line);
		}
	}

	/**
	 * Advancing zero ticks only drains the output printed so far.
	 */
	private String ticks(int count) throws Exception {
		while (count-- > 0) {
			this.server.getScheduler().tick();
		}
		String printed = this.out.toString("UTF-8");
		this.out.reset();
		return printed;
	}

	@Test
	public void enable() throws Exception {
		start("", "Format Tag: ' '\nRepeat Time: 10", "stop");
		assertEquals(3, Files.readAllLines(this.tips).size());
		assertEquals("Format Tag: '&9Game Tips » &b'\nRepeat Time: 30\n", Files.readString(this.config));
		start("a\n\nb", "");
		assertEquals("a\nb\n", Files.readString(this.tips));
	}

	@Test
	public void tipsUntilStop() throws Exception {
		start("a", "Format Tag: '&2'\nRepeat Time: 40", "join Op op", "join R gametips.receive", "join N");
		// The first tip goes out on tick 20, only to the op and to the player holding
		// gametips.receive. A Repeat Time of 40 gives the 800-tick gap checked below.
		assertEquals("", ticks(19));
		assertEquals("[Op] §9§2a\n[R] §9§2a\n", ticks(1));
		Files.writeString(this.tips, "b");
		assertEquals("", ticks(799));
		assertEquals("[Op] §9§2b\n[R] §9§2b\n", ticks(1));
		this.server.run("stop");
		assertEquals("", ticks(1600));
	}

	@Test
	public void commands() throws Exception {
		start("a", "", "join A", "join Op op", "A /gametips", "gametips");
		assertTrue(ticks(0).matches("(?s).*Tips v1.0\n.*\nOnly players can use GameTip commands!\n"));
		this.server.run("A /gametips reload");
		assertEquals("[A] §cYou don't have enough permissions to do that.\n", ticks(0));
		Files.writeString(this.config, "Repeat Time: 60");
		Files.writeString(this.tips, "b");
		this.server.run("Op /gametips reload");
		assertEquals("b", Files.readString(this.tips));
		// After reload, the Format Tag left out of the file falls back to its default, and a
		// Repeat Time of 60 sets a 1200-tick period.
		assertTrue(ticks(20).endsWith("reloaded the plugin.\n[Op] \n[Op] §9§9Game Tips » §bb\n"));
		assertEquals("", ticks(1199));
		assertEquals("[Op] §9§9Game Tips » §bb\n", ticks(1));
	}
}
