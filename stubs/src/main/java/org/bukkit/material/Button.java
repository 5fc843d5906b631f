// Stand-in for the Bukkit API, not the real one: a button's data, the face it hangs on.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Button extends MaterialData {
  private final BlockFace attachedFace;

  public Button(BlockFace attachedFace) {
    this.attachedFace = attachedFace;
  }

  public BlockFace getAttachedFace() {
    return attachedFace;
  }
}
