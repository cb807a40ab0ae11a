/*
 * Runs the mod end to end against a local HTTP server that serves the JSON file written to a temp
 * folder, with cosmetics.database pointing Firebase at that server. The client and mod are built
 * once, with the temp folder as the resource pack folder. Each test rewrites the file, clears the
 * cosmetics cache and the token, then posts login, tick and render events on the Forge bus or
 * presses screen buttons. Results arrive asynchronously, so tests poll with Await before checking
 * CustomModelData tags.
 */
package com.peldenix.cosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.peldenix.cosmetics.util.ArmorResourcePack;
import com.peldenix.cosmetics.util.Firebase;
import com.peldenix.cosmetics.util.Token;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.Database;
import standin.Game;

/**
 * The mod is loaded once, as the game loads it, and driven by the game's events and the buttons it
 * adds. Every test but one opens and closes screens an even number of times, since the mod counts
 * them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VanillaCosmeticsTest {
	/**
	 * Firebase strips dashes, so "local-1" reads key "local1" in DATA.
	 */
	private static final String LOCAL = "local-1";
	private static final String REMOTE = "remote-1";
	/**
	 * Game.NewPlayer puts diamond_sword in main slot 0 (the main hand), bow in slot 1,
	 * iron_chestplate in armor index 2 and shield in the offhand.
	 */
	private static final String[] ITEMS = {"diamond_sword", "bow", "iron_chestplate", "offhand=shield"};
	/**
	 * Item values are floats and armor values are ints, so tags print as 2.0f and 20; "remote1"
	 * has no token, and "new1" has no entry until a test renames "local1".
	 */
	private static final String DATA = """
		{"tokens": {"local1": "token1"}, "cosmetics": {
			"local1": {"items": {"diamond_sword": 2.0, "bow": 1.0, "shield": 3.0}, "armor": {"iron_chestplate": 20}},
			"remote1": {"items": {"diamond_sword": 1.0, "shield": 2.0}, "armor": {"iron_chestplate": 10}}}}
		""";

	/**
	 * Static, so one folder is shared by every test, since the mod is loaded only once.
	 */
	@TempDir
	static Path dir;
	static Path data;
	static Minecraft minecraft;

	@BeforeAll
	static void loadMod() throws IOException {
		data = dir.resolve("data.json");
		Files.writeString(data, DATA);
		// Port 0 lets the system pick a free port.
		HttpServer database = Database.Start(0, data);
		// Set before the mod loads, so its first fetches already reach the local server.
		System.setProperty("cosmetics.database", "http://127.0.0.1:" + database.getAddress().getPort());
		// The constructor also makes this the instance that Minecraft.m_91087_ returns.
		minecraft = new Minecraft(dir.toFile());
		minecraft.f_91073_ = new Object(); // a world is loaded
		new VanillaCosmetics();
	}

	@BeforeEach
	void reset() throws IOException {
		// Restores data that some tests rewrite.
		Files.writeString(data, DATA);
		SelectedCosmetics.selected.clear();
		// Cleared so Join's wait on the token really waits for this login.
		Token.TOKEN = null;
	}

	@Test
	void loadingTheModWritesTheArmorPack() throws IOException {
		Path pack = dir.resolve("Custom Textures Pack");
		Path armor = pack.resolve("assets/minecraft/optifine/cit/armor");
		assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("\"pack_format\": 7"));
		assertEquals("1.0", Files.readString(pack.resolve("version.txt")));
		try (Stream<Path> files = Files.walk(armor)) {
			// Loading the mod alone must have produced these 24 property files.
			assertEquals(24, files.filter(Files::isRegularFile).count());
		}
		assertEquals("type=armor\nitems=golden_helmet\ntexture.gold_layer_1=piglin_golden_armor\n\nnbt.CustomModelData:ipattern:20",
			Files.readString(armor.resolve("golden_armor/piglin_golden_armor_helmet.properties")));
		assertTrue(Files.readString(armor.resolve("iron_armor/spartan_iron_armor_boots.properties")).endsWith("ipattern:10"));
		assertEquals(0, armor.resolve("netherite_armor").toFile().list().length);
	}

	@Test
	void packIsWrittenAgainOnlyForAnotherVersion() throws IOException {
		Path pack = dir.resolve("Custom Textures Pack");
		Path boots = pack.resolve("assets/minecraft/optifine/cit/armor/iron_armor/iron_armor_1_boots.properties");
		// An existing pack with the same version is left as it is, so the deleted file stays gone.
		Files.delete(boots);
		ArmorResourcePack.CreatePackIfNotAvailable();
		assertFalse(Files.exists(boots));
		// Only a different version.txt makes the pack be written again, which restores the file
		// and the version.
		Files.writeString(pack.resolve("version.txt"), "0.9");
		ArmorResourcePack.CreatePackIfNotAvailable();
		assertTrue(Files.exists(boots));
		assertEquals("1.0", Files.readString(pack.resolve("version.txt")));
	}

	@Test
	void joiningLoadsTheTokenAndSetsMainItems() throws Exception {
		Player player = Join(LOCAL);
		assertEquals("token1", Token.TOKEN);
		assertEquals("{CustomModelData:2.0f}", Tag(player.m_150109_().m_8020_(0)));
		assertEquals("{CustomModelData:1.0f}", Tag(player.m_150109_().m_8020_(1)));
	}

	// Runs first, while no login has finished yet
	@Test
	@Order(1)
	void playerWithNoCosmeticsGetsNoneAndLaterTicksStillRun() throws Exception {
		// "new-1" has no database entry.
		Player player = Game.NewPlayer("new-1", ITEMS);
		minecraft.f_91074_ = player;
		MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedInEvent(player));
		// The login marks the player as fetched, but the main hand stays untagged.
		Await(() -> SelectedCosmetics.selected.containsKey("new-1"));
		assertEquals("null", Tag(player.m_21205_()));

		// The player picks cosmetics on the portal, and the cache is emptied
		Files.writeString(data, DATA.replace("local1", "new1"));
		SelectedCosmetics.selected.clear();
		// Tick returns true, so each poll ticks once more until the sword gets 2.0.
		Await(() -> Tick(player) && player.m_21205_().m_41783_() != null);
		assertEquals("{CustomModelData:2.0f}", Tag(player.m_21205_()));
	}

	@Test
	void tickAfterInventoryChangeSetsItemsOffhandAndArmor() throws Exception {
		Player player = Join(LOCAL);
		Tick(player);
		// setItem raises the inventory's change count, which the next tick sees.
		player.m_150109_().setItem(5, new ItemStack(new Item("bow")));
		Tick(player);
		// After the change, slot 5, the offhand and the armor all get tags: bow 1.0, shield 3.0
		// and chestplate 20.
		assertEquals("{CustomModelData:1.0f}", Tag(player.m_150109_().m_8020_(5)));
		assertEquals("{CustomModelData:3.0f}", Tag(player.m_21206_()));
		assertEquals("{CustomModelData:20}", Tag(player.m_150109_().m_36052_(2)));
	}

	@Test
	void tickWithoutInventoryChangePutsRightOnlyTheMainHand() throws Exception {
		Player player = Join(LOCAL);
		Tick(player);
		// Tags are removed without setItem, so the change count stays the same.
		player.m_21205_().m_41751_(null);
		player.m_150109_().m_8020_(1).m_41751_(null);
		Tick(player);
		assertEquals("{CustomModelData:2.0f}", Tag(player.m_21205_()));
		assertEquals("null", Tag(player.m_150109_().m_8020_(1)));
	}

	/**
	 * The remote player's values are sword 1.0, shield 2.0 and chestplate 10.
	 */
	@Test
	void renderingAnotherPlayerSetsItsItemsOnceFetched() throws Exception {
		// A local player with another id is needed, so the remote one isn't treated as local.
		minecraft.f_91074_ = new Player(LOCAL);
		Player remote = Game.NewPlayer(REMOTE, ITEMS);
		// The first renders may only start the fetch; a later one applies it.
		Await(() -> Render(remote) && remote.m_21205_().m_41783_() != null);
		assertEquals("{CustomModelData:1.0f}", Tag(remote.m_21205_()));
		assertEquals("{CustomModelData:2.0f}", Tag(remote.m_21206_()));
		assertEquals("{CustomModelData:10}", Tag(remote.m_150109_().m_36052_(2)));
	}

	@Test
	void renderedLocalPlayerIsSkipped() {
		Player player = Game.NewPlayer(LOCAL, ITEMS);
		minecraft.f_91074_ = player;
		// The cache is filled directly, so there is nothing to wait for.
		SelectedCosmetics.selected.put(LOCAL, Firebase.loadPlayerCosmetics(LOCAL));
		Render(player);
		assertEquals("null", Tag(player.m_21205_()));
	}

	@Test
	void customTexturesOpensThePortal() throws Exception {
		Join(LOCAL);
		// The address carries the dash-less UUID, the token and the pack version written in
		// version.txt.
		assertTrue(PressCustomTextures().contains("https://cosmetics-portal.example?uuid=local1&t=token1&v=1.0"));
	}

	@Test
	void customTexturesLoadsTheTokenWhenLoginHasNot() {
		// There is no Join, so the token is still null from reset.
		minecraft.f_91074_ = new Player(LOCAL);
		assertTrue(PressCustomTextures().contains("&t=token1&"));
	}

	// The only test that opens and closes screens an odd number of times
	@Test
	void closingThePauseScreenOrResetEmptiesTheCacheAndOtherScreensKeepIt() {
		minecraft.f_91074_ = new Player(LOCAL);
		minecraft.setScreen(null); // the loading screen closes
		PauseScreen pause = new PauseScreen();
		minecraft.setScreen(pause);
		SelectedCosmetics.selected.put(LOCAL, new JsonObject());
		// Reset empties the cache even while the pause screen stays open.
		Game.Press(pause, "Reset");
		assertTrue(SelectedCosmetics.selected.isEmpty());
		SelectedCosmetics.selected.put(LOCAL, new JsonObject());
		minecraft.setScreen(null);
		assertTrue(SelectedCosmetics.selected.isEmpty());

		SelectedCosmetics.selected.put(LOCAL, new JsonObject());
		Screen other = new Screen();
		minecraft.setScreen(other);
		// Only the pause screen gets the mod's buttons.
		assertTrue(other.widgets.isEmpty());
		minecraft.setScreen(null);
		assertFalse(SelectedCosmetics.selected.isEmpty());
	}

	@Test
	void refreshFetchesAgainAndAppliesTheNewValues() throws Exception {
		Player player = Game.NewPlayer(LOCAL, ITEMS);
		SelectedCosmetics.selected.put(LOCAL, Firebase.loadPlayerCosmetics(LOCAL));
		// After caching 2.0, the file now says 7.0; the refresh must fetch again and apply it
		// without any tick.
		Files.writeString(data, DATA.replace("\"diamond_sword\": 2.0", "\"diamond_sword\": 7.0"));
		SelectedCosmetics.RefreshCosmeticsForLocalPlayer(player);
		Await(() -> player.m_21205_().m_41783_() != null);
		assertEquals("{CustomModelData:7.0f}", Tag(player.m_21205_()));
	}

	@Test
	void firebaseGivesNullForAMissingEntryOrAnUnreachableDatabase() {
		// The server answers "null" for a missing key.
		assertNull(Firebase.loadPlayerCosmetics("nobody"));
		String database = System.getProperty("cosmetics.database");
		// Nothing listens on port 1, so the request fails.
		System.setProperty("cosmetics.database", "http://127.0.0.1:1");
		assertNull(Firebase.loadLocalPlayerToken(LOCAL));
		// Restored so later tests reach the server again.
		System.setProperty("cosmetics.database", database);
	}

	// The local player joins a world; waits for the login tasks to load the token and set the items
	private static Player Join(String uuid) throws InterruptedException {
		Player player = Game.NewPlayer(uuid, ITEMS);
		minecraft.f_91074_ = player;
		MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedInEvent(player));
		// Both must hold, since the token and the item tags arrive separately.
		Await(() -> Token.TOKEN != null && player.m_21205_().m_41783_() != null);
		return player;
	}

	// Opens the pause screen, presses Custom Textures and closes it; returns what the browser printed
	private static String PressCustomTextures() {
		PauseScreen pause = new PauseScreen();
		minecraft.setScreen(pause);
		PrintStream out = System.out;
		ByteArrayOutputStream browser = new ByteArrayOutputStream();
		// The browser call prints the address here, so output is captured to read it back.
		System.setOut(new PrintStream(browser));
		Game.Press(pause, "Custom Textures");
		System.setOut(out);
		// Closing keeps the open and close count even.
		minecraft.setScreen(null);
		return browser.toString();
	}

	private static boolean Tick(Player player) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(player));
		// Returns true so it can be used inside Await conditions.
		return true;
	}

	private static boolean Render(Player player) {
		MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent(player));
		return true;
	}

	private static String Tag(ItemStack stack) {
		// String.valueOf reads an absent tag as "null".
		return String.valueOf(stack.m_41783_());
	}

	// Waits up to 5 s until the condition holds, checking it every 20 ms
	private static void Await(BooleanSupplier condition) throws InterruptedException {
		// 250 polls at 20 ms each make 5 s; on timeout it returns quietly and the assertions that
		// follow fail.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
	}
}
