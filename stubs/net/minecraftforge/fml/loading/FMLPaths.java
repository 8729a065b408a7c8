// Stand-in for Forge 36's FMLPaths (the loader): only the members the mod calls.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Resolves every path under the game directory, creating it. */
    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths path : values()) {
            path.absolute = gameDir.resolve(path.relative).toAbsolutePath().normalize();
            try {
                Files.createDirectories(path.absolute);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Path get() {
        return absolute;
    }
}
