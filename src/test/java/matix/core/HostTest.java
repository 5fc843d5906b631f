package matix.core;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Start;

/** The stand-in server with one world and the player Steve; the plug-in is enabled by each test. */
abstract class HostTest {

  @TempDir
  File dataFolder;
  Server server;
  World world;
  Player steve;
  FactoryPlugin plugin;

  @BeforeEach
  void startServer() {
    server = new Server();
    world = server.getWorld("world");
    steve = server.addPlayer("Steve");
  }

  /** Writes options.yml, where options are given, then loads the plug-in from plugin.yml and enables it. */
  FactoryPlugin enable(String options) throws Exception {
    if (options != null) {
      Files.writeString(new File(dataFolder, "options.yml").toPath(), options);
    }
    plugin = (FactoryPlugin) server.loadPlugin(dataFolder);
    return plugin;
  }

  /** @return the button of a chest-mode factory built with its core at x 64 0 */
  Block build(int x, Material... products) {
    return Start.buildFactory(world, x, 64, 0, products);
  }

  Block output(Block button) {
    return button.getRelative(BlockFace.NORTH, 2);
  }

  Block powerChest(Block button) {
    return button.getRelative(BlockFace.NORTH).getRelative(BlockFace.EAST);
  }

  void fill(Block chest, Material material, int amount) {
    Start.inventory(chest).addItem(new ItemStack(material, amount));
  }

  int count(Block chest, Material material) {
    int count = 0;
    for (ItemStack stack : Start.inventory(chest)) {
      if (stack != null && stack.getType() == material) {
        count += stack.getAmount();
      }
    }
    return count;
  }

  String line(Block button, int index) {
    return ((Sign) button.getRelative(BlockFace.UP).getState()).getLine(index);
  }

  Factory factory(Block button) {
    return plugin.getFactoryManger().getFactory(button.getLocation());
  }

  String msg(String text) {
    return plugin.createMessage(text);
  }
}
