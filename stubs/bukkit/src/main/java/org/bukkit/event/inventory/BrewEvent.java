// Stand-in for Bukkit's BrewEvent, not the real API: fired before the results go into the stand.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BrewEvent extends Event implements Cancellable {

    private final Block block;
    private final List<ItemStack> results;

    public BrewEvent(Block block, List<ItemStack> results) {
        this.block = block;
        this.results = results;
    }

    public Block getBlock() {
        return block;
    }

    public List<ItemStack> getResults() {
        return results;
    }
}
