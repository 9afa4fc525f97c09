package host;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.welraria.simpleprocessingmachines.SimpleProcessingMachines;

/** The host's part, as Forge does it: load the mod, start a level with a player, and show what the mod registered. */
public class ExampleHost {
    public static void main(String[] args) {
        ModLoader loader = new ModLoader(Path.of(args.length > 0 ? args[0] : "run"));
        loader.loadMod(SimpleProcessingMachines.class);
        print("blocks", ForgeRegistries.BLOCKS);
        print("items", ForgeRegistries.ITEMS);
        print("block entity types", ForgeRegistries.BLOCK_ENTITY_TYPES);
        print("menu types", ForgeRegistries.MENU_TYPES);
        print("recipe serializers", ForgeRegistries.RECIPE_SERIALIZERS);
        print("particle types", ForgeRegistries.PARTICLE_TYPES);
        loader.startServerAndJoin(0.5, 64, 0.5);
        System.out.println("Server started; a player joined the overworld.");
    }

    private static void print(String what, IForgeRegistry<?> registry) {
        System.out.println(what + ":");
        for (ResourceLocation id : registry.getKeys()) {
            if (id.m_135827_().equals("simpleprocessingmachines")) System.out.println("  " + id);
        }
    }
}
