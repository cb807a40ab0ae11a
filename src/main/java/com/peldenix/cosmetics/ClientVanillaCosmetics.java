/*
 * Client-side hooks that keep the cosmetic model data on players' items in step with the fetched
 * cosmetics. On login, two delayed background tasks start: one loads the local token, and the
 * other fetches the local player's cosmetics, tags matching inventory items and then sets
 * hasFinishedLoggedInEvent, which unlocks the per-tick handler. Each tick, that handler re-tags
 * the local player's stacks when the inventory change counter moves; otherwise it only checks the
 * main-hand stack. The render hook tags remote players as they are drawn. The pause screen can get
 * two buttons, and leaving it can empty the shared SelectedCosmetics cache.
 */
package com.peldenix.cosmetics;

import com.google.gson.JsonObject;
import com.peldenix.cosmetics.util.ArmorResourcePack;
import com.peldenix.cosmetics.util.Firebase;
import com.peldenix.cosmetics.util.Functions;
import com.peldenix.cosmetics.util.Token;

import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Constructed by VanillaCosmetics; the constructor registers this instance on the Forge event bus
 * so the instance handlers below receive game events.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientVanillaCosmetics {
    /**
     * Registration must happen before any event can reach the instance handlers. Pack creation
     * runs at once on the constructing thread and returns early when the pack folder exists and
     * its version.txt reads 1.0 or is missing.
     */
    public ClientVanillaCosmetics() {
        VanillaCosmetics.LOGGER.info("ClientVanillaCosmetics triggered");
        MinecraftForge.EVENT_BUS.register(this);

        // Create ResourcePack for custom armor models.
        ArmorResourcePack.CreatePackIfNotAvailable();
    }

    /**
     * Counts only the screen events seen while f_91074_ and f_91073_ are both set, because the
     * early returns skip the increment; onGuiClose uses its parity.
     */
    private int guiChangedAmount = 0;
    private boolean lastScreenWasPauseScreen = false;

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void onGuiClose(GuiOpenEvent event) {
        if (Minecraft.m_91087_().f_91074_ == null) {
            return;
        }
        if (Minecraft.m_91087_().f_91073_ == null) {
            return;
        }

        VanillaCosmetics.LOGGER.info(lastScreenWasPauseScreen);

        // Clears only when the event has no screen, an even number of counted events came before
        // it, and the last opened screen was a PauseScreen. Trace: at 0 a PauseScreen opens, so
        // the flag becomes true and the counter 1; a null event then sees 1, which is odd, and
        // keeps the cache; a later null event arriving at 2 clears it.
        if (event.getGui() == null && guiChangedAmount % 2 == 0 && lastScreenWasPauseScreen) {
            VanillaCosmetics.LOGGER.info("GUI closed");
            SelectedCosmetics.selected.clear();
        }

        if (event.getGui() != null) {
            if (event.getGui() instanceof PauseScreen) {
                lastScreenWasPauseScreen = true;
            } else {
                lastScreenWasPauseScreen = false;
            }
        }

        // Counts every screen change, opened or closed
        guiChangedAmount++;
    }

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void onGuiLoad(GuiScreenEvent.InitGuiEvent.Post event) {
        if (event.getGui().m_7043_()) {
            if (event.getGui() instanceof PauseScreen) {
                VanillaCosmetics.LOGGER.info("Pause Screen");
                // Top-left button. A click loads the token synchronously if none is cached, then
                // appends the uuid with dashes removed, the token and v=1.0 as query parameters
                // before m_137646_ receives the address; without f_91074_ the base address goes
                // unchanged.
                Button redirectButton = new Button(0, 0, 100, 20, new TextComponent("Custom Textures"), (onClick) -> {
                    String url = "https://cosmetics-portal.example";
                    if (Minecraft.m_91087_().f_91074_ != null) {
                        if (Token.TOKEN == null) {
                            String mcuuid = Minecraft.m_91087_().f_91074_.m_20149_();
                            Token.TOKEN = Firebase.loadLocalPlayerToken(mcuuid);
                        }
                        url += "?uuid=" + Minecraft.m_91087_().f_91074_.m_20149_().replaceAll("-", "") + "&t=" + Token.TOKEN + "&v=1.0";
                    }
                    Util.m_137581_().m_137646_(url);
                });
                // The reset button empties the cache, so every player's cosmetics are fetched again.
                if (Minecraft.m_91087_().f_91080_ != null) {
                    // x is f_96543_ − 75 with width 75, so the right edge lands at f_96543_; for
                    // example, 320 gives x = 245.
                    Button resetButton = new Button(Minecraft.m_91087_().f_91080_.f_96543_ - 75, 0, 75, 20, new TextComponent("Reset"), (onClick) -> {
                        SelectedCosmetics.selected.clear();
                    });
                    event.addWidget(resetButton);
                }
                event.addWidget(redirectButton);
            }
            VanillaCosmetics.LOGGER.info("Pause Screen");
        }
    }


    /**
     * Set true only at the end of the delayed login task and never reset in this class; until then
     * localPlayerUpdateEvent does nothing.
     */
    private static boolean hasFinishedLoggedInEvent = false;

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void loggedInEvent(ClientPlayerNetworkEvent.LoggedInEvent event) {
        VanillaCosmetics.LOGGER.info("load token + cosmetics of local player");

        // Load token
        if (Token.TOKEN == null) {
            // Daemon timer threads do not keep the JVM alive. The token loads about 1 ms later on
            // that thread, so the login event is not blocked.
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    Player player = event.getPlayer();
                    String mcuuid = player.m_20149_();

                    Token.TOKEN = Firebase.loadLocalPlayerToken(mcuuid);
                }
            }, 1);
        }

        // Waits 100 ms, then fetches synchronously on the timer thread through
        // GetCosmeticsForLocalPlayer and writes tags from that thread.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                Player player = event.getPlayer();
                String mcuuid = player.m_20149_();

                // Returns null if a fetch for this UUID is already running or the fetch failed;
                // then no items are set, and the flag is still set so later ticks apply them.
                JsonObject cosmetics = SelectedCosmetics.GetCosmeticsForLocalPlayer(mcuuid);
                // A missing result becomes an empty object, so the loop matches nothing.
                JsonObject cosmeticsItems = cosmetics == null ? new JsonObject() : cosmetics.getAsJsonObject("items");

                // Render local items
                NonNullList<ItemStack> inventoryItems = player.m_150109_().f_35974_;

                for (int i = 0; i < inventoryItems.size(); i++) {
                    ItemStack thisItem = inventoryItems.get(i);
                    String itemString = Functions.ItemToString(thisItem);

                    VanillaCosmetics.LOGGER.info(itemString);
                    if (cosmeticsItems.has(itemString)) {
                        VanillaCosmetics.LOGGER.info("Has item");
                        float value = cosmeticsItems.get(itemString).getAsFloat();
                        // Index i, read from event.getPlayer()'s list, is written through
                        // f_91074_'s inventory, so the slots line up only when both are the same
                        // player.
                        Minecraft.m_91087_().f_91074_.m_150109_().m_8020_(i).m_41751_(Functions.GetCustomModelDataTag(thisItem, value));
                    }
                }

                ClientVanillaCosmetics.hasFinishedLoggedInEvent = true;
            }
        }, 100);
    }


    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void renderEvent(RenderPlayerEvent event) {
        Player renderedPlayer = event.getPlayer();
        if (renderedPlayer == Minecraft.m_91087_().f_91074_) {
            // only render remote players items here
            return;
        }

        Functions.RenderPlayerCosmetics(renderedPlayer);
    }


    /**
     * Last seen value of m_36072_(). It starts at 0, so the first unlocked tick runs a full pass
     * whenever the counter is already non-zero.
     */
    private static int lastInventoryTimesChanged = 0;

    /**
     * event.phase is not checked, so this runs in both the start and end phase of each player
     * tick.
     */
    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void localPlayerUpdateEvent(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (player != Minecraft.m_91087_().f_91074_) {
            // only render local player updates
            return;
        }

        if (!hasFinishedLoggedInEvent) {
            // player is not yet logged in
            return;
        }

        Inventory inv = player.m_150109_();

        // A changed counter re-tags the inventory, offhand and armor. Otherwise GetCustomItemData
        // returns null when the main-hand value already matches, so nothing is rewritten.
        if (lastInventoryTimesChanged != inv.m_36072_()) {
            lastInventoryTimesChanged = player.m_150109_().m_36072_();
            // Inventory changed, so reapply the custom model data

            // Render local player items
            Functions.RenderLocalPlayerCosmetics(player);
        } else {
            ItemStack item = player.m_21205_();
            CompoundTag tag = Functions.GetCustomItemData(player, item);
            if (tag != null) {
                player.m_21205_().m_41751_(tag);
            }
        }
    }
}
