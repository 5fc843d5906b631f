// Stand-in for the Bukkit API, not the real one: an object that writes itself into a configuration as a map.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
  Map<String, Object> serialize();
}
