// Stand-in for Bukkit's InventoryView, not the real API: the menu a player has open, above the player's
// own inventory. Raw slots run through the menu, then the player's 27 storage slots, then the hotbar.
package org.bukkit.inventory;

public class InventoryView {

    private final Inventory topInventory;
    private final Inventory bottomInventory;

    public InventoryView(Inventory topInventory, Inventory bottomInventory) {
        this.topInventory = topInventory;
        this.bottomInventory = bottomInventory;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public String getTitle() {
        return topInventory.getTitle();
    }

    public int countSlots() {
        return topInventory.getSize() + bottomInventory.getSize();
    }

    /** The inventory that holds a raw slot. */
    public Inventory getInventory(int rawSlot) {
        return rawSlot < topInventory.getSize() ? topInventory : bottomInventory;
    }

    /** A raw slot as a slot of its own inventory: storage slots are 9-35 and the hotbar 0-8 there. */
    public int convertSlot(int rawSlot) {
        int slot = rawSlot - topInventory.getSize();
        return slot < 0 ? rawSlot : slot < 27 ? slot + 9 : slot - 27;
    }
}
