// Stand-in for the game's names of files in a world folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.dat");
}
