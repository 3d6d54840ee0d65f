// Stand-in for the Bukkit API, not the real one.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public int getInt(String path) {
        // Only an Integer counts, else 0; Bukkit converts any number and falls back to config
        // defaults.
        return values.get(path) instanceof Integer value ? value : 0;
    }

    public boolean getBoolean(String path) {
        return values.get(path) == Boolean.TRUE;
    }
}
