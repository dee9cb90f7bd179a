// Stand-in for the game's client: joins and leaves worlds and servers, fires Fabric API's events and runs a small game loop.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    public ClientLevel level;
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /** Opens the world in saves/<folder>, creating the folder if absent. */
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

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private void join() {
        level = new ClientLevel();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new ClientPacketListener(), new PacketSender() {}, this);
    }

    static Path saves() {
        return FabricLoader.getInstance().getGameDir().resolve("saves");
    }

    /** The text of level.dat stands in for the game's level data; without it the folder name is used. */
    static String levelName(Path dir) throws IOException {
        Path data = dir.resolve("level.dat");
        return Files.exists(data) ? Files.readString(data).trim() : dir.getFileName().toString();
    }
}
