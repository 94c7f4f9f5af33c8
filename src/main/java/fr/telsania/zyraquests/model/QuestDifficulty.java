/*
 * Defines four quest difficulties, each with a display name, a colour, an icon dye and a numeric
 * tier. The tiers run from 1 for EASY to 4 for LEGENDARY and follow declaration order.
 */
package fr.telsania.zyraquests.model;

import org.bukkit.ChatColor;
import org.bukkit.Material;

public enum QuestDifficulty {
    EASY("Easy", ChatColor.GREEN, Material.LIME_DYE, 1),
    MEDIUM("Medium", ChatColor.YELLOW, Material.YELLOW_DYE, 2),
    HARD("Hard", ChatColor.RED, Material.RED_DYE, 3),
    LEGENDARY("Legendary", ChatColor.GOLD, Material.ORANGE_DYE, 4);

    private final String display;
    private final ChatColor color;
    private final Material icon;
    /**
     * 1 to 4, giving a number that can be compared without relying on ordinal().
     */
    private final int tier;

    QuestDifficulty(String display, ChatColor color, Material icon, int tier) {
        this.display = display;
        this.color = color;
        this.icon = icon;
        this.tier = tier;
    }

    public String getDisplay()  { return display; }
    public ChatColor getColor() { return color; }
    public Material getIcon()   { return icon; }
    public int getTier()        { return tier; }
    /**
     * For example, LEGENDARY yields "§6Legendary".
     */
    public String getColored()  { return color + display; }

    /**
     * Matching ignores case, so "hard" gives HARD. Unknown text defaults to EASY, while null
     * throws from toUpperCase.
     */
    public static QuestDifficulty fromString(String s) {
        try { return valueOf(s.toUpperCase()); }
        catch (IllegalArgumentException e) { return EASY; }
    }
}
