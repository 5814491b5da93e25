// Stand-in for the game client's config manager: a config proxy answers each @ConfigItem with the
// value set for its key, or else with the interface's default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String, String> values = new HashMap<>();

    /**
     * Only stores the value as a string; RuneLite's manager also saves it and posts a
     * ConfigChanged event.
     */
    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, String.valueOf(value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            if (item == null) {
                return switch (method.getName()) {
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    default -> group;
                };
            }
            String value = values.get(group + "." + item.keyName());
            Class<?> result = method.getReturnType();
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            } else if (result == boolean.class) {
                return Boolean.parseBoolean(value);
            } else if (result == int.class) {
                return Integer.parseInt(value);
            } else if (result.isEnum()) {
                return Enum.valueOf((Class) result, value);
            }
            return value;
        }));
    }
}
