// Stand-in host's start, not a real server: loads the plug-in from its plugin.yml into the stand-in
// server, has one player build and run a chest-mode factory, prints what it made, and stops.
package standin;

import java.io.File;

import matix.core.FactoryManager;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {

  public static void main(String[] args) throws Exception {
    Server server = new Server();
    JavaPlugin plugin = server.loadPlugin(new File("target/start"));
    Player player = server.addPlayer("Steve");
    Block button = buildFactory(server.getWorld("world"), 0, 64, 0, Material.DIRT, Material.COBBLESTONE);
    inventory(button.getRelative(BlockFace.NORTH).getRelative(BlockFace.EAST)).addItem(new ItemStack(Material.GOLD_BLOCK, 64));

    server.rightClick(player, button);
    server.runTicks(120 * FactoryManager.TICK_TIME);
    Sign sign = (Sign) button.getRelative(BlockFace.UP).getState();
    for (int i = 0; i < 4; i++) {
      System.out.println("sign line " + i + ": " + sign.getLine(i));
    }
    for (ItemStack stack : inventory(button.getRelative(BlockFace.NORTH, 2))) {
      if (stack != null) {
        System.out.println("output chest: " + stack.getAmount() + " " + stack.getType());
      }
    }
    server.dispatchCommand(player, "factory list");
    server.rightClick(player, button);
    server.disablePlugin(plugin);
  }

  /** Builds a chest-mode factory: an emerald core with a diamond block on top, the pointer chest holding
   * the products, a stone button on the core's south face with a [factory] sign above it, the output
   * chest north of the core and empty power chests east and west of it.
   * @return the button */
  public static Block buildFactory(World world, int x, int y, int z, Material... products) {
    Block core = world.getBlockAt(x, y, z);
    core.setType(Material.EMERALD_BLOCK);
    core.getRelative(BlockFace.UP).setType(Material.DIAMOND_BLOCK);
    core.getRelative(BlockFace.UP, 2).setType(Material.CHEST);
    for (Material product : products) {
      inventory(core.getRelative(BlockFace.UP, 2)).addItem(new ItemStack(product));
    }
    Block button = core.getRelative(BlockFace.SOUTH);
    button.setButton(BlockFace.NORTH);
    button.getRelative(BlockFace.UP).setType(Material.WALL_SIGN);
    Sign sign = (Sign) button.getRelative(BlockFace.UP).getState();
    sign.setLine(0, "[factory]");
    sign.update();
    core.getRelative(BlockFace.NORTH).setType(Material.CHEST);
    core.getRelative(BlockFace.EAST).setType(Material.CHEST);
    core.getRelative(BlockFace.WEST).setType(Material.CHEST);
    return button;
  }

  public static Inventory inventory(Block chest) {
    return ((Chest) chest.getState()).getInventory();
  }
}
