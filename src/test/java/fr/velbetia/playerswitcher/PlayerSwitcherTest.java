/*
 * Tests the PlayerSwitcher plugin through StandInServer: each test starts from a freshly deleted
 * config and a newly enabled plugin, then feeds console lines and scheduler ticks through run and
 * compares the captured output, where each message appears as "[NAME] text". The stub's task list
 * is static, so every test ends by switching the task off.
 */
package fr.velbetia.playerswitcher;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerSwitcherTest {

    /**
     * Relative to the working directory; deleting it lets the next start write the bundled default
     * config again.
     */
    private static final Path CONFIG = Path.of("plugins/PlayerSwitcher/config.yml");
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        System.setOut(new PrintStream(printed, true, UTF_8));
        StandInServer.start();
    }

    @AfterEach
    void stop() {
        // Switch off only takes effect at the task's next run, which is at most 20 ticks away for
        // a once-a-second task.
        run(20, "switch off");
    }

    private void restartWith(String config) throws Exception {
        Files.writeString(CONFIG, config);
        StandInServer.start();
    }

    /** Handles the console lines, runs the ticks and returns what was printed. */
    private String run(int ticks, String... lines) {
        for (String line : lines)
            StandInServer.handle(line);
        for (int i = 0; i < ticks; i++)
            BukkitRunnable.tick();
        String text = printed.toString(UTF_8);
        printed.reset();
        return text;
    }

    @Test
    void enableSavesDefaultConfigAndReadsAnEditedOne() throws Exception {
        assertEquals(300, PlayerSwitcher.getSwitchingDelay());
        restartWith("switchingDelay: 7\nuseBypassPermission: true");
        assertEquals(7, PlayerSwitcher.getSwitchingDelay());
        assertTrue(PlayerSwitcher.isUseByPassPermission());
    }

    @Test
    void switchOnStartsTheTaskAtOnceThenEverySecond() {
        PlayerSwitcher.setSwitchingDelay(5);
        // Twenty ticks give only the immediate run; one more tick gives the next line, so the task
        // repeats every 20 ticks.
        assertEquals("[CONSOLE] §aTurned on\n[CONSOLE] §aNext switch in §6§l5 seconds\n", run(20, "switch on"));
        assertEquals("[CONSOLE] §6Already on\n[CONSOLE] §aNext switch in §6§l4 seconds\n", run(1, "switch on"));
    }

    @Test
    void countdownAnnouncesByItsRulesThenSwitches() {
        PlayerSwitcher.setSwitchingDelay(120);
        String expected = "[CONSOLE] §aTurned on\n";
        for (int n : new int[] {100, 50, 40, 30, 20, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1})
            expected += "[CONSOLE] §aNext switch in §6§l" + n + " seconds\n";
        expected += "[CONSOLE] §aSwitching...\n[CONSOLE] §cMinimum 2 players required.\n";
        // 2420 ticks reach run 121 at tick 2401: runs 1 to 120 count from 120 down to 1, printing
        // only the listed values, and run 121 switches with nobody online.
        assertEquals(expected, run(20 * 121, "switch on"));
        // Within the next 21 runs the count is back at 100, so it restarted from the full delay.
        assertEquals("[CONSOLE] §aNext switch in §6§l100 seconds\n", run(20 * 21));
    }

    @Test
    void switchMovesPlayersToOthersPlacesButBypassHolders() throws Exception {
        PlayerSwitcher.setSwitchingDelay(1);
        for (int i = 0; i < 10; i++)
            assertTrue(run(40, "join A 1 0 0", "join C 3 0 0 playerswitcher.bypass", "switch on").contains(
                    "[A] §aYou were teleported to §6C§a's location.\n[C] §aYou were teleported to §6A"));
        run(20, "switch off");
        restartWith("switchingDelay: 1\nuseBypassPermission: true");
        assertTrue(run(40, "join A 1 0 0", "join C 3 0 0 playerswitcher.bypass", "switch on")
                .contains("[A] §cMinimum 2 players without \"playerswitcher.bypass\" permission required."));
        assertTrue(run(40, "join B 2 0 0").contains(
                "[A] §aYou were teleported to §6B§a's location.\n[B] §aYou were teleported to §6A"));
        // Map order is join order A, C, B: A and B swapped places while bypass holder C stayed at
        // x = 3.
        assertEquals(List.of(new Location(2, 0, 0), new Location(3, 0, 0), new Location(1, 0, 0)),
                StandInServer.players.values().stream().map(Player::getLocation).toList());
    }

    @Test
    void switchOffCancelsTheTaskAtItsNextRun() {
        // All three lines are handled before the single tick, and exactly one countdown line comes
        // out of that tick.
        assertEquals(2, run(1, "switch on", "switch off", "switch on").split("seconds").length);
        assertEquals("[CONSOLE] §aTurned off\n", run(100, "switch off"));
        assertNull(PlayerSwitcher.getAutoSwitcherTask());
        assertEquals("[CONSOLE] §6Already off\n", run(0, "switch off"));
    }

    @Test
    void commandChecksArgumentsPermissionAndDelay() throws Exception {
        assertEquals("[CONSOLE] §cUsage: /switch on/off\n".repeat(3), run(0, "switch", "switch on off", "switch up"));
        assertEquals("", run(20, "join A 1 0 0 playerswitcher.bypass", "A: switch on"));
        restartWith("useBypassPermission: false");
        // With no switchingDelay key the stub config reads 0, and the refusal shows up in the
        // server's error line.
        assertTrue(run(0, "switch on").contains("Counter must be superior than 0"));
    }
}
