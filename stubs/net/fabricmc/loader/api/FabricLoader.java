// Stand-in for the Fabric loader: its config folder, config/ under the working directory unless
// the host or a test points configDir elsewhere.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /**
     * A public, settable field here; Fabric's FabricLoader is an interface whose config folder
     * cannot be set this way.
     */
    public Path configDir = Path.of("config");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        configDir.toFile().mkdirs();
        return configDir;
    }
}
