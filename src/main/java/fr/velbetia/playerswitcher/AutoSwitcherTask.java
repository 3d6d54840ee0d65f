/*
 * Runs as a repeating countdown that announces the time left, swaps players when it reaches zero
 * and then starts over from the configured delay. It reads the on/off flag and the delay from
 * PlayerSwitcher's static state on every run. When the flag is off, the task cancels itself and
 * clears the shared task reference.
 */
package fr.velbetia.playerswitcher;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoSwitcherTask extends BukkitRunnable {

        private int counter;

        public AutoSwitcherTask(int counter) {
            if (counter > 0)
                this.counter = counter;
            else
                throw new IllegalArgumentException("Counter must be superior than 0");
        }

        @Override
        public void run() {
            if (PlayerSwitcher.getAutoSwitcherState()) {
                // Only some counts are announced. At 100 or more, only multiples of 100 are shown.
                // From 51 to 99 nothing is shown. From 10 to 50 every tenth second is shown, and
                // from 9 down to 1 every second is shown. With a delay of 120, the announcements
                // are 100, 50, 40, 30, 20, 10, then 9 through 1.
                if (this.counter >= 100) {
                    if (this.counter % 100 == 0) {
                        Bukkit.broadcastMessage("§aNext switch in §6§l" + this.counter + " seconds");
                    }
                } else if (this.counter <= 50 && this.counter >= 10) {
                    if (this.counter % 10 == 0) {
                        Bukkit.broadcastMessage("§aNext switch in §6§l" + this.counter + " seconds");
                    }
                } else if (this.counter > 0 && this.counter < 10) {
                    Bukkit.broadcastMessage("§aNext switch in §6§l" + this.counter + " seconds");
                }

                // A run at zero triggers the switch instead of decrementing. The next cycle then
                // begins from the current delay value.
                if (this.counter <= 0) {
                    Bukkit.broadcastMessage("§aSwitching...");
                    if (!PlayerSwitcher.getInstance().switchPlayers(PlayerSwitcher.isUseByPassPermission()))
                        Bukkit.broadcastMessage(!PlayerSwitcher.isUseByPassPermission() ? "§cMinimum 2 players required." : "§cMinimum 2 players without \"playerswitcher.bypass\" permission required.");
                    this.counter = PlayerSwitcher.getSwitchingDelay();
                } else {
                    --this.counter;
                }
            } else {
                // stopAutoSwitcher only clears the flag, so the task stops itself here on its next
                // run.
                this.cancel();
                PlayerSwitcher.setAutoSwitcherTask(null);
            }
        }
}
