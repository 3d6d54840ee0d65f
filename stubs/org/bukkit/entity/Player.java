// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** A player, or the console: no location, every permission. */
public class Player implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    private Location location;

    public Player(String name, Location location, Set<String> permissions) {
        this.name = name;
        this.location = location;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Only stores the location; Bukkit's teleport fires a cancellable event and returns whether it
     * worked.
     */
    public void teleport(Location location) {
        this.location = location;
    }
}
