package standin;

import com.peldenix.cosmetics.SelectedCosmetics;
import com.peldenix.cosmetics.VanillaCosmetics;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Stands in for the game that loads the mod, and for the player's clicks, to run all the mod does.
 * Arguments: resource pack folder, local player's UUID, remote player's UUID, then the item ids
 * both players hold.
 */
public class Game {
	public static void main(String[] args) throws InterruptedException {
		System.setProperty("org.apache.logging.log4j.level", "INFO");
		Minecraft minecraft = new Minecraft(new File(args[0]));
		new VanillaCosmetics();
		String[] items = Arrays.copyOfRange(args, 3, args.length);
		Player local = NewPlayer(args[1], items);
		Player remote = NewPlayer(args[2], items);

		// Join a world
		minecraft.f_91074_ = local;
		minecraft.f_91073_ = new Object();
		MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedInEvent(local));
		minecraft.setScreen(null); // the loading screen closes
		Thread.sleep(1000); // the login tasks start 1 ms and 100 ms after login
		Print("Local player after login", local);

		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(local));
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(local));
		Print("Local player after two ticks", local);

		RenderUntilFetched(remote);
		Print("Remote player", remote);

		PauseScreen pause = new PauseScreen();
		minecraft.setScreen(pause);
		pause.widgets.forEach(button -> System.out.println("Pause screen button: " + button.getMessage().getText()));
		Press(pause, "Custom Textures");
		Press(pause, "Reset");
		System.out.println("Players' cosmetics held after Reset: " + SelectedCosmetics.selected.size());
		RenderUntilFetched(remote);
		System.out.println("Players' cosmetics held after rendering the remote player: " + SelectedCosmetics.selected.size());
		minecraft.setScreen(null);
		System.out.println("Players' cosmetics held after closing the pause screen: " + SelectedCosmetics.selected.size());
		System.exit(0); // exec:java would wait for the mod's idle timer threads
	}

	// An id ending in an armor piece goes to that armor slot, offhand=<id> to the offhand, any
	// other to the next main slot from slot 0, the main hand
	public static Player NewPlayer(String uuid, String... items) {
		Player player = new Player(uuid);
		List<String> armorPieces = List.of("boots", "leggings", "chestplate", "helmet");
		int mainSlot = 0;
		for (String id : items) {
			// The armor slot comes from the id's last word, not the item's type as in the game.
			int armorSlot = armorPieces.indexOf(id.substring(id.lastIndexOf('_') + 1));
			int slot = id.startsWith("offhand=") ? 40 : armorSlot >= 0 ? 36 + armorSlot : mainSlot++;
			player.m_150109_().setItem(slot, new ItemStack(new Item(id.replace("offhand=", ""))));
		}
		return player;
	}

	public static void Press(Screen screen, String label) {
		screen.widgets.stream().filter(button -> button.getMessage().getText().equals(label)).forEach(Button::press);
	}

	// Renders the player until the mod holds its cosmetics, and once more, or until about 3 s pass
	private static void RenderUntilFetched(Player player) throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			boolean fetched = SelectedCosmetics.selected.containsKey(player.m_20149_());
			MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent(player));
			if (fetched) {
				return;
			}
			Thread.sleep(100);
		}
	}

	// Each slot that holds an item, with its tag
	private static void Print(String title, Player player) {
		System.out.println(title + " " + player.m_20149_() + ":");
		Print("main", player.m_150109_().f_35974_);
		Print("armor", player.m_150109_().f_35975_);
		Print("offhand", player.m_150109_().f_35976_);
	}

	private static void Print(String name, List<ItemStack> slots) {
		for (int i = 0; i < slots.size(); i++) {
			String id = slots.get(i).m_41720_().getRegistryName();
			if (!id.equals("minecraft:air")) {
				System.out.println("  " + name + " " + i + ": " + id + " " + slots.get(i).m_41783_());
			}
		}
	}
}
