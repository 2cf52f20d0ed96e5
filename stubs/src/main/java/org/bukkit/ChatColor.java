// Stand-in for the Bukkit API's chat colours: the ones the plugin names.
package org.bukkit;

public enum ChatColor
{
	DARK_GREEN('2'), DARK_RED('4'), BLUE('9'), GREEN('a'), RED('c'), UNDERLINE('n');

	private char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + this.code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9A-FK-ORa-fk-or])", "\u00a7");
	}
}
