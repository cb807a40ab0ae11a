package com.peldenix.cosmetics;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod's start: the game constructs this class once it has found the mod id in mods.toml.
 */
@Mod("vanillacosmetics")
public class VanillaCosmetics {
    /**
     * Shared with Firebase, which logs each failed read through it at INFO.
     */
    public static final Logger LOGGER = LogManager.getLogger();

    public VanillaCosmetics() {
        new ClientVanillaCosmetics();
    }
}
