// Stand-in for Bukkit's PlayerInventory, not the real API: 36 slots of at most 64 items each.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {

    private static final int MAX_STACK = 64;
    private final Player owner;

    public PlayerInventory(Player owner) {
        super(36, owner.getName());
        this.owner = owner;
    }

    /** Fills like stacks and empty slots in slot order; returns, by argument index, what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int rest = items[i].getAmount();
            for (int slot = 0; slot < getSize() && rest > 0; slot++) {
                ItemStack held = getItem(slot);
                if (held == null) {
                    held = items[i].clone();
                    held.setAmount(0);
                    setItem(slot, held);
                } else if (!held.isSimilar(items[i])) {
                    continue;
                }
                int added = Math.min(rest, MAX_STACK - held.getAmount());
                held.setAmount(held.getAmount() + added);
                rest -= added;
            }
            ItemStack given = items[i].clone();
            given.setAmount(items[i].getAmount() - rest);
            if (given.getAmount() > 0) owner.print("gets " + given);
            if (rest > 0) {
                ItemStack left = items[i].clone();
                left.setAmount(rest);
                leftover.put(i, left);
            }
        }
        return leftover;
    }
}
