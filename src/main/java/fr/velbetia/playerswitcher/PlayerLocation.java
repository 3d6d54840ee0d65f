/*
 * Holds a player together with a location in final fields, set once by the constructor and read
 * back through two getters; neither value is checked for null.
 */
package fr.velbetia.playerswitcher;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerLocation {

    private final Player player;
    private final Location location;

    public PlayerLocation(Player player, Location location) {
        this.player = player;
        this.location = location;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getLocation() {
        return location;
    }
}
