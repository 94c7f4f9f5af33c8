/*
 * Static helpers for building GUI menus. makeItem creates named items whose lore is
 * colour-translated and whose attribute, enchant and unbreakable tooltips are hidden. makeGlow
 * adds a hidden enchant on top of makeItem. The border and filler helpers are makeItem calls with
 * a blank name. progressBar and progressColor turn a current/target pair into coloured text, using
 * section-sign codes directly.
 */
package fr.telsania.zyraquests.utils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Utility helpers for building and managing GUI items.
 */
public class QuestGUIUtils {

    // ── Item builders ─────────────────────────────────────────────────────────

    public static ItemStack makeItem(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        // If the material gives no meta, the bare stack comes back with no name or lore.
        if (meta == null) return item;
        meta.setDisplayName(c(name));
        // With no lore arguments, setLore is skipped and any default lore stays.
        if (lore.length > 0) meta.setLore(Arrays.stream(lore).map(QuestGUIUtils::c).toList());
        meta.addItemFlags(
                ItemFlag.HIDE_ATTRIBUTES,
                ItemFlag.HIDE_ENCHANTS,
                ItemFlag.HIDE_UNBREAKABLE
        );
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack makeItem(Material mat, String name, List<String> lore) {
        return makeItem(mat, name, lore.toArray(new String[0]));
    }

    public static ItemStack makeGlow(Material mat, String name, String... lore) {
        ItemStack item = makeItem(mat, name, lore);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // A level-1 enchant is added only for its glint. Sharpness is the fallback if
            // unbreaking is missing from the registry, and if both are missing the item simply
            // does not glow.
            Enchantment ench = Registry.ENCHANTMENT.get(NamespacedKey.minecraft("unbreaking"));
            if (ench == null) ench = Registry.ENCHANTMENT.get(NamespacedKey.minecraft("sharpness"));
            if (ench != null) meta.addEnchant(ench, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack makeGlow(Material mat, String name, List<String> lore) {
        return makeGlow(mat, name, lore.toArray(new String[0]));
    }

    public static ItemStack makeBorder(Material mat) {
        // "&r" becomes a reset code, so the name shows as blank.
        return makeItem(mat, "&r");
    }

    // ── Progress bar ──────────────────────────────────────────────────────────

    /**
     * Returns a visual progress bar using block characters:
     * <pre>[████████░░░░░░]</pre>
     */
    public static String progressBar(int current, int target, int bars) {
        // The fraction is truncated, so 5/10 with 14 bars fills 7 and 2/3 with 10 bars fills 6. A
        // zero target fills the whole bar, current above target fills every bar, and a negative
        // current fills none.
        int filled = target == 0 ? bars : (int) ((double) current / target * bars);
        StringBuilder bar = new StringBuilder("§7[");
        for (int i = 0; i < bars; i++) {
            bar.append(i < filled ? "§a█" : "§8░");
        }
        bar.append("§7]");
        return bar.toString();
    }

    /** Returns color code based on % complete. */
    public static String progressColor(int current, int target) {
        // A zero target counts as 100%. For example, 20/30 is 66.7%, which gives "§e"; 9/30 is
        // 30%, which gives "§c".
        double pct = target == 0 ? 100.0 : (double) current / target * 100.0;
        if (pct >= 100) return "§a";
        if (pct >= 66) return "§e";
        if (pct >= 33) return "§6";
        return "§c";
    }

    // ── Color helper ──────────────────────────────────────────────────────────

    public static String c(String s) {
        // Turns "&" codes into section-sign codes, so "&aDone" becomes "§aDone".
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    // ── Border item forms ─────────────────────────────────────────────────────

    public static ItemStack filler() {
        return makeItem(Material.BLACK_STAINED_GLASS_PANE, "&r");
    }

    public static ItemStack fillerDark() {
        return makeItem(Material.GRAY_STAINED_GLASS_PANE, "&r");
    }
}
