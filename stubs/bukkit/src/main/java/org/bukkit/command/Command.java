// Stand-in for Bukkit's Command, not the real API: handed to onCommand, of which ZyraQuests calls nothing.
package org.bukkit.command;

public class Command {
}
