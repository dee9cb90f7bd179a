// Stand-in for Fabric Loader: the game folder is the system property fabric.gameDir, else the current folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    Path getGameDir();

    static FabricLoader getInstance() { return () -> Path.of(System.getProperty("fabric.gameDir", ".")); }
}
