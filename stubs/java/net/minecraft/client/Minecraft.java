// Stand-in for the game's client and its game loop.
package net.minecraft.client;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.multiplayer.*;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.storage.LevelSummary;

public class Minecraft implements Runnable {
    public ClientLevel level;
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;
    private final List<ServerData> servers = new ArrayList<>();
    private List<ServerSelectionList.OnlineServerEntry> serverScreen;

    public boolean hasSingleplayerServer() { return singleplayerServer != null; }

    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    public ServerData getCurrentServer() { return currentServer; }

    public void enterWorld(String folder) throws IOException {
        leave();
        Path dir = Files.createDirectories(saves().resolve(folder));
        String name = levelName(dir);
        singleplayerServer = new IntegratedServer(dir, () -> name);
        join();
    }

    public void connect(ServerData server) {
        leave();
        currentServer = server;
        join();
    }

    public void leave() {
        if (level != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), this);
        level = null;
        singleplayerServer = null;
        currentServer = null;
    }

    /**
     * Only fires the end-of-tick event, with none of the game's own per-tick work before it.
     */
    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }

    private void join() {
        level = new ClientLevel();
        // Join and disconnect each get a new empty listener, and join a new empty sender. So one
        // session's two events see different handler objects, unlike the game, which passes the
        // connection's own handler.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new ClientPacketListener(), new PacketSender() {}, this);
    }

    private static Path saves() { return FabricLoader.getInstance().getGameDir().resolve("saves"); }

    /** The text of level.dat stands in for the game's level data. */
    private static String levelName(Path dir) throws IOException {
        Path data = dir.resolve("level.dat");
        return Files.exists(data) ? Files.readString(data).trim() : dir.getFileName().toString();
    }

    /** The game loop: a command a line, then a client tick. */
    @Override
    public void run() {
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            try {
                command(in.nextLine().trim().split(" ", 3), new GuiGraphicsExtractor());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            tick();
        }
        leave();
    }

    private void command(String[] cmd, GuiGraphicsExtractor frame) throws IOException {
        if (!cmd[0].equals("servers")) serverScreen = null;
        switch (cmd[0]) {
            case "worlds" -> {
                WorldSelectionList list = new WorldSelectionList();
                if (Files.isDirectory(saves())) try (Stream<Path> dirs = Files.list(saves())) {
                    for (Path dir : dirs.filter(Files::isDirectory).sorted().toList()) {
                        LevelSummary summary = new LevelSummary(dir.getFileName().toString(), levelName(dir));
                        list.new WorldListEntry(list, summary).extractContent(frame, 0, 0, false, 0);
                    }
                }
            }
            case "play" -> enterWorld(cmd[1]);
            case "addserver" -> servers.add(new ServerData(cmd[2], cmd[1]));
            case "servers" -> {
                if (serverScreen == null) {
                    JoinMultiplayerScreen screen = new JoinMultiplayerScreen();
                    ServerSelectionList list = new ServerSelectionList();
                    serverScreen = servers.stream().map(s -> list.new OnlineServerEntry(screen, new ServerData(s.name, s.ip))).toList();
                }
                serverScreen.forEach(entry -> entry.extractContent(frame, 0, 0, false, 0));
            }
            case "connect" -> connect(servers.stream().filter(s -> s.ip.equals(cmd[1])).findFirst().orElse(new ServerData(cmd[1], cmd[1])));
            case "leave" -> leave();
        }
    }
}
