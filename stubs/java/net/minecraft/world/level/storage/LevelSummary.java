// Stand-in for the game's world list summary of one save folder.
package net.minecraft.world.level.storage;

public record LevelSummary(String getLevelId, String getLevelName) {
}
