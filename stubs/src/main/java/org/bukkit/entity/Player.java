// Stand-in for the Bukkit API's player.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

public record Player(String name, boolean op, List<String> permissions) implements CommandSender
{

	public boolean isOp() {
		return this.op;
	}

	/**
	 * Ignores op status, unlike Bukkit, where ops get op-default permissions.
	 */
	public boolean hasPermission(String permission) {
		return this.permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + this.name + "] " + message);
	}
}
