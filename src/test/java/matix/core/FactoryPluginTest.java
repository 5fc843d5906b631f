/*
 * Tests the plug-in as a whole: defaults written on enable, running factories saved on disable and
 * started again on the next enable, edited options and texts taking effect, and the factory
 * command's list, reload and usage.
 */
package matix.core;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class FactoryPluginTest extends HostTest {

  @Test
  void enableWritesTheDefaultsAndReadsThemBack() throws Exception {
    enable(null);

    YamlConfiguration options = YamlConfiguration.loadConfiguration(new File(dataFolder, "options.yml"));
    // These values come from the file written on the first enable, since the test gave no options.
    assertTrue(options.getBoolean("factory_in_chest", false));
    assertEquals(1, options.getInt("factory_per_player_limit", 0));
    YamlConfiguration language = YamlConfiguration.loadConfiguration(new File(dataFolder, "language.yml"));
    assertEquals("Your factory is missing output chest.", language.getString("MISSING_OUTPUT_CHEST"));
    FactoryManager manager = plugin.getFactoryManger();
    assertEquals(600, manager.getPowerCostFor(DIRT));
    assertEquals(2.5, manager.getPowerGainFor(GOLD_BLOCK));
    assertEquals(5000, manager.getMoneyCostFor(EMERALD));
    assertTrue(manager.getRunningFactories().isEmpty());
  }

  @Test
  void runningFactoriesAreSavedAndStartedAgain() throws Exception {
    enable(null);
    Player alex = server.addPlayer("Alex");
    // The limit is one factory per player, so three players are needed for three factories.
    Player sam = server.addPlayer("Sam");
    Block steves = build(0, DIRT);
    Block alexs = build(10, DIRT);
    Block broken = build(20, DIRT);
    server.rightClick(steve, steves);
    server.rightClick(alex, alexs);
    server.rightClick(sam, broken);
    // No power chest is filled, so each tick adds only the base power 5 and ten ticks store 50.
    server.runTicks(10 * FactoryManager.TICK_TIME);

    server.disablePlugin(plugin);
    String saved = Files.readString(new File(dataFolder, "factories.yml").toPath());
    assertTrue(saved.contains(steve.getUniqueId().toString()) && saved.contains(alex.getUniqueId().toString()));
    // Sam's factory loses its output while disabled, so it should not come back.
    output(broken).setType(AIR);
    enable(null);

    assertEquals(2, plugin.getFactoryManger().getRunningFactories().size());
    assertEquals("ON", line(steves, 1));
    assertEquals(alex.getUniqueId(), factory(alexs).getOwnerId());
    assertEquals(50, factory(alexs).getCurrentPower());
    assertNull(factory(broken));
    server.runTicks(FactoryManager.TICK_TIME);
    // One more tick adds the base 5 to the restored 50.
    assertEquals(55, factory(steves).getCurrentPower());
  }

  @Test
  void editedOptionsAndTextsApply() throws Exception {
    Files.writeString(new File(dataFolder, "language.yml").toPath(), "FACTORY_START_MSG: Running!\n");
    // The modifier acts as an exponent here: four gold blocks give (4 x 2.5)^1 + 1 = 11.
    enable("factory_per_player_limit: 2\nfactory_base_power: 1\nfactory_power_modifier: 1\n"
        + "factory_items:\n  GLASS:\n    power_cost: 50\n  NOT_A_BLOCK:\n    power_cost: 1\n");
    Block first = build(0, DIRT);
    fill(powerChest(first), GOLD_BLOCK, 4);
    Block second = build(10, GLASS);

    server.rightClick(steve, first);
    server.rightClick(steve, second);

    assertEquals(List.of(msg("Running!"), msg("Running!")), steve.getMessages());
    assertEquals("POWER:11.0", line(first, 2));
    assertEquals("GLASS:50", line(second, 3));
    // DIRT keeps its default cost though factory_items names only other items.
    assertEquals(600, plugin.getFactoryManger().getPowerCostFor(DIRT));
  }

  @Test
  void factoryCommandListsReloadsAndShowsUsage() throws Exception {
    enable(null);
    Player alex = server.addPlayer("Alex");
    Block steves = build(0, DIRT);
    server.rightClick(steve, steves);
    server.rightClick(alex, build(10, DIRT));
    server.runTicks(FactoryManager.TICK_TIME);
    steve.getMessages().clear();

    // Only Steve's factory is listed: its button sits at 0 64 1, just south of the core, with one
    // tick's power of 5.
    server.dispatchCommand(steve, "factory list");
    File optionsFile = new File(dataFolder, "options.yml");
    YamlConfiguration options = YamlConfiguration.loadConfiguration(optionsFile);
    options.set("factory_per_player_limit", 2);
    options.save(optionsFile);
    Files.writeString(new File(dataFolder, "language.yml").toPath(), "FACTORY_START_MSG: Running!\n");
    // After the reload the limit of 2 lets Steve's second factory start, with the new start text.
    server.dispatchCommand(steve, "factory reload");
    server.rightClick(steve, build(20, DIRT));
    server.runTicks(FactoryManager.TICK_TIME);
    // Both return false, so the server sends the plain usage, without the plug-in's message
    // format.
    server.dispatchCommand(steve, "factory");
    server.dispatchCommand(steve, "factory fly");

    assertEquals(List.of(msg("world 0 64 1 POWER:5.0"), msg("Options and language reloaded."), msg("Running!"),
        "/factory list|reload", "/factory list|reload"), steve.getMessages());
    // Two ticks of 5: the reload is expected to leave a running factory's power as it was.
    assertEquals(10, factory(steves).getCurrentPower());
  }
}
