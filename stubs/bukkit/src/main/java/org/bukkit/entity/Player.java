// Stand-in for Bukkit's Player, not the real API: everything a player is shown is printed under their name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Spigot spigot = new Spigot();
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openInventory;
    private int level;
    private boolean op;
    private boolean online = true;

    /** The UUID comes from the name, as on an offline-mode server, so a returning player keeps it. */
    public Player(Server server, String name, Location location) {
        super(EntityType.PLAYER);
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public void print(String line) {
        server.print("[" + name + "] " + line);
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public void sendMessage(String message) {
        print("chat: " + message);
    }

    /** Operators hold every permission, as plugin.yml's "default: op" gives them. */
    @Override
    public boolean hasPermission(String permission) {
        // A non-operator holds nothing here, not even a permission whose plugin.yml default is
        // true, which Bukkit grants to everyone.
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
        print(op ? "is now an operator" : "is no longer an operator");
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade and stay times are ignored, and only the text is printed.
        print("title: " + title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored here.
        print("sound: " + sound);
    }

    public void giveExpLevels(int amount) {
        // The level can go below zero here, while the game stops it at zero.
        level += amount;
        print("XP level " + level + " (" + (amount < 0 ? "" : "+") + amount + ")");
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        print("game mode: " + gameMode);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * This is null when no menu is open, unlike Bukkit, which then gives the player's own crafting
     * view.
     */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    /** Prints the menu's title, then each slot that holds an item, blank-named panes left out. */
    public void openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory, this.inventory);
        print("menu: " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null || item.hasItemMeta() && ChatColor.stripColor(item.getItemMeta().getDisplayName()).isBlank())
                continue;
            print("  " + slot + ": " + item);
        }
    }

    public void closeInventory() {
        openInventory = null;
        print("menu closed");
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            print(position.name().toLowerCase().replace('_', ' ') + ": " + BaseComponent.toPlainText(components));
        }
    }
}
