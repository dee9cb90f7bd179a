package name.modid.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldTimeClientTest {
    @TempDir static Path gameDir;
    static Path dataFile;
    final Minecraft mc = new Minecraft();

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("fabric.gameDir", gameDir.toString());
        dataFile = gameDir.resolve("world-time-data.json");
        Files.writeString(dataFile, "{\"server:old\": 5000}");
        new WorldTimeClient().onInitializeClient();
    }

    static double saved(String key) throws Exception {
        Map<?, ?> map = new Gson().fromJson(Files.readString(dataFile), Map.class);
        return map.containsKey(key) ? (Double) map.get(key) : 0;
    }

    @Test
    void singleplayerSessionIsSavedUnderTheSaveFolder() throws Exception {
        Files.createDirectories(gameDir.resolve("saves/folder"));
        Files.writeString(gameDir.resolve("saves/folder/level.dat"), "Other Name");
        mc.enterWorld("folder");
        Thread.sleep(20);
        mc.leave();
        assertTrue(saved("singleplayer:folder") > 0);
        assertEquals(0, saved("singleplayer:Other Name"));
    }

    @Test
    void serverSessionIsSavedUnderTheAddress() throws Exception {
        mc.connect(new ServerData("Name", "play.test"));
        Thread.sleep(20);
        mc.leave();
        assertTrue(saved("server:play.test") > 0);
    }

    @Test
    void tickSyncStartsAndEndsMissedSessions() throws Exception {
        mc.level = new ClientLevel();
        mc.tick();
        assertTrue(TimeTracker.isTracking());
        Thread.sleep(20);
        mc.level = null;
        mc.tick();
        assertFalse(TimeTracker.isTracking());
        assertTrue(saved("server:unknown") > 0);
    }

    @Test
    void totalsAreLoadedAtStartAndABadFileStartsClean() throws Exception {
        assertEquals(5000, TimeTracker.getSavedMillis("server:old"));
        Files.writeString(dataFile, "{\"server:kept\": 1000, \"server:bad\": \"x\"}");
        TimeTracker.load();
        assertEquals(0, TimeTracker.getSavedMillis("server:kept"));
        assertEquals(0, TimeTracker.getSavedMillis("server:old"));
    }

    @Test
    void onJoinKeepsOrClosesSessionsAndCountsAliases() throws Exception {
        assertEquals(0, TimeTracker.getTotalMillis());
        TimeTracker.onJoin("rule:a");
        Thread.sleep(20);
        TimeTracker.onJoin("rule:a", null);
        assertEquals(0, TimeTracker.getSavedMillis("rule:a"));
        assertTrue(TimeTracker.getTotalMillis() >= 20);
        TimeTracker.onJoin("rule:b", "rule:alias");
        long a = TimeTracker.getSavedMillis("rule:a");
        assertTrue(a >= 20);
        Thread.sleep(20);
        TimeTracker.onJoin("rule:a");
        assertTrue(TimeTracker.getTotalMillis() >= a);
        assertTrue(TimeTracker.getSavedMillis("rule:b") > 0);
        assertEquals(TimeTracker.getSavedMillis("rule:b"), TimeTracker.getSavedMillis("rule:alias"));
        TimeTracker.onLeave();
        long start = System.currentTimeMillis();
        TimeTracker.onJoin("rule:c", "rule:c");
        Thread.sleep(20);
        TimeTracker.onLeave();
        assertTrue(TimeTracker.getSavedMillis("rule:c") <= System.currentTimeMillis() - start);
    }

    @Test
    void formatTimeTruncatesToItsUnits() {
        assertEquals("1t 01h 01m", TimeTracker.formatTime(90061000));
        assertEquals("1h 01m", TimeTracker.formatTime(3660000));
        assertEquals("1m 01s", TimeTracker.formatTime(61000));
    }
}
