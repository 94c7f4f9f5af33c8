// Stand-in for Bukkit's GameMode, not the real API.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
