// Stand-in for the Bukkit API, not the real one: services that plug-ins offer each other.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
  private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

  public <T> void register(Class<T> service, T provider) {
    providers.put(service, new RegisteredServiceProvider<>(provider));
  }

  @SuppressWarnings("unchecked")
  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    return (RegisteredServiceProvider<T>) providers.get(service);
  }
}
