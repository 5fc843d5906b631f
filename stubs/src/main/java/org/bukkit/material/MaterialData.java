// Stand-in for the Bukkit API, not the real one: the data of a block beside its type.
package org.bukkit.material;

public class MaterialData {
}
