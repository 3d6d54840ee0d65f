// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

    public static Collection<Player> getOnlinePlayers() {
        return StandInServer.players.values();
    }

    /**
     * Returns nothing; Bukkit returns the recipient count.
     */
    public static void broadcastMessage(String message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        StandInServer.console.sendMessage(message);
    }
}
