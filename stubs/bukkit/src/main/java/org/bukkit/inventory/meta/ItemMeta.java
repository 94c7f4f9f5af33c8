// Stand-in for Bukkit's ItemMeta, not the real API: name, lore and the enchantment glint.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    private boolean enchanted;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean hasLore() {
        return lore != null;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The enchantment, level and restriction flag are dropped and true comes back every time;
        // Bukkit stores each enchantment with its level and returns false when the meta did not
        // change.
        enchanted = true;
        return true;
    }

    /** Nothing here prints attributes or enchantment names, so there is nothing to hide. */
    public void addItemFlags(ItemFlag... flags) {
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "\"" + getDisplayName() + "\"" + (enchanted ? " (glint)" : "")
                + (lore == null ? "" : " [" + String.join(" | ", lore) + "]");
    }
}
