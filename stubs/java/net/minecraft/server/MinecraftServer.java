// Stand-in for the game's server: a world folder and its level data.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public abstract class MinecraftServer {
    protected Path worldFolder;
    protected WorldData worldData;

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()); }

    public WorldData getWorldData() { return worldData; }
}
