// Stand-in for the Bukkit API, not the real one: a command that senders can run.
package org.bukkit.command;

public abstract class Command {
}
