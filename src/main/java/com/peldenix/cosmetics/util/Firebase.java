package com.peldenix.cosmetics.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldenix.cosmetics.VanillaCosmetics;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the players' tokens and selected cosmetics from the mod's Firebase Realtime Database,
 * through its REST interface. The system property cosmetics.database points it at another one.
 */
public class Firebase {
	public static String loadLocalPlayerToken(String mcuuid) {
		JsonElement token = Get("tokens", mcuuid);
		// A token stored as an object or array throws here rather than giving null.
		return token == null ? null : token.getAsString();
	}

	// {"items": {"diamond_sword": 2.0, ...}, "armor": {"iron_chestplate": 10, ...}}
	public static JsonObject loadPlayerCosmetics(String mcuuid) {
		JsonElement cosmetics = Get("cosmetics", mcuuid);
		// A value that is not an object throws here; only a failed read gives null.
		return cosmetics == null ? null : cosmetics.getAsJsonObject();
	}

	// Null when the database holds nothing there or can't be read
	private static JsonElement Get(String folder, String mcuuid) {
		// Read on every call, so a changed property applies to the next read.
		String database = System.getProperty("cosmetics.database", "https://cosmetics-database.example");
		// Keys are the dash-less UUID, as the portal gets it
		String url = database + "/" + folder + "/" + mcuuid.replaceAll("-", "") + ".json";
		try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
			JsonElement json = JsonParser.parseReader(in);
			// A missing path is answered with the JSON literal null.
			return json.isJsonNull() ? null : json;
		} catch (Exception e) {
			VanillaCosmetics.LOGGER.info("Could not load " + url + ": " + e);
			return null;
		}
	}
}
