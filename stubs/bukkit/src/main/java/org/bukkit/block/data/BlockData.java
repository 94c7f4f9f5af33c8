// Stand-in for Bukkit's BlockData, not the real API.
package org.bukkit.block.data;

public class BlockData {
}
