/*
 * Runs the whole client in a child JVM through the stub launcher and drives its game loop with
 * commands on standard input. It then checks that the printed world and server lists show the
 * tracked times. A data file seeds one world and one server. Output is read up to the first
 * "Server B" line, then the later commands are sent, and the rest is drained after the input
 * closes.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {
    @Test
    @Timeout(120)
    void startShowsTimesInTheWorldAndServerLists(@TempDir Path gameDir) throws Exception {
        // 3723000 ms is 1h 2m 3s, expected as "1h 02m". 61000 ms is 1m 1s, expected as "1m 01s".
        Files.writeString(gameDir.resolve("world-time-data.json"), "{\"singleplayer:alpha\": 3723000, \"server:a.test\": 61000}");
        // Tracking keys by the save folder, which the level names in level.dat don't match.
        for (String folder : new String[] {"alpha", "beta"}) {
            Files.writeString(Files.createDirectories(gameDir.resolve("saves/" + folder)).resolve("level.dat"), folder + " world");
        }
        // Uses the same java executable and classpath as the test. Merging stderr lets the load
        // message be matched as well.
        Process p = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.launch.Launcher", "--gameDir", gameDir.toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        StringBuilder all = new StringBuilder();
        // Closing this stream ends the stub's input loop, which leaves any session and lets the
        // process exit with code 0.
        try (PrintStream in = new PrintStream(p.getOutputStream(), true)) {
            in.println("worlds\naddserver a.test Server A\naddserver b.test Server B\nservers\nservers");
            // Waits for the game loop, so that the sessions below last 50 ms or more.
            for (String line = ""; !line.equals("Server B"); all.append(line = out.readLine()).append('\n')) ;
            // "play beta" lasts until the connect and "b.test" until "leave", each for at least
            // the 50 ms sleep.
            for (String line : new String[] {"play beta", "connect b.test", "leave", "worlds", "servers"}) {
                Thread.sleep(50);
                in.println(line);
            }
        }
        out.lines().forEach(line -> all.append(line).append('\n'));
        String output = all.toString();
        assertEquals(0, p.waitFor(), output);
        assertTrue(output.contains("World Time Mod geladen!"), output);
        assertTrue(output.contains("\nalpha world (1h 02m)\nbeta world\n") && output.contains("\nbeta world (0m "), output);
        // Server A is listed by both "servers" commands in the first write and by the last one.
        // Its count of 3 shows the seeded time each time and no growth, since it is never joined.
        assertEquals(3, output.lines().filter("Server A (1m 01s)"::equals).count(), output);
        assertTrue(output.contains("\nServer B (0m "), output);
    }
}
