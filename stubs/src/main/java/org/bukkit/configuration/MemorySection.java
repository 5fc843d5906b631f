// Stand-in for the Bukkit API, not the real one: values by key, one level deep; a nested map reads
// as a section, and a map of world, x, y and z as a Location.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class MemorySection {
  private static final Set<String> LOCATION_KEYS = Set.of("world", "x", "y", "z");
  protected final Map<String, Object> values = new LinkedHashMap<>();

  protected MemorySection() {
  }

  private MemorySection(Map<?, ?> map) {
    map.forEach((key, value) -> values.put(String.valueOf(key), value));
  }

  public Object get(String path) {
    Object value = values.get(path);
    if (!(value instanceof Map<?, ?> map)) {
      return value;
    }
    if (map.keySet().equals(LOCATION_KEYS)) {
      return new Location(Bukkit.getServer().getWorld(String.valueOf(map.get("world"))),
          ((Number) map.get("x")).intValue(), ((Number) map.get("y")).intValue(), ((Number) map.get("z")).intValue());
    }
    return new MemorySection(map);
  }

  public void set(String path, Object value) {
    values.put(path, value);
  }

  public boolean contains(String path) {
    return values.containsKey(path);
  }

  public String getString(String path) {
    Object value = values.get(path);
    return value == null ? null : value.toString();
  }

  public boolean getBoolean(String path, boolean def) {
    return values.get(path) instanceof Boolean value ? value : def;
  }

  public int getInt(String path, int def) {
    return values.get(path) instanceof Number value ? value.intValue() : def;
  }

  public double getDouble(String path, double def) {
    return values.get(path) instanceof Number value ? value.doubleValue() : def;
  }

  public double getDouble(String path) {
    return getDouble(path, 0);
  }

  public MemorySection getConfigurationSection(String path) {
    return get(path) instanceof MemorySection section ? section : null;
  }

  /** @return the values of this level, nested maps as sections; deep is not followed */
  public Map<String, Object> getValues(boolean deep) {
    Map<String, Object> result = new LinkedHashMap<>();
    values.keySet().forEach(key -> result.put(key, get(key)));
    return result;
  }
}
