// Stand-in for the game's server list.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ServerData;

public class ServerSelectionList {
    public class OnlineServerEntry {
        private final ServerData serverData;

        public OnlineServerEntry(JoinMultiplayerScreen screen, ServerData serverData) { this.serverData = serverData; }

        public void extractContent(GuiGraphicsExtractor graphics, int x, int y, boolean hovering, float partialTick) {
            // Only the name is drawn, without the game's status line, player count or ping.
            graphics.drawString(serverData.name);
        }
    }
}
