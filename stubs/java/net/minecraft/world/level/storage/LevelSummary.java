// Stand-in for the game's world list summary of one save folder.
package net.minecraft.world.level.storage;

public class LevelSummary {
    private final String levelId;
    private final String levelName;

    public LevelSummary(String levelId, String levelName) {
        this.levelId = levelId;
        this.levelName = levelName;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }
}
