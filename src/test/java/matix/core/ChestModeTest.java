/*
 * Tests chest mode, where a chest beside the core holds the power items: starting a factory and
 * filling its sign, the build errors and their messages, production in turn over many ticks, and
 * stopping by a second click or a broken build.
 */
package matix.core;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ChestModeTest extends HostTest {

  /** Power per tick from 64 gold blocks under the default options: (64 x 2.5)^0.5 + 5 */
  private static final double GOLD_POWER = Math.sqrt(64 * 2.5) + 5;

  @Test
  void rightClickStartsTheFactory() throws Exception {
    enable(null);
    Block button = build(0, DIRT, COBBLESTONE);
    fill(powerChest(button), GOLD_BLOCK, 64);

    server.rightClick(steve, button);

    assertEquals("[FACTORY]", line(button, 0));
    assertEquals("ON", line(button, 1));
    // GOLD_POWER is about 17.649, shown with one decimal.
    assertEquals("POWER:17.6", line(button, 2));
    assertEquals("DIRT:600", line(button, 3));
    assertEquals(List.of(msg("Factory has been started.")), steve.getMessages());
  }

  @Test
  void wrongBuildsAreRefusedWithTheirMessage() throws Exception {
    enable(null);
    Block noOutput = build(0, DIRT);
    output(noOutput).setType(AIR);
    Block unknownProducts = build(10, CHEST);
    Block noSignText = build(20, DIRT);
    Sign sign = (Sign) noSignText.getRelative(BlockFace.UP).getState();
    sign.setLine(0, "[shop]");
    sign.update();
    Block first = build(30, DIRT);
    Block second = build(40, DIRT);

    for (Block button : List.of(noOutput, unknownProducts, noSignText, first, second)) {
      server.rightClick(steve, button);
    }

    // Five clicks give four messages: the factory whose sign reads "[shop]" starts nothing and
    // says nothing, and the second good factory hits the default limit of one per player.
    assertEquals(List.of(msg("Your factory is missing output chest."),
        msg("Please put items in chest on the top of factory which will be produced."),
        msg("Factory has been started."),
        msg("Your factories limit is reached!")), steve.getMessages());
    assertEquals("[shop]", line(noSignText, 0));
  }

  @Test
  void ticksProduceThePointerItemsInTurn() throws Exception {
    enable(null);
    // CHEST is not in factory_items, so it is left out of the cycle.
    Block button = build(0, DIRT, CHEST, COBBLESTONE);
    fill(powerChest(button), GOLD_BLOCK, 64);
    server.rightClick(steve, button);

    // 120 ticks: DIRT at 600, COBBLESTONE at 1500, DIRT again at 2100.
    server.runTicks(120 * FactoryManager.TICK_TIME);

    assertEquals(2, count(output(button), DIRT));
    assertEquals(1, count(output(button), COBBLESTONE));
    assertEquals(0, count(output(button), CHEST));
    // 120 ticks give 120 x 17.649 = 2117.9 power; less the 2100 spent, about 17.9 is left.
    assertEquals(120 * GOLD_POWER - 2100, factory(button).getCurrentPower(), 1e-9);
    // 17.9 of COBBLESTONE's 900 is 1.99%, shown as 2.0%.
    assertEquals("ON [2.0%]", line(button, 1));
    assertEquals("COBBLESTONE:900", line(button, 3));
  }

  @Test
  void secondClickOrBrokenBuildStopsTheFactory() throws Exception {
    enable(null);
    Player alex = server.addPlayer("Alex");
    Block clicked = build(0, DIRT);
    fill(powerChest(clicked), GOLD_BLOCK, 64);
    Block broken = build(10, DIRT);
    fill(powerChest(broken), GOLD_BLOCK, 64);
    server.rightClick(steve, clicked);
    server.rightClick(alex, broken);

    server.rightClick(steve, clicked);
    output(broken).setType(AIR);
    server.runTicks(100 * FactoryManager.TICK_TIME);

    assertEquals(msg("Factory has been stoped."), steve.getMessages().get(1));
    assertEquals("OFF", line(clicked, 1));
    assertEquals("OFF", line(broken, 1));
    // The second click stopped it before any tick ran, so no DIRT was made.
    assertEquals(0, count(output(clicked), DIRT));
    // The broken factory is expected to stop within the 100 ticks once its output chest is gone.
    assertTrue(plugin.getFactoryManger().getRunningFactories().isEmpty());
  }
}
