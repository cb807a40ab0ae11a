/*
 * Caches each player's cosmetics JSON by UUID and uses a loading list so a UUID is not fetched
 * twice. Remote lookups fetch on a background timer and return null until the result is stored.
 * The local lookup blocks its caller, and the refresh bypasses the cache. Both collections are
 * synchronized wrappers because timer threads and the game thread share them.
 */
package com.peldenix.cosmetics;

import com.google.gson.JsonObject;
import com.peldenix.cosmetics.util.Firebase;
import com.peldenix.cosmetics.util.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.world.entity.player.Player;

/**
 * Cache of cosmetics per player UUID; a null value records a failed fetch and is returned as
 * cached, so it is not retried until the map is emptied.
 */
public class SelectedCosmetics {
	public static final Map<String, JsonObject> selected = Collections.synchronizedMap(new HashMap<>());
	/**
	 * A UUID found here makes both getters return null instead of starting a second fetch.
	 */
	private static List<String> currentlyLoading = Collections.synchronizedList(new ArrayList<>());

	public static JsonObject GetCosmeticsForPlayer(String mcuuid) {
		if (selected.containsKey(mcuuid)) {
			return selected.get(mcuuid);
		}
		if (currentlyLoading.contains(mcuuid)) {
			return null;
		}
		currentlyLoading.add(mcuuid);
		// Waits a random 0 to 1000 ms, so players first seen in the same frame are fetched at
		// spread-out times.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				JsonObject playerCosmetics = Firebase.loadPlayerCosmetics(mcuuid);
				currentlyLoading.remove(mcuuid);
				SetSelectedCosmetics(mcuuid, playerCosmetics);
			}
		}, Math.round(Math.random() * 1000));
		return null;
	}

	public static JsonObject GetCosmeticsForLocalPlayer(String mcuuid) {
		if (selected.containsKey(mcuuid)) {
			return selected.get(mcuuid);
		}
		if (currentlyLoading.contains(mcuuid)) {
			return null;
		}
		currentlyLoading.add(mcuuid);
		// Blocks the caller until the fetch returns. A null result is stored as well, so later
		// calls return null without fetching again.
		JsonObject playerCosmetics = Firebase.loadPlayerCosmetics(mcuuid);
		currentlyLoading.remove(mcuuid);
		SetSelectedCosmetics(mcuuid, playerCosmetics);
		return playerCosmetics;
	}

	public static void RefreshCosmeticsForLocalPlayer(Player player) {
		String mcuuid = player.m_20149_();
		// Ignores the cache and the loading list. The local re-render runs only when new data
		// arrived.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				JsonObject playerCosmetics = Firebase.loadPlayerCosmetics(mcuuid);
				if (playerCosmetics == null) {
					SetSelectedCosmetics(mcuuid, null);
				} else {
					SetSelectedCosmetics(mcuuid, playerCosmetics);
					Functions.RenderLocalPlayerCosmetics(player);
				}
			}
		}, 1);
	}

	private static void SetSelectedCosmetics(String mcuuid, JsonObject data) {
		selected.put(mcuuid, data);
	}

	private static JsonObject GetSelectedCosmetics(String mcuuid) {
		return selected.get(mcuuid);
	}
}
