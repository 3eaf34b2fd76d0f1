/*
 * Registers a mod entry that loads on the client only; the mod loader calls the constructor with
 * the mod event bus and container, and the constructor logs the mod ID and version from the
 * container once at load.
 */
package com.melvatra.moderngui;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Client-only framework entrypoint.
 */
@Mod(value = ModernGuiMod.MOD_ID, dist = Dist.CLIENT)
public final class ModernGuiMod {

    public static final String MOD_ID = "modern_gui";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ModernGuiMod(IEventBus modBus, ModContainer modContainer) {
        LOGGER.info("{} {} loaded — principle-driven client UI framework.", MOD_ID, modContainer.getModInfo().getVersion());
    }
}
