// Stand-in for the Bukkit API's scheduler, run by the server's ticks.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{

	private Map<Integer, Runnable> tasks = new TreeMap<Integer, Runnable>();
	private int lastId;
	private long ticks;

	/**
	 * Ignores the plugin argument, unlike Bukkit, which ties the task to that plugin.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long[] next = { this.ticks + delay };
		this.tasks.put(++this.lastId, () -> {
			if (next[0] == this.ticks) {
				next[0] += period;
				task.run();
			}
		});
		return this.lastId;
	}

	public void cancelTask(int id) {
		this.tasks.remove(id);
	}

	public void tick() {
		this.ticks++;
		this.tasks.values().forEach(Runnable::run);
	}
}
