// Stand-in for the game's multiplayer screen.
package net.minecraft.client.gui.screens.multiplayer;

public class JoinMultiplayerScreen {
}
