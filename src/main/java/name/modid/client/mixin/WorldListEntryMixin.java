/*
 * After each world list entry is built, looks up the stored play time for that world. If any
 * exists, it replaces the shown name with the level name plus the formatted time. Only saved
 * totals are read, so a session still running is not shown.
 */
package name.modid.client.mixin;

import name.modid.client.TimeTracker;

import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldSelectionList.WorldListEntry.class)
public class WorldListEntryMixin {

    @Shadow @Final private LevelSummary summary;
    @Shadow @Final private StringWidget worldNameText;

    // Wir setzen HINTER den Konstruktor der Klasse an
    @Inject(method = "<init>", at = @At("TAIL"))
    private void appendTrackedTime(WorldSelectionList worldSelectionList, WorldSelectionList list, LevelSummary levelSummary, CallbackInfo ci) {
        String name = this.summary.getLevelName();
        String levelId = this.summary.getLevelId();
        String key = "singleplayer:" + levelId;
        // Matches the singleplayer key that WorldTimeClient builds from the save folder name.
        long ms = TimeTracker.getSavedMillis(key);
        if (ms <= 0) {
            // A world with no time of its own shows the total stored under "singleplayer:."
            // instead.
            ms = TimeTracker.getSavedMillis("singleplayer:.");
        }
        // With no time at all, the widget keeps its default text.
        if (ms > 0) {
            String timeText = " (" + TimeTracker.formatTime(ms) + ")";
            // Only the widget text changes; the level name in the summary stays as it is.
            this.worldNameText.setMessage(Component.literal(name + timeText));
        }
    }
}
