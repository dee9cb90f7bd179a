// Stand-in for the game's frame: each text drawn on it is printed as a line.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
    public void drawString(String text) { System.out.println(text); }
}
