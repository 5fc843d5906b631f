/*
 * Turns a right-click on a stone button into a factory toggle, but only when a wall sign sits
 * directly above the button with the factory sign text on its first line, in any letter case. A
 * new Factory is built at the button for the clicking player and initialised. A working state
 * reports the start, an existing-factory state stops the registered factory, and any other state
 * is sent to the player as its message.
 */
package matix.core;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class FactoryEventsListener implements Listener {

	private final FactoryPlugin plugin;

	public FactoryEventsListener(FactoryPlugin plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block b = event.getClickedBlock();

			if (b.getType() != Material.STONE_BUTTON) {
				return;
			}
			
			Block b2 = b.getRelative(BlockFace.UP);
			
			if (b2.getType() != Material.WALL_SIGN) {
				return;
			}
			
			Sign s = (Sign) b2.getState();
			if (!s.getLine(0).equalsIgnoreCase(Factory.SIGN_TEXT)) {
				return;
			}

			Factory factory = new Factory(plugin.getFactoryManger(), b, p.getUniqueId());
			Factory.FactoryState initState = factory.init();
			if (initState == Factory.FactoryState.FACTORY_WORKING) {
				plugin.sendMessageToPlayer(p, plugin.getFactoryConfig().getMessageFactoryStarted());
			} else if (initState == Factory.FactoryState.FACTORY_EXISTS) {
				// The new object serves only for its button location; the factory that gets
				// stopped is the one already registered there.
				Factory f = plugin.getFactoryManger().getFactory(factory);
				f.stop();
				plugin.sendMessageToPlayer(p, plugin.getFactoryConfig().getMessageFactoryStoped());
			} else {
				plugin.sendMessageToPlayer(p, initState);
			}

		}

	}

}
