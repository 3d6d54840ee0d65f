// Stand-in for a Minecraft server running Bukkit, not a real one: runs the plugin that plugin.yml names.
package org.bukkit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    public static final Map<String, Player> players = new LinkedHashMap<>();
    public static final Player console = new Player("CONSOLE", null, null);
    public static Map<String, Object> description;
    private static JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        start();
        var tickThread = Executors.newSingleThreadScheduledExecutor();
        tickThread.scheduleAtFixedRate(BukkitRunnable::tick, 0, 50, TimeUnit.MILLISECONDS);
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine().trim();
            if (line.equals("stop"))
                break;
            tickThread.execute(() -> handle(line));
        }
        tickThread.shutdown();
    }

    public static void start() throws ReflectiveOperationException {
        players.clear();
        description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName("" + description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** Handles "join NAME X Y Z [PERMISSION...]", "list", "NAME: COMMAND" or a console command. */
    public static void handle(String line) {
        String[] words = line.split(" "), named = line.split(": ", 2);
        if (words[0].equals("join"))
            players.put(words[1], new Player(words[1], new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4])), Set.of(Arrays.copyOfRange(words, 5, words.length))));
        else if (words[0].equals("list"))
            players.values().forEach(player -> System.out.println(player.getName() + " at " + player.getLocation()));
        else if (named.length > 1 && players.containsKey(named[0]))
            dispatch(players.get(named[0]), named[1].split(" "));
        else
            dispatch(console, words);
    }

    private static void dispatch(Player sender, String[] words) {
        // A command that plugin.yml does not list is silently ignored here, whereas a Bukkit
        // server answers with an unknown-command message.
        Map<?, ?> command = (Map<?, ?>) ((Map<?, ?>) description.get("commands")).get(words[0]);
        try {
            if (command != null && !plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
                sender.sendMessage("" + command.get("usage"));
        } catch (RuntimeException e) {
            // Errors only go to standard output, whereas a Bukkit server tells the sender that an
            // internal error occurred.
            System.out.println("Error in /" + words[0] + ": " + e);
        }
    }
}
