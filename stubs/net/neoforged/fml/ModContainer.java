package net.neoforged.fml;

/**
 * Stand-in for the loader's handle on a loaded mod, with the id and version from its
 * neoforge.mods.toml.
 */
public final class ModContainer {
    /** What the mod's metadata file declares. */
    public record ModInfo(String getModId, String getVersion) {
    }

    private final ModInfo modInfo;

    public ModContainer(String modId, String version) {
        this.modInfo = new ModInfo(modId, version);
    }

    public ModInfo getModInfo() {
        return modInfo;
    }
}
