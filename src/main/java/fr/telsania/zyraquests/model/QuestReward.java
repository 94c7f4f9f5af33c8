package fr.telsania.zyraquests.model;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One reward of a quest. Only the fields of its type are set; the others stay 0 or null.
 */
public class QuestReward {

    private final RewardType type;
    private int xpAmount;
    private String jobKey;
    private double jobXpAmount;
    private ItemStack item;
    private String command;

    private QuestReward(RewardType type) {
        this.type = type;
    }

    // ── Factories ─────────────────────────────────────────────────────────────

    public static QuestReward xp(int levels) {
        QuestReward r = new QuestReward(RewardType.XP);
        r.xpAmount = levels;
        return r;
    }

    public static QuestReward jobXp(String jobKey, double amount) {
        QuestReward r = new QuestReward(RewardType.JOB_XP);
        r.jobKey = jobKey;
        r.jobXpAmount = amount;
        return r;
    }

    /**
     * The name, when given, has its & colours translated here. Lore is set only when not empty.
     */
    public static QuestReward item(Material material, int amount, String name, List<String> lore) {
        QuestReward r = new QuestReward(RewardType.ITEM);
        r.item = new ItemStack(material, amount);
        if (name != null || !lore.isEmpty()) {
            ItemMeta meta = r.item.getItemMeta();
            if (name != null) meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
            if (!lore.isEmpty()) meta.setLore(lore);
            r.item.setItemMeta(meta);
        }
        return r;
    }

    /** %player% in the command is replaced by the player's name when it runs. */
    public static QuestReward command(String command) {
        QuestReward r = new QuestReward(RewardType.COMMAND);
        r.command = command;
        return r;
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public RewardType getType()      { return type; }
    public int getXpAmount()         { return xpAmount; }
    public String getJobKey()        { return jobKey; }
    public double getJobXpAmount()   { return jobXpAmount; }
    public ItemStack getItem()       { return item; }
    public String getCommand()       { return command; }

    /**
     * The line the completion message prints for this reward, with & colour codes.
     */
    public String getSummary() {
        return switch (type) {
            case XP      -> "&b+" + xpAmount + " XP Levels";
            case JOB_XP  -> "&a+" + (int) jobXpAmount + " &e" + jobKey + " &aJob XP";
            case ITEM    -> "&f" + item.getAmount() + "x " + (item.hasItemMeta() && item.getItemMeta().hasDisplayName()
                    ? item.getItemMeta().getDisplayName()
                    : item.getType().name().toLowerCase().replace('_', ' '));
            case COMMAND -> "&6A special reward";
        };
    }
}
