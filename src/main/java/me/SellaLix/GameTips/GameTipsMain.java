/*
 * Broadcasts a randomly chosen line from tips.txt in the plugin's data folder, on a repeating
 * synchronous scheduler task, to online players who hold gametips.receive or are operators.
 * onEnable builds the ListStore and calls loadSettings, which seeds three default tips when the
 * list is empty, drops empty entries, saves, and then calls StartTimer. StartTimer reads "Format
 * Tag" and "Repeat Time" from the config, writes defaults back for bad values, and keeps the task
 * id so StopTimer can cancel that task. The reload command re-reads the config and tips, then
 * stops and restarts the timer so a changed interval takes effect.
 */
package me.SellaLix.GameTips;

import java.io.File;
import java.util.Iterator;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class GameTipsMain extends JavaPlugin
{

	public ListStore tips;

	/**
	 * Entries equal to the empty string are removed through the iterator, because removing inside
	 * a for-each loop would throw ConcurrentModificationException. The resulting list is saved
	 * back before the timer starts.
	 */
	public void loadSettings() {
		this.tips.load();
		if (this.tips.getValues().size() == 0) {
			getLogger().info("Game Tips > No game tips found, creating default tips.");
			this.tips.add("This is tip 1, a handy little tip would be to change your tips file (tips.txt)");
			this.tips.add("This is as useless as a dead donkey, seriously, change your tips file...");
			this.tips.add("Final example of you being lazy, change your tips file man, seriously!");
			this.tips.save();
		}
		this.tips.load();

		for (Iterator<String> it = this.tips.getValues().iterator(); it.hasNext();) {
			String elem = it.next();
			if (("".equals(elem))) {
				it.remove();
			}
		}
		this.tips.save();

		getLogger().info("Game Tips > Loaded " + this.tips.getValues().size() + " game tips from tips.txt!");

		StartTimer();
	}

	BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
	/**
	 * Only the most recent task id is kept, so StopTimer must run before any later StartTimer
	 * call; otherwise the earlier repeating task can no longer be cancelled.
	 */
	int taskId;
	private int tipIndex;
	private int repeat_time;
	private String tag;

	public void StartTimer() {
		try {
			this.tag = getConfig().getString("Format Tag");
		}
		catch (Exception f) {
			getLogger().info("Game Tips > Invalid tag, resetting to default tag.");
			getConfig().set("Format Tag", "&9Game Tips » &b");
			saveConfig();
		}

		// A null tag, an empty tag, or a tag of a single space is replaced by the default tag, and
		// that default is also written to the config.
		if ((this.tag == null) || (this.tag.isEmpty()) || (this.tag.equals(" "))) {
			this.tag = "&9Game Tips » &b";
			getLogger().info("Game Tips > Invalid tag, resetting to default tag.");
			getConfig().set("Format Tag", "&9Game Tips » &b");
			saveConfig();
		}

		try {
			this.repeat_time = getConfig().getInt("Repeat Time");
		}
		catch (Exception f) {
			getLogger().info("Game Tips > Repeat time must be more than or equal to 30 seconds, setting to default value!");
			getConfig().set("Repeat Time", 30);
			saveConfig();
		}
		// Any interval under 30 seconds is raised to 30 and saved. With the 30-second minimum, the
		// task runs every 600 ticks.
		if (this.repeat_time < 30) {
			this.repeat_time = 30;
			getLogger().info("Game Tips > Repeat time must be more than or equal to 30 seconds, setting to default value!");
			getConfig().set("Repeat Time", 30);
			saveConfig();
		}
		// seconds to server ticks (20 ticks per second)
		long rep = this.repeat_time * 20;

		// The first broadcast comes after 20 ticks (one second), then one every rep ticks. Each
		// run reloads the tips file, and it returns early on an empty list because nextInt(0)
		// would throw.
		this.taskId = this.scheduler.scheduleSyncRepeatingTask(this, new Runnable()
		{
			public void run() {
				GameTipsMain.this.tips.load();
				if (GameTipsMain.this.tips.getValues().isEmpty()) {
					return;
				}
				Random random = new Random();
				// For three tips this picks index 0, 1 or 2 with equal chance. Each run picks
				// independently, so the same tip can repeat.
				GameTipsMain.this.tipIndex = random.nextInt(GameTipsMain.this.tips.getValues().size());
				String tip = GameTipsMain.this.tips.getValues().get(GameTipsMain.this.tipIndex);

				for (Player p : Bukkit.getOnlinePlayers()) {
					if ((p.hasPermission("gametips.receive")) || (p.isOp())) {
						// The tag's & codes are converted to color codes. BLUE is placed before
						// the tag, so a tag that starts with its own color code overrides it.
						String newtag = ChatColor.translateAlternateColorCodes('&', GameTipsMain.this.tag);
						p.sendMessage(ChatColor.BLUE + newtag + tip);
					}
				}
			}
		}
	, 20L, rep);
	}

	public void StopTimer()
	{
		Bukkit.getScheduler().cancelTask(this.taskId);
	}

	public void onEnable()
	{
		String pluginFolder = getDataFolder().getAbsolutePath();
		new File(pluginFolder).mkdirs();
		// mkdirs above ensures the data folder exists before tips.txt is opened inside it.
		this.tips = new ListStore(new File(pluginFolder + File.separator + "tips.txt"));

		this.tips.load();
		getLogger().info("Game Tips > Plugin was enabled by startup!");
		saveConfig();
		loadSettings();
	}

	public void onDisable()
	{
		saveConfig();
		StopTimer();
	}

	public void SendErrorNoPerms(Player player)
	{
		player.sendMessage(ChatColor.RED + "You don't have enough permissions to do that.");
	}

	public void SendHelp(Player player) {
		String version = Bukkit.getServer().getPluginManager().getPlugin("GameTips").getDescription().getVersion();
		player.sendMessage("");
		player.sendMessage(ChatColor.BLUE + "" + ChatColor.UNDERLINE + "Command Help Menu for Game Tips v" + version);
		player.sendMessage("");
		player.sendMessage(ChatColor.DARK_GREEN + "/gametips » " + ChatColor.GREEN + "View plugin information and commands.");
		player.sendMessage(ChatColor.DARK_GREEN + "/gametips reload » " + ChatColor.GREEN + "Reloads config and text files.");
		player.sendMessage("");
	}

	/**
	 * A console sender is refused. No arguments or an unknown sub-command shows the help menu.
	 * Every path returns true, so the server never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("gametips")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Only players can use GameTip commands!");
				return true;
			}
			Player player = (Player)sender;

			if (args.length == 0) {
				SendHelp(player);
				return true;
			}

			if (args[0].equalsIgnoreCase("reload")) {
				// reloadConfig runs before StartTimer so the new tag and interval are read, and
				// StopTimer runs first so the old task is cancelled.
				if ((player.hasPermission("gametips.reload")) || (player.isOp())) {
					reloadConfig();
					this.tips.load();
					StopTimer();
					StartTimer();
					player.sendMessage("");
					player.sendMessage(ChatColor.DARK_RED + "Game Tips » " + ChatColor.RED + "You have reloaded the plugin.");
					player.sendMessage("");
				}
				else {
					SendErrorNoPerms(player);
					return true;
				}
			} else {
				SendHelp(player); return true;
			}
		}
		return true;
	}
}
