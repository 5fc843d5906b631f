// Stand-in for the Bukkit API, not the real one: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
  private final String usage;
  private final JavaPlugin plugin;
  private CommandExecutor executor;

  public PluginCommand(String usage, JavaPlugin plugin) {
    this.usage = usage;
    this.plugin = plugin;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public JavaPlugin getPlugin() {
    return plugin;
  }

  /** Runs the executor; where it refuses, the sender is shown the usage. */
  public boolean execute(CommandSender sender, String label, String[] args) {
    if (executor != null && executor.onCommand(sender, this, label, args)) {
      return true;
    }
    sender.sendMessage(usage.replace("<command>", label));
    return false;
  }
}
