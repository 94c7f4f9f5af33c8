// Stand-in for Bukkit's Registry, not the real API: the enchantment registry holds unbreaking alone.
package org.bukkit;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface Registry<T> {

    Registry<Enchantment> ENCHANTMENT = Map.of(NamespacedKey.minecraft("unbreaking"), new Enchantment())::get;

    T get(NamespacedKey key);
}
