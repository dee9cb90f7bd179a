// Stand-in for the game's server: a world folder and its level data.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public abstract class MinecraftServer {
    private final Path worldFolder;
    private final WorldData worldData;

    protected MinecraftServer(Path worldFolder, WorldData worldData) {
        this.worldFolder = worldFolder;
        this.worldData = worldData;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id());
    }

    public WorldData getWorldData() {
        return worldData;
    }
}
