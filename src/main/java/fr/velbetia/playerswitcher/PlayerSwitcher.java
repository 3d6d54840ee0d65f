/*
 * Plugin entry point that reads the delay and bypass setting from config and handles /switch on
 * and /switch off. It keeps the on/off flag, the running task, the delay and the bypass flag in
 * static fields shared with AutoSwitcherTask. Turning the switcher off only clears the flag, and
 * the task notices this on its next run. A switch gathers online players' locations, skipping
 * bypass holders when that setting is on. It then teleports every player to another player's
 * location.
 */
package fr.velbetia.playerswitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class PlayerSwitcher extends JavaPlugin {

    private static PlayerSwitcher instance;

    public static PlayerSwitcher getInstance() {
        return instance;
    }

    private static boolean autoSwitcherState = false;
    private static BukkitTask autoSwitcherTask;
    private static int switchingDelay;
    private static boolean useByPassPermission;

    public static boolean getAutoSwitcherState() {
        return autoSwitcherState;
    }

    public static BukkitTask getAutoSwitcherTask() {
        return autoSwitcherTask;
    }

    public static void setAutoSwitcherTask(BukkitTask autoSwitcherTask) {
        PlayerSwitcher.autoSwitcherTask = autoSwitcherTask;
    }

    public static int getSwitchingDelay() {
        return switchingDelay;
    }

    public static void setSwitchingDelay(int switchingDelay) {
        PlayerSwitcher.switchingDelay = switchingDelay;
    }

    public static boolean isUseByPassPermission() {
        return useByPassPermission;
    }

    @Override
    public void onEnable() {
        // Set first because AutoSwitcherTask reaches switchPlayers through getInstance.
        instance = this;
        saveDefaultConfig();
        // A missing or non-positive value makes the AutoSwitcherTask constructor throw when
        // /switch on is used.
        switchingDelay = getConfig().getInt("switchingDelay");
        useByPassPermission = getConfig().getBoolean("useBypassPermission");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!label.equalsIgnoreCase("switch"))
            return false;

        // Senders without the permission get no reply. Returning true also suppresses the usage
        // text.
        if (!sender.hasPermission("playerswitcher.switch"))
            return true;

        if (args.length == 0 || args.length > 1) {
            sender.sendMessage("§cUsage: /switch on/off");
            return true;
        }

        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("on")) {
                if (!autoSwitcherState) {
                    sender.sendMessage("§aTurned on");
                    this.startAutoSwitcher();
                } else {
                    sender.sendMessage("§6Already on");
                }
            } else if (args[0].equalsIgnoreCase("off")) {
                if (autoSwitcherState) {
                    sender.sendMessage("§aTurned off");
                    stopAutoSwitcher();
                } else {
                    sender.sendMessage("§6Already off");
                }
            } else {
                sender.sendMessage("§cUsage: /switch on/off");
            }
        }

        return true;
    }

    public void startAutoSwitcher() {
        autoSwitcherState = true;
        // A task from an earlier run may still be scheduled, because turning off does not cancel
        // it. Cancelling it here keeps only one countdown running.
        if (autoSwitcherTask != null)
            autoSwitcherTask.cancel();
        // The first run is immediate (delay 0), then the task repeats every 20 ticks, which is one
        // second at the normal tick rate.
        autoSwitcherTask = new AutoSwitcherTask(switchingDelay).runTaskTimer(this, 0L, 20L);
    }

    public void stopAutoSwitcher() {
        autoSwitcherState = false;
    }

    public boolean switchPlayers(boolean useBypassPermission) {
        List<PlayerLocation> playerLocations = new ArrayList<>();

        for (Player online : Bukkit.getOnlinePlayers()) {
            // When bypass is disabled, every online player is included.
            if (!useBypassPermission || !online.hasPermission("playerswitcher.bypass"))
                playerLocations.add(new PlayerLocation(online, online.getLocation().clone()));
        }
        return switchPlayers(playerLocations);
    }

    public boolean switchPlayers(List<PlayerLocation> playerLocations) {
        // A swap where nobody keeps their own spot needs at least two players. The false result
        // makes the task broadcast the minimum-players message.
        if (playerLocations.size() <= 1) {
            return false;
        }

        // This copy holds the same PlayerLocation objects, so the identity check below can detect
        // a player being paired with their own entry.
        List<PlayerLocation> destinations = new ArrayList<>(playerLocations);
        Random r = new Random();
        // Reshuffle until no player is assigned its own location
        boolean ownLocation = true;
        while (ownLocation) {
            // The list is reshuffled until no index keeps its own entry. With two players, each
            // shuffle has a one-in-two chance of producing the only valid result, a plain swap.
            Collections.shuffle(destinations, r);
            ownLocation = false;
            for (int i = 0; i < playerLocations.size(); i++) {
                if (destinations.get(i) == playerLocations.get(i))
                    ownLocation = true;
            }
        }
        for (int i = 0; i < playerLocations.size(); i++) {
            PlayerLocation playerLocation = playerLocations.get(i);
            PlayerLocation destination = destinations.get(i);
            // Each destination is the location captured before any teleport, so earlier moves do
            // not change where later players go.
            playerLocation.getPlayer().teleport(destination.getLocation());
            playerLocation.getPlayer().sendMessage("§aYou were teleported to §6" + destination.getPlayer().getName() + "§a's location.");
        }
        return true;
    }
}
