// Stand-in for the host (Minecraft 1.20.1): not a real class. The example run: the mod loads as Forge
// loads it, one player joins, and what the player sees is printed.
package standin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.glfw.GLFW;

public final class Example {
    public static void main(String[] args) {
        Host host = Host.boot(42);
        ServerPlayer player = host.join("Steve");

        host.pressKey(GLFW.GLFW_KEY_J);
        show("Job screen (J)", host);
        host.minecraft.m_91152_(null);

        var book = ForgeRegistries.ITEMS.getValue(new ResourceLocation("cylavik_core", "profession_book"));
        var inventory = player.m_150109_();
        for (int slot = 0; slot < 9; slot++)
            if (inventory.m_8020_(slot).m_150930_(book)) inventory.f_35977_ = slot;
        host.useItem(player);
        show("Profession Book (used)", host);
        host.click("Join Profession");
        System.out.println("== Title: " + player.f_8906_.standinTitle().getString()
                + " / " + player.f_8906_.standinSubtitle().getString());

        host.pressKey(GLFW.GLFW_KEY_J);
        show("Job screen (J)", host);
    }

    private static void show(String what, Host host) {
        System.out.println("== " + what + ": " + (host.screen() == null ? "no screen" : host.screen().getClass().getSimpleName()));
        host.screenText().forEach(line -> System.out.println("   " + line));
    }
}
