// Stand-in for the game's text widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class StringWidget {
    private Component message;

    /**
     * Takes no Font, unlike the game's.
     */
    public StringWidget(Component message) { this.message = message; }

    public void setMessage(Component message) { this.message = message; }

    public Component getMessage() { return message; }
}
