// Stand-in for the game's singleplayer server.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer extends MinecraftServer {
    /**
     * The game's constructor needs many more arguments.
     */
    public IntegratedServer(Path worldFolder, WorldData worldData) {
        this.worldFolder = worldFolder;
        this.worldData = worldData;
    }
}
