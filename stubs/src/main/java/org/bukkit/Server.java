// Stand-in for the Bukkit server and a Minecraft server, run from its console.
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{

	private BukkitScheduler scheduler = new BukkitScheduler();
	Map<String, Player> players = new LinkedHashMap<String, Player>();
	private Map<String, Object> yml;
	private JavaPlugin plugin;

	public static Server start() throws Exception {
		Server server = new Server();
		Bukkit.server = server;
		server.yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		server.plugin = (JavaPlugin) Class.forName((String) server.yml.get("main")).getConstructor().newInstance();
		server.plugin.init(server.yml, new File("plugins", (String) server.yml.get("name")));
		server.plugin.onEnable();
		return server;
	}

	public static void main(String[] args) throws Exception {
		Server server = start();
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		thread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
		Scanner console = new Scanner(System.in);
		boolean running = true;
		while (running && console.hasNextLine()) {
			String line = console.nextLine();
			running = thread.submit(() -> server.run(line)).get();
		}
		thread.shutdown();
	}

	/**
	 * Parses a console syntax of its own, unlike Bukkit. "join name perms..." adds a player
	 * directly, with "op" making that player an op, and "name /cmd args" runs the command as that
	 * player.
	 */
	public boolean run(String line) {
		List<String> words = new ArrayList<String>(Arrays.asList(line.trim().split(" +")));
		CommandSender sender = message -> System.out.println(message);
		if (words.get(0).equals("stop")) {
			this.plugin.onDisable();
			return false;
		}
		if (words.get(0).equals("join")) {
			List<String> granted = words.subList(2, words.size());
			this.players.put(words.get(1), new Player(words.get(1), granted.contains("op"), granted));
			return true;
		}
		if (words.size() > 1 && words.get(1).startsWith("/")) {
			sender = this.players.get(words.remove(0));
		}
		String name = words.remove(0).replace("/", "");
		if (sender != null && ((Map<?, ?>) this.yml.get("commands")).containsKey(name)) {
			this.plugin.onCommand(sender, new Command(name), name, words.toArray(new String[0]));
		}
		else {
			System.out.println("Unknown command: " + line);
		}
		return true;
	}

	public BukkitScheduler getScheduler() {
		return this.scheduler;
	}

	/**
	 * Returns the server itself, unlike Bukkit, where a separate PluginManager is returned.
	 */
	public Server getPluginManager() {
		return this;
	}

	public JavaPlugin getPlugin(String name) {
		return name.equals(this.yml.get("name")) ? this.plugin : null;
	}
}
