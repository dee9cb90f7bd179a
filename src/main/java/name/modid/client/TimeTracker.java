/*
 * Keeps played time in milliseconds per string key, stored in a JSON file, and times one active
 * session at a time. load fills the map from disk. onJoin starts a session for a key and an
 * optional alias, first ending any different session that is running. onLeave adds the elapsed
 * time to the key, and to the alias if it differs, then writes the file and clears the session.
 * getTotalMillis adds the running session to the stored total; getSavedMillis reads stored totals
 * only. All state is static and shared by every caller.
 */
package name.modid.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import name.modid.WorldTime;
import net.fabricmc.loader.api.FabricLoader;

public class TimeTracker {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path DATA_FILE = FabricLoader.getInstance().getGameDir().resolve("world-time-data.json");
    
    /**
     * Totals per key; only onLeave adds to them, so a running session is missing here until it
     * ends.
     */
    private static Map<String, Long> savedTimes = new HashMap<>();
    private static String currentKey = null;
    private static String currentAliasKey = null;
    /**
     * Wall-clock start of the current session; it means something only while currentKey is
     * non-null.
     */
    private static long sessionStart = 0;

    public static void load() {
        if (Files.exists(DATA_FILE)) {
            try (Reader reader = Files.newBufferedReader(DATA_FILE)) {
                // Gson liest als Double, muss zu Long gecastet werden
                Map<String, Object> rawMap = GSON.fromJson(reader, Map.class);
                if (rawMap != null) {
                    for (Map.Entry<String, Object> entry : rawMap.entrySet()) {
                        // A value that is not a number is skipped.
                        if (entry.getValue() instanceof Double value) {
                            // longValue drops any fraction, e.g. 1234.9 becomes 1234.
                            savedTimes.put(entry.getKey(), value.longValue());
                        }
                    }
                }
            } catch (Exception e) {
                // Fehler beim Laden ignorieren, starte sauber
                savedTimes = new HashMap<>();
                // Moved aside, so the next save does not overwrite the recorded time.
                try {
                    Files.move(DATA_FILE, DATA_FILE.resolveSibling("world-time-data-" + System.currentTimeMillis() + ".json"));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void save() {
        // The writer truncates the file, so the whole map is rewritten each time; on failure the
        // in-memory totals are kept and only logged.
        try (Writer writer = Files.newBufferedWriter(DATA_FILE)) {
            GSON.toJson(savedTimes, writer);
        } catch (Exception e) {
            WorldTime.LOGGER.error("Could not save " + DATA_FILE, e);
        }
    }

    public static void onJoin(String key) {
        onJoin(key, null);
    }

    public static void onJoin(String key, String aliasKey) {
        // A null or blank key is ignored, so no session starts and a running one goes on.
        if (key == null || key.isBlank()) return;
        if (currentKey != null) {
            boolean samePrimary = currentKey.equals(key);
            boolean sameAlias = Objects.equals(currentAliasKey, aliasKey);
            // A repeated call with the same pair returns here, so sessionStart is not reset and
            // the elapsed time keeps growing.
            if (samePrimary && sameAlias) {
                return;
            }
            // Switching keys banks and saves the old session before the new one starts.
            onLeave(); // Letzte Session sauber beenden
        }
        currentKey = key;
        currentAliasKey = aliasKey;
        sessionStart = System.currentTimeMillis();
    }

    public static void onLeave() {
        if (currentKey != null) {
            // Example: a start at 1,000,000 and a leave at 1,060,000 add 60,000 ms.
            long session = System.currentTimeMillis() - sessionStart;
            savedTimes.merge(currentKey, session, Long::sum);
            // An alias equal to the key is skipped, so the session is not counted twice under one
            // key.
            if (currentAliasKey != null && !currentAliasKey.equals(currentKey)) {
                savedTimes.merge(currentAliasKey, session, Long::sum);
            }
            save();
            currentKey = null;
            currentAliasKey = null;
            sessionStart = 0;
        }
    }

    public static long getTotalMillis() {
        if (currentKey == null) return 0;
        // Only the primary key's total is used; time stored under the alias is not added.
        long base = savedTimes.getOrDefault(currentKey, 0L);
        long current = System.currentTimeMillis() - sessionStart;
        return base + current;
    }

    public static boolean isTracking() {
        return currentKey != null;
    }

    public static String formatTime(long ms) {
        // Integer division floors each unit: 90,061,000 ms gives 90061 s, 1501 min, 25 h and 1
        // day, shown as "1t 01h 01m".
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (days > 0) {
            return String.format("%dt %02dh %02dm", days, hours % 24, minutes % 60);
        } else if (hours > 0) {
            return String.format("%dh %02dm", hours, minutes % 60);
        } else {
            // Under one hour, minutes and seconds are shown, e.g. 65,000 ms as "1m 05s".
            return String.format("%dm %02ds", minutes, seconds % 60);
        }
    }

    public static long getSavedMillis(String key) {
        return savedTimes.getOrDefault(key, 0L);
    }
}
