/*
 * Loads the mod through ModLoader, prints the ids it added to six registries, then starts a server
 * with one joined player and runs a Crushing Station for 800 ticks. The station is placed by the
 * player using its item on a stone block, so the block and its block entity come from normal
 * placement. The machine is then driven only through the Container view: slots 0 and 1 are filled,
 * the server is ticked, and all three slots are printed.
 */
package host;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.welraria.simpleprocessingmachines.SimpleProcessingMachines;

/** The host's part, as Forge does it: load the mod, show what it registered, start a level with a player and run one machine. */
public class ExampleHost {
    public static void main(String[] args) {
        // The first argument names the run directory; with no arguments the relative path "run" is
        // used.
        ModLoader loader = new ModLoader(Path.of(args.length > 0 ? args[0] : "run"));
        loader.loadMod(SimpleProcessingMachines.class);
        print("blocks", ForgeRegistries.BLOCKS);
        print("items", ForgeRegistries.ITEMS);
        print("block entity types", ForgeRegistries.BLOCK_ENTITY_TYPES);
        print("menu types", ForgeRegistries.MENU_TYPES);
        print("recipe serializers", ForgeRegistries.RECIPE_SERIALIZERS);
        print("particle types", ForgeRegistries.PARTICLE_TYPES);
        ServerPlayer player = loader.startServerAndJoin(0.5, 64, 0.5);
        System.out.println("Server started; a player joined the overworld.");

        // The player places a Crushing Station on a stone block and puts in cobblestone and coal.
        ServerLevel level = player.serverLevel();
        BlockPos ground = new BlockPos(0, 63, -2);
        level.m_46597_(ground, Blocks.STONE.m_49966_());
        // The station item is looked up by id in the item registry, so this works only after
        // loadMod has filled the registries.
        ItemStack station = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("simpleprocessingmachines", "crushing_station")));
        player.setItemInHand(InteractionHand.MAIN_HAND, station);
        player.gameMode.useItemOn(player, level, station, InteractionHand.MAIN_HAND, new BlockHitResult(Direction.UP, ground));
        // The cast assumes the placed block's block entity implements Container; a different block
        // entity there throws ClassCastException.
        Container machine = (Container) level.m_7702_(ground.m_7494_());
        machine.setItem(0, new ItemStack(Items.f_42594_, 2));
        machine.setItem(1, new ItemStack(Items.f_42413_));
        // 800 server ticks is 40 seconds of game time at 20 ticks per second.
        for (int tick = 0; tick < 800; tick++) player.server.tickServer();
        System.out.println("After 800 ticks the crushing station holds: input " + machine.getItem(0) + ", fuel " + machine.getItem(1)
                + ", output " + machine.getItem(2));
    }

    /**
     * Lists only ids under the mod id, so entries from other namespaces in the same registry are
     * left out.
     */
    private static void print(String what, IForgeRegistry<?> registry) {
        System.out.println(what + ":");
        for (ResourceLocation id : registry.getKeys()) {
            if (id.m_135827_().equals("simpleprocessingmachines")) System.out.println("  " + id);
        }
    }
}
