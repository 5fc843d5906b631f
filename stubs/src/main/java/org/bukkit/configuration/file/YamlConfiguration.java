// Stand-in for the Bukkit API, not the real one: a file configuration in YAML, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

  /** @return the file's configuration; empty where the file is missing or cannot be read */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    if (file.exists()) {
      try {
        config.load(file);
      } catch (IOException | InvalidConfigurationException ex) {
        Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, ex);
      }
    }
    return config;
  }

  @Override
  public String saveToString() {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    return new Yaml(options).dump(plain(this));
  }

  @Override
  public void loadFromString(String text) throws InvalidConfigurationException {
    Object data;
    try {
      data = new Yaml().load(text);
    } catch (YAMLException e) {
      throw new InvalidConfigurationException(e.getMessage());
    }
    if (data != null && !(data instanceof Map)) {
      throw new InvalidConfigurationException("The top level is not a map");
    }
    values.clear();
    if (data != null) {
      ((Map<?, ?>) data).forEach((key, value) -> values.put(String.valueOf(key), value));
    }
  }

  /** Turns sections and locations into plain maps that SnakeYAML writes. */
  private static Object plain(Object value) {
    if (value instanceof MemorySection section) {
      value = section.getValues(false);
    }
    Map<Object, Object> result = new LinkedHashMap<>();
    // A Location is written as its world name and block coordinates only, whereas real Bukkit
    // saves it as a serialized object tagged with its class, keeping double coordinates, yaw and
    // pitch.
    if (value instanceof Location location) {
      result.put("world", location.getWorld().getName());
      result.put("x", location.getBlockX());
      result.put("y", location.getBlockY());
      result.put("z", location.getBlockZ());
      return result;
    }
    if (!(value instanceof Map<?, ?> map)) {
      return value;
    }
    map.forEach((key, inner) -> result.put(key, plain(inner)));
    return result;
  }
}
