package name.modid;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorldTime implements ModInitializer {
    public static final String MOD_ID = "world-time";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Only logs. All tracking is registered in the client initializer.
     */
    @Override
    public void onInitialize() {
        // Dieser Block wird genau EINMAL beim Start von Minecraft ausgeführt.
        LOGGER.info("World Time Mod geladen!");
    }
}
