// Stand-in of the Bukkit API (stubs/, see README): a YAML tree read and written through SnakeYAML, with dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    String header;

    /**
     * Nested values come back as plain maps, and an empty path matches no key, unlike Bukkit,
     * which returns configuration sections and the section itself for "".
     */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value is stored as a null entry, unlike Bukkit, where set with null removes the
        // key.
        map.put(keys[keys.length - 1], value);
    }

    public boolean isSet(String path) { return get(path) != null; }

    /** The text of any value. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) values.forEach(value -> list.add(String.valueOf(value)));
        return list;
    }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }

    private Number getNumber(String path) { return get(path) instanceof Number value ? value : 0; }

    public int getInt(String path) { return getNumber(path).intValue(); }

    public double getDouble(String path) { return getNumber(path).doubleValue(); }

    public long getLong(String path) { return getNumber(path).longValue(); }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = root.isEmpty() ? "" : new Yaml(options).dump(root);
        if (header != null) text = "# " + header.replace("\n", "\n# ") + "\n" + text;
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }
}
