package fr.telsania.zyraquests.listeners;

import fr.telsania.zyraquests.ZyraQuestsPlugin;
import fr.telsania.zyraquests.model.ObjectiveType;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Listens for harvesting crops (only fully-grown crops count).
 */
public class FarmerQuestListener implements Listener {

    private final ZyraQuestsPlugin plugin;

    // Crop types that count as "harvesting"
    private static final Set<Material> CROPS = Set.of(
            Material.WHEAT, Material.CARROTS, Material.POTATOES, Material.BEETROOTS,
            Material.PUMPKIN, Material.MELON, Material.SUGAR_CANE,
            Material.NETHER_WART, Material.COCOA,
            Material.SWEET_BERRY_BUSH, Material.CHORUS_PLANT);

    public FarmerQuestListener(ZyraQuestsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCropBreak(BlockBreakEvent e) {
        Player player = e.getPlayer();
        // Breaks in creative mode never count.
        if (player.getGameMode() == GameMode.CREATIVE)
            return;

        Material type = e.getBlock().getType();
        // Only materials in CROPS count. The progress key is the Material name, such as "WHEAT".
        if (!CROPS.contains(type))
            return;

        // For growing crops, only count if fully grown. Sugar cane's age is a growth counter, not
        // ripeness, so it counts on every break.
        if (type != Material.SUGAR_CANE && e.getBlock().getBlockData() instanceof Ageable ageable) {
            // Blocks with Ageable data count only at maximum age. Listed blocks without Ageable
            // data count on every break.
            if (ageable.getAge() < ageable.getMaximumAge())
                return;
        }

        plugin.getPlayerQuestManager().onProgress(player, ObjectiveType.HARVEST_CROP, type.name(), 1);
    }
}
