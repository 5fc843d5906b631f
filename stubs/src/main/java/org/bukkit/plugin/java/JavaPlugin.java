// Stand-in for the Bukkit API, not the real one: a plug-in that the stand-in server loads.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public class JavaPlugin {
  private Server server;
  private String name;
  private File dataFolder;

  /** Called by the server's loader before the plug-in is enabled. */
  public void init(Server server, String name, File dataFolder) {
    this.server = server;
    this.name = name;
    this.dataFolder = dataFolder;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public Server getServer() {
    return server;
  }

  public String getName() {
    return name;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  /** @return this plug-in's command of that name from its plugin.yml, or null */
  public PluginCommand getCommand(String name) {
    PluginCommand command = server.getPluginCommand(name);
    return command != null && command.getPlugin() == this ? command : null;
  }
}
