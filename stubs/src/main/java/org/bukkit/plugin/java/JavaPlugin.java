// Stand-in for the Bukkit API's plugin base class, with its description and config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.command.*;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.DumperOptions.FlowStyle;

public abstract class JavaPlugin
{

	private Description description;
	private File dataFolder;
	private Config config;

	public record Description(Map<String, Object> yml) {
		public String getVersion() {
			return String.valueOf(this.yml.get("version"));
		}
	}

	public void init(Map<String, Object> yml, File dataFolder) {
		this.description = new Description(yml);
		this.dataFolder = dataFolder;
		reloadConfig();
	}

	public File getDataFolder() {
		return this.dataFolder;
	}

	public Description getDescription() {
		return this.description;
	}

	public Logger getLogger() {
		return Logger.getLogger(getClass().getName());
	}

	public Config getConfig() {
		return this.config;
	}

	private Path file() {
		return new File(this.dataFolder, "config.yml").toPath();
	}

	/**
	 * Sets no defaults from a bundled config.yml, unlike Bukkit, whose reload loads them as the
	 * config's defaults.
	 */
	public void reloadConfig() {
		this.config = new Config();
		try {
			if (Files.exists(file())) {
				this.config.putAll(Objects.requireNonNullElse(new Yaml().load(Files.readString(file())), Map.of()));
			}
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(FlowStyle.BLOCK);
		try {
			Files.writeString(file(), new Yaml(options).dump(getConfig()));
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public static class Config extends LinkedHashMap<String, Object>
	{

		public String getString(String path) {
			return Objects.toString(get(path), null);
		}

		public int getInt(String path) {
			return get(path) instanceof Number number ? number.intValue() : 0;
		}

		/**
		 * Stores the path as one flat key, unlike Bukkit, where dots in a path make nested
		 * sections.
		 */
		public void set(String path, Object value) {
			put(path, value);
		}
	}
}
