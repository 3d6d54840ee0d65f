// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

/**
 * No world, yaw or pitch, unlike Bukkit.
 */
public record Location(double x, double y, double z) {

    @Override
    public Location clone() {
        return new Location(x, y, z);
    }
}
