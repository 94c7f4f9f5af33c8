// Stand-in for Bukkit's PotionMeta, not the real API.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionType;

/**
 * An interface in Bukkit, a class here.
 */
public class PotionMeta extends ItemMeta {

    private PotionType basePotionType;

    public PotionType getBasePotionType() {
        return basePotionType;
    }

    public void setBasePotionType(PotionType type) {
        this.basePotionType = type;
    }

    @Override
    public String toString() {
        return "of " + basePotionType + " " + super.toString();
    }
}
