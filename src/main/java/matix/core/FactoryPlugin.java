/*
 * Plugin entry point that wires the parts together on enable in a fixed order: Vault economy
 * lookup, commands, the click listener, configuration, the factory manager, then restoring saved
 * factories. The manager reads the configuration and the economy during its init, and loading
 * factories needs the manager, so reordering these steps breaks start-up. On disable, running
 * factories are written back to factories.yml.
 */
package matix.core;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class FactoryPlugin extends JavaPlugin {

	private FactoryEventsListener factoryEventsListener;
	private FactoryConfig factoryConfig;
	private FactoryManager factoryManger;
	private FactoryCommands factoryCommands;
	private Economy economy;

	@Override
	public void onEnable() {
		checkEconomyPlugin();
		if (economy != null) {
			log("Economy plugin found!");
		} else {
			log("Economy plugin not found!");
		}

		factoryCommands = new FactoryCommands(this);
		factoryCommands.registerCommands();
		
		factoryEventsListener = new FactoryEventsListener(this);
		getServer().getPluginManager().registerEvents(factoryEventsListener, this);

		factoryConfig = new FactoryConfig(this);		
		// A configuration failure is logged, and enabling continues.
		try {
			factoryConfig.init();
		} catch (IOException | InvalidConfigurationException ex) {
			Logger.getLogger(FactoryPlugin.class.getName()).log(Level.SEVERE, null, ex);
		}

		factoryManger = new FactoryManager(this);
		factoryManger.init();
    
    factoryConfig.loadFactories();
	}

	@Override
	public void onDisable() {
		factoryConfig.saveFactories();
	}

	public FactoryManager getFactoryManger() {
		return factoryManger;
	}

	public FactoryConfig getFactoryConfig() {
		return factoryConfig;
	}
  
	/**
	 * Prefixes a message with the plugin name in brackets, coloured with Minecraft section-sign
	 * formatting codes.
	 */
	public String createMessage(String msg) {
		return "§2[§6" + this.getName() + "§2]§b " + msg;
	}
	
	public void sendMessageToPlayer(Player p, String msg) {
		p.sendMessage(createMessage(msg));
	}
  
	public void sendMessageToPlayer(Player p, Factory.FactoryState state) {
		sendMessageToPlayer(p, factoryConfig.getMessageForFactoryState(state));
	}

	/**
	 * Leaves economy null unless the Vault plugin is loaded and an Economy service provider is
	 * registered.
	 */
	private void checkEconomyPlugin() {
		// Grab a RegisteredServiceProvider for the Economy class
		if (this.getServer().getPluginManager().getPlugin("Vault") != null) {
			RegisteredServiceProvider<Economy> rsp
					= this.getServer().getServicesManager().getRegistration(Economy.class);
			// And see if there is one
			if (rsp != null) {
				economy = rsp.getProvider();
			}
		}
	}

	/**
	 * The message fills the {0} placeholder after a fixed tag.
	 */
	public static void log(String msg) {
		Logger.getLogger(FactoryPlugin.class.getName()).log(Level.INFO, "[mcFactories] {0}", msg);
	}

	public Economy getEconomy() {
		return economy;
	}
}
