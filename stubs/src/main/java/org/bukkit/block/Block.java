// Stand-in for the Bukkit API, not the real one: a block of a world, with a sign's lines, a chest's
// inventory or a button's attached face as its type needs.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
  private final World world;
  private final int x;
  private final int y;
  private final int z;
  private Material type = Material.AIR;
  BlockFace attachedFace;
  String[] lines;
  Inventory inventory;

  public Block(World world, int x, int y, int z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Material getType() {
    return type;
  }

  /** Places a block of that type here, with an empty sign or chest where it is one. */
  public void setType(Material type) {
    this.type = type;
    lines = new String[] {"", "", "", ""};
    inventory = new Inventory();
  }

  /** Places a stone button that hangs on the block at its attached face. */
  public void setButton(BlockFace attachedFace) {
    setType(Material.STONE_BUTTON);
    this.attachedFace = attachedFace;
  }

  public Block getRelative(BlockFace face) {
    return getRelative(face, 1);
  }

  public Block getRelative(BlockFace face, int distance) {
    return world.getBlockAt(x + face.modX * distance, y + face.modY * distance, z + face.modZ * distance);
  }

  /** @return a snapshot of the block: a Sign or a Chest where it is one */
  public BlockState getState() {
    switch (type) {
      case WALL_SIGN:
        return new Sign(this);
      case CHEST:
        return new Chest(this);
      default:
        return new BlockState(this);
    }
  }

  public Location getLocation() {
    return new Location(world, x, y, z);
  }
}
