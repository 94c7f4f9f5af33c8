/*
 * Defines five fixed quest categories, each pairing a display name, a chat colour and a menu icon
 * material. getColored joins the colour and the name, and fromString turns text into a constant
 * without regard to case.
 */
package fr.telsania.zyraquests.model;

import org.bukkit.ChatColor;
import org.bukkit.Material;

public enum QuestCategory {
    MINING("Mining", ChatColor.GRAY, Material.IRON_PICKAXE),
    FARMING("Farming", ChatColor.GREEN, Material.DIAMOND_HOE),
    HUNTING("Hunting", ChatColor.RED, Material.BOW),
    BREWING("Brewing", ChatColor.LIGHT_PURPLE, Material.BREWING_STAND),
    GENERAL("General", ChatColor.GOLD, Material.COMPASS);

    private final String display;
    private final ChatColor color;
    private final Material icon;

    QuestCategory(String display, ChatColor color, Material icon) {
        this.display = display;
        this.color = color;
        this.icon = icon;
    }

    public String getDisplay()  { return display; }
    public ChatColor getColor() { return color; }
    public Material getIcon()   { return icon; }
    /**
     * ChatColor's string form is its section-sign code, so MINING yields "§7Mining".
     */
    public String getColored()  { return color + display; }

    /**
     * Any unrecognised name, such as "fishing", falls back to GENERAL instead of throwing; a null
     * argument still throws from toUpperCase.
     */
    public static QuestCategory fromString(String s) {
        try { return valueOf(s.toUpperCase()); }
        catch (IllegalArgumentException e) { return GENERAL; }
    }
}
