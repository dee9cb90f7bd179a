// Stand-in for the game's singleplayer world list.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

public class WorldSelectionList {
    public class WorldListEntry {
        private final LevelSummary summary;
        private final StringWidget worldNameText;

        public WorldListEntry(WorldSelectionList list, LevelSummary summary) {
            this.summary = summary;
            this.worldNameText = new StringWidget(Component.literal(summary.getLevelName()));
        }

        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovering, float partialTick) {
            // Only the name text is drawn, without the game's folder and details lines.
            graphics.drawString(worldNameText.getMessage().getString());
        }
    }
}
