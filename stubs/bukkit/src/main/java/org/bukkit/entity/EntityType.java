// Stand-in for Bukkit's EntityType, not the real API: the mobs the default quests.yml names, and players.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, SKELETON, ZOMBIE
}
