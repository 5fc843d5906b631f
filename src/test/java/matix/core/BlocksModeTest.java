/*
 * Tests blocks mode, where power comes from power-material blocks joined to the core rather than
 * from a chest: the power of a joined group, the cap set by factory_block_limit, refusal when a
 * factory's blocks touch another's, and stopping once a found block changes.
 */
package matix.core;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class BlocksModeTest extends HostTest {

  /** Puts two gold blocks under the core. @return the upper one */
  private Block goldBelowCore(Block button) {
    // The core is north of the button, so this is the block right under the core.
    Block below = button.getRelative(BlockFace.NORTH).getRelative(BlockFace.DOWN);
    below.setType(GOLD_BLOCK);
    below.getRelative(BlockFace.DOWN).setType(GOLD_BLOCK);
    return below;
  }

  @Test
  void connectedPowerBlocksPowerTheFactory() throws Exception {
    enable("factory_in_chest: false\n");
    Block button = build(0, DIRT);
    Block below = goldBelowCore(button);
    below.getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).setType(GOLD_BLOCK);
    below.getRelative(BlockFace.SOUTH).setType(GOLD_BLOCK);
    below.getRelative(BlockFace.DOWN, 2).setType(IRON_BLOCK);

    server.rightClick(steve, button);

    // (4 x 2.5 + 0.5)^0.5 + 5; the core and the diamond block above it give nothing.
    assertEquals("POWER:8.2", line(button, 2));
    assertEquals(List.of(msg("Factory has been started.")), steve.getMessages());
  }

  @Test
  void blockLimitBoundsTheBlocksTaken() throws Exception {
    enable("factory_in_chest: false\nfactory_block_limit: 3\n");
    Block button = build(0, DIRT);
    goldBelowCore(button);

    server.rightClick(steve, button);

    // The core, the diamond block above it and the nearest gold block.
    assertEquals(3, factory(button).getFactoryBlocks().length);
    // The search starts at the core and checks UP before DOWN, so the diamond and the upper gold
    // fill the limit of 3: 2.5^0.5 + 5 = 6.58.
    assertEquals("POWER:6.6", line(button, 2));
  }

  @Test
  void touchingFactoryCollidesAndMissingBlockStops() throws Exception {
    enable("factory_in_chest: false\n");
    Player alex = server.addPlayer("Alex");
    Block first = build(0, DIRT);
    Block second = build(3, DIRT);
    for (int x = 0; x <= 3; x++) {
      // This gold row at y 63 runs under both cores, joining the two factories.
      world.getBlockAt(x, 63, 0).setType(GOLD_BLOCK);
    }
    server.rightClick(steve, first);

    server.rightClick(alex, second);
    assertEquals(List.of(msg("Factory colides with another factory!")), alex.getMessages());

    // The gold at x 2 was among the first factory's blocks, so its changed material should stop it
    // on the next tick.
    world.getBlockAt(2, 63, 0).setType(AIR);
    server.runTicks(FactoryManager.TICK_TIME);
    assertEquals("OFF", line(first, 1));
    assertNull(factory(first));
  }
}
