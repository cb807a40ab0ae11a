/*
 * Maps a player's fetched cosmetics JSON onto CustomModelData tags of held, inventory and armor
 * stacks. Items are keyed by registry name without the minecraft: prefix and looked up in the
 * "items" object, and armor in the "armor" object. RenderPlayerCosmetics rewrites hand items only
 * when their value differs but rewrites armor on every call, while RenderLocalPlayerCosmetics
 * rewrites every matching stack. Both return early until SelectedCosmetics holds data for the
 * UUID.
 */
package com.peldenix.cosmetics.util;

import com.google.gson.JsonObject;
import com.peldenix.cosmetics.SelectedCosmetics;
import com.peldenix.cosmetics.VanillaCosmetics;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Functions {
	public static String ItemToString(ItemStack item) {
		// For example, minecraft:diamond_chestplate becomes diamond_chestplate; other namespaces
		// keep their prefix, so the JSON keys must include it.
		return item.m_41720_().getRegistryName().toString().replace("minecraft:", "");
	}
	public static CompoundTag GetCustomModelDataTag(ItemStack item, float value) {
		CompoundTag customModelDataTag = item.m_41784_(); // NBT Tags
		// Writes into the tag object that m_41784_ returns and returns that same object, which
		// callers then pass to m_41751_.
		customModelDataTag.m_128350_("CustomModelData", value);
		return customModelDataTag;
	}
	public static CompoundTag GetCustomArmorModelDataTag(ItemStack item, float value) {
		CompoundTag customModelDataTag = item.m_41784_(); // NBT Tags
		// Math.round of a float gives an int, so 19.6 becomes 20, which the pack's pattern for
		// variant index 1 matches.
		customModelDataTag.m_128405_("CustomModelData", Math.round(value)); // stored as int for the armor ipattern match
		return customModelDataTag;
	}

	/**
	 * Returns a tag only when the stack needs changing. It returns null when nothing is cached
	 * yet, the item is not listed, or the stored value already equals the wanted one. The lookup
	 * may start a background fetch.
	 */
	public static CompoundTag GetCustomItemData(Player player, ItemStack item) {
		String itemString = ItemToString(item);
		JsonObject cosmetics = SelectedCosmetics.GetCosmeticsForPlayer(player.m_20149_());
		if (cosmetics == null) {
			return null;
		}
		JsonObject items = cosmetics.getAsJsonObject("items");

		if (items.has(itemString)) {
			float value = items.get(itemString).getAsFloat();
			if (item.m_41783_() == null) {
				// If the NBT tag doesn't exist, add it.
				VanillaCosmetics.LOGGER.info("Set Local Tag");
				return GetCustomModelDataTag(item, value);
			}
			// Exact float comparison: a JSON value of 3 and a stored 3.0 count as equal, so the
			// stack is left alone.
			float currentModelData = item.m_41783_().m_128457_("CustomModelData");
			if (currentModelData != value) {
				// If the NBT tag is not correct, change it
				VanillaCosmetics.LOGGER.info("Set Local Tag");
				return GetCustomModelDataTag(item, value);
			}
		}
		return null;
	}

	public static void RenderPlayerCosmetics(Player player) {
		if (player == null) {
			return;
		}
		String mcuuid = player.m_20149_();
		JsonObject cosmetics = SelectedCosmetics.GetCosmeticsForPlayer(mcuuid);
		if (cosmetics == null) {
			return;
		}

		Inventory inv = player.m_150109_();

		// Render player items
		ItemStack item = player.m_21205_(); /* Get one item in the main hand */
		CompoundTag tag = GetCustomItemData(player, item);
		if (tag != null) {
			player.m_21205_().m_41751_(tag);
		}

		ItemStack offhandItem = player.m_21206_(); /* Get one item in the offhand */
		CompoundTag offhandTag = GetCustomItemData(player, offhandItem);
		if (offhandTag != null) {
			player.m_21206_().m_41751_(offhandTag);
		}

		// Render player armor
		JsonObject cosmeticArmor = cosmetics.getAsJsonObject("armor");
		NonNullList<ItemStack> armor = inv.f_35975_;

		// Armor is rewritten and logged on every call, even when the stored value already matches.
		for (int i = 0; i < armor.size(); i++) {
			ItemStack thisArmor = armor.get(i);
			String itemString = ItemToString(thisArmor);
			if (cosmeticArmor.has(itemString)) {
				VanillaCosmetics.LOGGER.info(itemString);
				float value = cosmeticArmor.get(itemString).getAsFloat();
				player.m_150109_().m_36052_(i).m_41751_(GetCustomArmorModelDataTag(thisArmor, value));
				VanillaCosmetics.LOGGER.info(player.m_150109_().m_36052_(i).m_41783_().m_128457_("CustomModelData"));
				VanillaCosmetics.LOGGER.info("Armor slot: " + i);
			}
		}
	}

	// Applies the selected models to the local player's inventory, offhand and armor.
	public static void RenderLocalPlayerCosmetics(Player player) {
		if (player == null) {
			return;
		}
		String mcuuid = player.m_20149_();

		Inventory inv = player.m_150109_();
		JsonObject cosmetics = SelectedCosmetics.GetCosmeticsForPlayer(mcuuid);
		if (cosmetics == null) {
			return;
		}
		JsonObject cosmeticsItems = cosmetics.getAsJsonObject("items");

		// Render local player items
		NonNullList<ItemStack>[] inventoryItems = new NonNullList[] {
				inv.f_35974_,
				inv.f_35976_
		};

		for (int j = 0; j < inventoryItems.length; j++) {
			NonNullList<ItemStack> thisItems = inventoryItems[j];
			for (int i = 0; i < thisItems.size(); i++) {
				ItemStack thisItem = thisItems.get(i);
				String itemString = ItemToString(thisItem);

				if (cosmeticsItems.has(itemString)) {
					float value = cosmeticsItems.get(itemString).getAsFloat();
					if (j == 0) {
						player.m_150109_().m_8020_(i).m_41751_(GetCustomModelDataTag(thisItem, value));
					} else if (j == 1) {
						player.m_21206_().m_41751_(GetCustomModelDataTag(thisItem, value));
					}
				}
			}
		}

		// Render local player armor
		JsonObject cosmeticArmor = cosmetics.getAsJsonObject("armor");
		NonNullList<ItemStack> armor = inv.f_35975_;

		for (int i = 0; i < armor.size(); i++) {
			ItemStack thisArmor = armor.get(i);
			String itemString = ItemToString(thisArmor);
			if (cosmeticArmor.has(itemString)) {
				VanillaCosmetics.LOGGER.info(itemString);
				float value = cosmeticArmor.get(itemString).getAsFloat();
				player.m_150109_().m_36052_(i).m_41751_(GetCustomArmorModelDataTag(thisArmor, value));
				VanillaCosmetics.LOGGER.info(player.m_150109_().m_36052_(i).m_41783_().m_128457_("CustomModelData"));
				VanillaCosmetics.LOGGER.info("Armor slot: " + i);
			}
		}
	}
}
