// Stand-in for Bukkit's Block, not the real API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Block {

    private final Material type;
    private final Location location;
    private final BlockData blockData;

    public Block(Material type, Location location, BlockData blockData) {
        this.type = type;
        this.location = location;
        this.blockData = blockData;
    }

    /**
     * The type is fixed when the block is built, while Bukkit's block reads the world's current
     * type.
     */
    public Material getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public BlockData getBlockData() {
        return blockData;
    }
}
