/*
 * Ties the tracker to the client's connection lifecycle. Stored totals are loaded once at client
 * start. Joining starts a session for the current world key and disconnecting ends it. An
 * end-of-tick check also starts or ends tracking depending on whether a level is loaded. Because
 * onJoin returns early for an unchanged key, the tick check restarts timing only when the key
 * changes. The alias slot is always null here.
 */
package name.modid.client;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class WorldTimeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Loading comes first, so sessions add to the stored totals and a later save does not
        // replace the file with new sessions only.
        TimeTracker.load();

        ClientPlayConnectionEvents.JOIN.register((ClientPacketListener handler, PacketSender sender, Minecraft client) -> {
            String[] keys = getWorldKeys(client);
            TimeTracker.onJoin(keys[0], keys[1]);
        });

        ClientPlayConnectionEvents.DISCONNECT.register((ClientPacketListener handler, Minecraft client) -> {
            TimeTracker.onLeave();
        });

        // API fallback: if JOIN gets missed, tick-sync still starts tracking when a level is loaded.
        ClientTickEvents.END_CLIENT_TICK.register(this::syncTrackingState);
    }

    private void syncTrackingState(Minecraft client) {
        if (client.level == null) {
            // With no level, the session is banked and saved once; later ticks see isTracking
            // false and do nothing.
            if (TimeTracker.isTracking()) TimeTracker.onLeave();
            return;
        }

        String[] worldKeys = getWorldKeys(client);
        TimeTracker.onJoin(worldKeys[0], worldKeys[1]);
    }

    private String[] getWorldKeys(Minecraft client) {
        if (client.hasSingleplayerServer() && client.getSingleplayerServer() != null) {
            MinecraftServer server = client.getSingleplayerServer();
            String levelId = null;
            try {
                // The name of the folder that holds the level data file becomes the world's key.
                Path levelDatFile = server.getWorldPath(LevelResource.LEVEL_DATA_FILE);
                if (levelDatFile != null && levelDatFile.getParent() != null && levelDatFile.getParent().getFileName() != null) {
                    levelId = levelDatFile.getParent().getFileName().toString();
                }
            } catch (Exception ignored) {
            }

            // A missing, blank or "." folder name falls back to the level's display name.
            if (levelId == null || levelId.isBlank() || ".".equals(levelId)) {
                levelId = server.getWorldData().getLevelName();
            }

            return new String[]{"singleplayer:" + levelId, null};
        } else {
            ServerData serverData = client.getCurrentServer();
            if (serverData != null) {
                // Keyed by the address stored in the server list entry, the same key the server
                // list rows read.
                return new String[]{"server:" + serverData.ip, null};
            }
            // Without server data, all such sessions share this one key.
            return new String[]{"server:unknown", null};
        }
    }

}
