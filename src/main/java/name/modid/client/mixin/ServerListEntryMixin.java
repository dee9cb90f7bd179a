package name.modid.client.mixin;

import name.modid.client.TimeTracker;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The time is written into ServerData.name itself, so the original name is cached to avoid
 * appending it again on every frame.
 */
@Mixin(ServerSelectionList.OnlineServerEntry.class)
public class ServerListEntryMixin {
    @Shadow @Final private ServerData serverData;
    @Unique private String worldTime$baseName;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void cacheBaseName(ServerSelectionList serverSelectionList, JoinMultiplayerScreen screen, ServerData server, CallbackInfo ci) {
        // Speichere den Original-Namen nur einmalig beim Konstruieren des Entries.
        // So verhindern wir, dass die Zeit doppelt an den Namen gehängt wird.
        this.worldTime$baseName = this.serverData.name;
    }

    /**
     * Runs at the start of every frame. It shows only the saved total, so time from a running
     * session appears after it is saved on leave.
     */
    @Inject(method = "extractContent", at = @At("HEAD"))
    private void refreshTrackedServerTime(GuiGraphicsExtractor guiGraphics, int x, int y, boolean hovering, float partialTick, CallbackInfo ci) {
        // Zeigt die gespeicherte Spielzeit auf diesem Server an.
        String key = "server:" + this.serverData.ip;
        long totalMs = TimeTracker.getSavedMillis(key);

        // Fallback, falls das Feld noch nicht gesetzt wurde.
        if (this.worldTime$baseName == null) {
            this.worldTime$baseName = this.serverData.name;
        }

        if (totalMs > 0) {
            // Wir hängen die Zeit direkt an den Namen des Serverdata-Objekts
            this.serverData.name = this.worldTime$baseName + " (" + TimeTracker.formatTime(totalMs) + ")";
        } else {
            // Falls Zeit fehlt, sollte immer der saubere Basisname gerendert werden.
            this.serverData.name = this.worldTime$baseName;
        }
    }

    // Restored after the frame, so a saved server list never holds the suffix.
    @Inject(method = "extractContent", at = @At("RETURN"))
    private void restoreServerName(GuiGraphicsExtractor guiGraphics, int x, int y, boolean hovering, float partialTick, CallbackInfo ci) {
        this.serverData.name = this.worldTime$baseName;
    }
}
