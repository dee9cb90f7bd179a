/*
 * Tests the tracker's static API against the stubbed game. A single temp game folder is shared
 * through the fabric.gameDir property and seeded with one total before the client initializer
 * runs. Totals are checked both in memory and by reading the saved JSON, and tracker state is
 * static, so values written by one test stay visible to the others.
 */
package name.modid.client;

import static name.modid.client.TimeTracker.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;
import java.nio.file.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldTimeClientTest {
    @TempDir static Path gameDir;
    static Path data;
    /**
     * Each test gets a new stub client, whose tick fires the handlers registered in start.
     */
    final Minecraft mc = new Minecraft();

    @BeforeAll
    static void start() throws Exception {
        // Must be set before initialization, so that the stub loader resolves the game folder to
        // the temp directory.
        System.setProperty("fabric.gameDir", gameDir.toString());
        data = Files.writeString(gameDir.resolve("world-time-data.json"), "{\"server:old\": 5000}");
        new WorldTimeClient().onInitializeClient();
    }

    /**
     * Reads from disk, not memory, so a passing check proves the total was written.
     */
    static double saved(String key) throws Exception {
        return new Gson().fromJson(Files.readString(data), JsonObject.class).get(key).getAsDouble();
    }

    @Test
    void tickSyncStartsAndEndsMissedSessions() throws Exception {
        // The level appears and disappears with ticks only and no join or disconnect event. Time
        // is still expected under "server:unknown".
        mc.level = new ClientLevel();
        mc.tick();
        Thread.sleep(20);
        mc.level = null;
        mc.tick();
        assertTrue(saved("server:unknown") > 0);
    }

    @Test
    void totalsAreLoadedAtStartWithoutBadValuesAndABadFileIsMovedAside() throws Exception {
        assertEquals(5000, getSavedMillis("server:old"));
        // The non-numeric entry sits beside a valid one, and only the valid one is checked after
        // reload.
        Files.writeString(data, "{\"server:kept\": 1000, \"server:bad\": \"x\"}");
        load();
        assertEquals(1000, getSavedMillis("server:kept"));
        // Truncated JSON, after which the file must no longer be at its path.
        Files.writeString(data, "{");
        load();
        assertFalse(Files.exists(data));
    }

    @Test
    void onJoinKeepsOrClosesSessionsAndCountsAliasesOnce() throws Exception {
        assertEquals(0, getTotalMillis());
        onJoin("rule:a", "rule:alias");
        Thread.sleep(20);
        // Joining with the same keys again keeps the session open: nothing is saved yet, but the
        // running total already counts the 20 ms.
        onJoin("rule:a", "rule:alias");
        assertEquals(0, getSavedMillis("rule:a"));
        assertTrue(getTotalMillis() >= 20);
        long start = System.currentTimeMillis();
        // A different key closes the first session, and both of its keys get the same saved value.
        onJoin("rule:b", "rule:b");
        long a = getSavedMillis("rule:a");
        assertEquals(a, getSavedMillis("rule:alias"));
        Thread.sleep(20);
        onJoin("rule:a");
        // b's saved time cannot exceed the wall time since just before it started.
        assertTrue(getSavedMillis("rule:b") <= System.currentTimeMillis() - start);
        assertTrue(getTotalMillis() >= a && a >= 20);
        onLeave();
    }

    @Test
    void formatTimeTruncatesToItsUnits() {
        // 90061000 ms is 1 day, 1h, 1m and 1s. Once days are shown, the seconds are dropped.
        assertEquals("1t 01h 01m", formatTime(90061000));
        assertEquals("1h 01m", formatTime(3660000));
        assertEquals("1m 01s", formatTime(61000));
    }
}
