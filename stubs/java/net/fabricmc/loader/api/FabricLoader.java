// Stand-in for Fabric Loader's game folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    Path getGameDir();

    static FabricLoader getInstance() { return () -> Path.of(System.getProperty("fabric.gameDir", ".")); }
}
