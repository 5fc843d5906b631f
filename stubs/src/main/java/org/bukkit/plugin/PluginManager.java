// Stand-in for the Bukkit API, not the real one: the loaded plug-ins, and events handed to the
// listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
  private final Map<String, JavaPlugin> plugins = new HashMap<>();
  private final List<Handler> handlers = new ArrayList<>();

  private record Handler(JavaPlugin plugin, Listener listener, Method method) {
  }

  public JavaPlugin getPlugin(String name) {
    return plugins.get(name);
  }

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
        handlers.add(new Handler(plugin, listener, method));
      }
    }
  }

  /** Calls every handler whose parameter takes the event. */
  public void callEvent(Object event) {
    for (Handler handler : new ArrayList<>(handlers)) {
      if (handler.method.getParameterTypes()[0].isInstance(event)) {
        try {
          handler.method.invoke(handler.listener, event);
        } catch (InvocationTargetException e) {
          // A failing handler ends the event here with an IllegalStateException, whereas real
          // Bukkit logs the handler's exception and still calls the remaining handlers.
          throw new IllegalStateException("Event handler failed", e.getCause());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  public void addPlugin(JavaPlugin plugin) {
    plugins.put(plugin.getName(), plugin);
  }

  public void removePlugin(JavaPlugin plugin) {
    plugins.remove(plugin.getName());
    handlers.removeIf(handler -> handler.plugin == plugin);
  }
}
