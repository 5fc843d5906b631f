// Stand-in for the Bukkit API, not the real one: a snapshot of a block, written back by update().
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Button;
import org.bukkit.material.MaterialData;

public class BlockState {
  protected final Block block;

  BlockState(Block block) {
    this.block = block;
  }

  public MaterialData getData() {
    return block.getType() == Material.STONE_BUTTON ? new Button(block.attachedFace) : new MaterialData();
  }

  /** @return whether the block could take the snapshot back */
  public boolean update() {
    return true;
  }
}
