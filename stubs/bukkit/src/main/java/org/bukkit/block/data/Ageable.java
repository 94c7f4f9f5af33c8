// Stand-in for Bukkit's Ageable block data, not the real API: a crop's age and its maximum.
package org.bukkit.block.data;

public class Ageable extends BlockData {

    private final int age;
    private final int maximumAge;

    public Ageable(int age, int maximumAge) {
        this.age = age;
        this.maximumAge = maximumAge;
    }

    public int getAge() {
        return age;
    }

    public int getMaximumAge() {
        return maximumAge;
    }
}
