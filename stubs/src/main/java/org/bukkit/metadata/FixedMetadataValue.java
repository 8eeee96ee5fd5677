// Stand-in of the Bukkit API (stubs/, see README): the world keeps only the key that a block is tagged with.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
    public FixedMetadataValue(Plugin owningPlugin, Object value) {}
}
