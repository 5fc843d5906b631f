// Stand-in for the Bukkit API, not the real one: a configuration kept in a file, with defaults that
// copyDefaults writes out where the file lacks them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
  private final Map<String, Object> defaults = new LinkedHashMap<>();
  private final Options options = new Options();

  public static class Options {
    private boolean copyDefaults;

    public Options copyDefaults(boolean value) {
      copyDefaults = value;
      return this;
    }
  }

  public void addDefault(String path, Object value) {
    defaults.put(path, value);
  }

  public Options options() {
    return options;
  }

  /** Writes the values, with the defaults they lack when copyDefaults is set; makes the folder. */
  @SuppressWarnings("unchecked")
  public void save(File file) throws IOException {
    if (options.copyDefaults) {
      copyMissing((Map<Object, Object>) (Map<?, ?>) values, defaults);
    }
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
  }

  public void load(File file) throws IOException, InvalidConfigurationException {
    try (InputStream in = new FileInputStream(file)) {
      loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  public abstract String saveToString();

  public abstract void loadFromString(String text) throws InvalidConfigurationException;

  @SuppressWarnings("unchecked")
  private static void copyMissing(Map<Object, Object> into, Map<?, ?> from) {
    from.forEach((key, value) -> {
      Object present = into.get(key);
      if (present == null) {
        into.put(key, value);
      } else if (present instanceof Map && value instanceof Map) {
        copyMissing((Map<Object, Object>) present, (Map<?, ?>) value);
      }
    });
  }
}
