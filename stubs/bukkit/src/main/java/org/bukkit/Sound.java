// Stand-in for Bukkit's Sound, not the real API: the sounds ZyraQuests plays.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP
}
