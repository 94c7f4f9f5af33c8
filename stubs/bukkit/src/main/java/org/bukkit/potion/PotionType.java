// Stand-in for Bukkit's PotionType, not the real API: its key is the lower-case name, as in Minecraft.
package org.bukkit.potion;

import org.bukkit.NamespacedKey;

public enum PotionType {
    SWIFTNESS, STRENGTH;

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase());
    }
}
