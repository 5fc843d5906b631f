/*
 * Handles the factory command with exactly one argument: 'list' sends a player one line per
 * factory they own, with the button block's world, coordinates and current power, and 'reload'
 * re-reads the options and language and then re-inits the factory manager. Every other case
 * returns false, so the server shows the command's usage.
 */
package matix.core;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

/** Runs the 'factory' command of plugin.yml: 'list' and 'reload'. */
public class FactoryCommands implements CommandExecutor {

	/**
	 * Formats power with one decimal, e.g. 17.649 gives "17.6" and 5 gives "5.0".
	 */
	private final DecimalFormat dfp = new DecimalFormat("#0.0");
	private final FactoryPlugin plugin;

	public FactoryCommands(FactoryPlugin plugin) {
		this.plugin = plugin;
	}

	public void registerCommands() {
		plugin.getCommand("factory").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length != 1) {
			return false;
		}
		// From the console 'list' fails this test, is not 'reload', and ends in false.
		if (args[0].equalsIgnoreCase("list") && sender instanceof Player) {
			for (Factory f : plugin.getFactoryManger().getPlayerFactories(((Player) sender).getUniqueId())) {
				Location l = f.getButtonBlock().getLocation();
				sender.sendMessage(plugin.createMessage(l.getWorld().getName() + " " + l.getBlockX() + " "
						+ l.getBlockY() + " " + l.getBlockZ() + " POWER:" + dfp.format(f.getCurrentPower())));
			}
			return true;
		}
		if (args[0].equalsIgnoreCase("reload")) {
			try {
				plugin.getFactoryConfig().init();
			} catch (IOException | InvalidConfigurationException ex) {
				// A failed config read is only logged, and the manager init below still runs.
				Logger.getLogger(FactoryCommands.class.getName()).log(Level.SEVERE, null, ex);
			}
			plugin.getFactoryManger().init();
			sender.sendMessage(plugin.createMessage("Options and language reloaded."));
			return true;
		}
		return false;
	}
}
