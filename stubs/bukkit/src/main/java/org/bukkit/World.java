// Stand-in for Bukkit's World, not the real API: one world holding every online player.
package org.bukkit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {

    public List<Player> getPlayers() {
        return new ArrayList<>(Bukkit.getServer().getOnlinePlayers());
    }

    /** Printed under the name of the player nearest the spot. */
    public void dropItemNaturally(Location location, ItemStack item) {
        getPlayers().stream().min(Comparator.comparingDouble(p -> p.getLocation().distanceSquared(location)))
                .ifPresent(p -> p.print("item dropped at feet: " + item));
    }
}
