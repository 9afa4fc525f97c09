/*
 * Registers vanilla items under their ids in Forge's item registry when the class loads, most
 * under a field and the static block's ids without one. Vanilla items not listed here are not
 * registered at all. Every entry is a plain Item except the three buckets, so block placing,
 * eating, dyeing, planting seeds and bone meal growth, which Minecraft gives those items, do
 * nothing here.
 */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** Stand-in for Minecraft's Items: the vanilla items the mod names, under their vanilla ids. */
public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_151014_ = register("spore_blossom", new Item(new Item.Properties()));
    public static final Item f_151016_ = register("moss_block", new Item(new Item.Properties()));
    public static final Item f_151017_ = register("hanging_roots", new Item(new Item.Properties()));
    public static final Item f_151018_ = register("big_dripleaf", new Item(new Item.Properties()));
    public static final Item f_151019_ = register("small_dripleaf", new Item(new Item.Properties()));
    public static final Item f_151025_ = register("glow_lichen", new Item(new Item.Properties()));
    public static final Item f_151034_ = register("deepslate", new Item(new Item.Properties()));
    public static final Item f_151035_ = register("cobbled_deepslate", new Item(new Item.Properties()));
    public static final Item f_151041_ = register("lightning_rod", new Item(new Item.Properties()));
    public static final Item f_151049_ = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item f_151064_ = register("rooted_dirt", new Item(new Item.Properties()));
    public static final Item f_220174_ = register("mangrove_planks", new Item(new Item.Properties()));
    public static final Item f_220180_ = register("mangrove_roots", new Item(new Item.Properties()));
    public static final Item f_220181_ = register("muddy_mangrove_roots", new Item(new Item.Properties()));
    public static final Item f_220193_ = register("sculk_vein", new Item(new Item.Properties()));
    public static final Item f_220216_ = register("mud", new Item(new Item.Properties()));
    public static final Item f_243694_ = register("bamboo_planks", new Item(new Item.Properties()));
    public static final Item f_271133_ = register("torchflower_seeds", new Item(new Item.Properties()));
    public static final Item f_271154_ = register("cherry_planks", new Item(new Item.Properties()));
    public static final Item f_276594_ = register("pitcher_pod", new Item(new Item.Properties()));
    public static final Item f_41830_ = register("sand", new Item(new Item.Properties()));
    public static final Item f_41831_ = register("red_sand", new Item(new Item.Properties()));
    public static final Item f_41832_ = register("gravel", new Item(new Item.Properties()));
    public static final Item f_41856_ = register("sandstone", new Item(new Item.Properties()));
    public static final Item f_41864_ = register("grass", new Item(new Item.Properties()));
    public static final Item f_41865_ = register("fern", new Item(new Item.Properties()));
    public static final Item f_41866_ = register("dead_bush", new Item(new Item.Properties()));
    public static final Item f_41867_ = register("seagrass", new Item(new Item.Properties()));
    public static final Item f_41868_ = register("sea_pickle", new Item(new Item.Properties()));
    public static final Item f_41905_ = register("stone", new Item(new Item.Properties()));
    public static final Item f_41906_ = register("nether_sprouts", new Item(new Item.Properties()));
    public static final Item f_41907_ = register("weeping_vines", new Item(new Item.Properties()));
    public static final Item f_41908_ = register("twisting_vines", new Item(new Item.Properties()));
    public static final Item f_41909_ = register("sugar_cane", new Item(new Item.Properties()));
    public static final Item f_41910_ = register("kelp", new Item(new Item.Properties()));
    public static final Item f_41911_ = register("bamboo", new Item(new Item.Properties()));
    public static final Item f_41923_ = register("smooth_stone_slab", new Item(new Item.Properties()));
    public static final Item f_41954_ = register("crimson_fungus", new Item(new Item.Properties()));
    public static final Item f_41955_ = register("warped_fungus", new Item(new Item.Properties()));
    public static final Item f_41956_ = register("crimson_roots", new Item(new Item.Properties()));
    public static final Item f_41957_ = register("warped_roots", new Item(new Item.Properties()));
    public static final Item f_41959_ = register("diamond_block", new Item(new Item.Properties()));
    public static final Item f_41960_ = register("crafting_table", new Item(new Item.Properties()));
    public static final Item f_41962_ = register("furnace", new Item(new Item.Properties()));
    public static final Item f_41982_ = register("cactus", new Item(new Item.Properties()));
    public static final Item f_41983_ = register("clay", new Item(new Item.Properties()));
    public static final Item f_41994_ = register("smooth_stone", new Item(new Item.Properties()));
    public static final Item f_41999_ = register("obsidian", new Item(new Item.Properties()));
    public static final Item f_42002_ = register("chorus_plant", new Item(new Item.Properties()));
    public static final Item f_42003_ = register("chorus_flower", new Item(new Item.Properties()));
    public static final Item f_42022_ = register("brown_mushroom_block", new Item(new Item.Properties()));
    public static final Item f_42023_ = register("red_mushroom_block", new Item(new Item.Properties()));
    public static final Item f_42024_ = register("mushroom_stem", new Item(new Item.Properties()));
    public static final Item f_42025_ = register("iron_bars", new Item(new Item.Properties()));
    public static final Item f_42028_ = register("melon", new Item(new Item.Properties()));
    public static final Item f_42029_ = register("vine", new Item(new Item.Properties()));
    public static final Item f_42046_ = register("pumpkin", new Item(new Item.Properties()));
    public static final Item f_42048_ = register("netherrack", new Item(new Item.Properties()));
    public static final Item f_42049_ = register("soul_sand", new Item(new Item.Properties()));
    public static final Item f_42050_ = register("soul_soil", new Item(new Item.Properties()));
    public static final Item f_42054_ = register("glowstone", new Item(new Item.Properties()));
    public static final Item f_42093_ = register("mycelium", new Item(new Item.Properties()));
    public static final Item f_42094_ = register("lily_pad", new Item(new Item.Properties()));
    public static final Item f_42095_ = register("nether_bricks", new Item(new Item.Properties()));
    public static final Item f_42127_ = register("barrier", new Item(new Item.Properties()));
    public static final Item f_42153_ = register("redstone_block", new Item(new Item.Properties()));
    public static final Item f_42204_ = register("slime_block", new Item(new Item.Properties()));
    public static final Item f_42210_ = register("tall_grass", new Item(new Item.Properties()));
    public static final Item f_42211_ = register("large_fern", new Item(new Item.Properties()));
    public static final Item f_42252_ = register("red_sandstone", new Item(new Item.Properties()));
    public static final Item f_42276_ = register("grass_block", new Item(new Item.Properties()));
    public static final Item f_42290_ = register("tube_coral", new Item(new Item.Properties()));
    public static final Item f_42291_ = register("brain_coral", new Item(new Item.Properties()));
    public static final Item f_42292_ = register("bubble_coral", new Item(new Item.Properties()));
    public static final Item f_42293_ = register("fire_coral", new Item(new Item.Properties()));
    public static final Item f_42294_ = register("horn_coral", new Item(new Item.Properties()));
    public static final Item f_42295_ = register("dead_brain_coral", new Item(new Item.Properties()));
    public static final Item f_42296_ = register("dead_bubble_coral", new Item(new Item.Properties()));
    public static final Item f_42297_ = register("dead_fire_coral", new Item(new Item.Properties()));
    public static final Item f_42298_ = register("dead_horn_coral", new Item(new Item.Properties()));
    public static final Item f_42299_ = register("dead_tube_coral", new Item(new Item.Properties()));
    public static final Item f_42329_ = register("dirt", new Item(new Item.Properties()));
    public static final Item f_42382_ = register("coarse_dirt", new Item(new Item.Properties()));
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42435_ = register("podzol", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new BucketItem(() -> Fluids.f_76191_, new Item.Properties().m_41487_(16)));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42485_ = register("porkchop", new Item(new Item.Properties()));
    public static final Item f_42488_ = register("crimson_nylium", new Item(new Item.Properties()));
    public static final Item f_42499_ = register("bone_meal", new Item(new Item.Properties()));
    public static final Item f_42518_ = register("slime_ball", new Item(new Item.Properties()));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties()));
    public static final Item f_42528_ = register("tropical_fish", new Item(new Item.Properties()));
    public static final Item f_42529_ = register("pufferfish", new Item(new Item.Properties()));
    public static final Item f_42533_ = register("cocoa_beans", new Item(new Item.Properties()));
    public static final Item f_42534_ = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item f_42541_ = register("warped_nylium", new Item(new Item.Properties()));
    public static final Item f_42576_ = register("dried_kelp", new Item(new Item.Properties()));
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties()));
    public static final Item f_42581_ = register("chicken", new Item(new Item.Properties()));
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item f_42587_ = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item f_42591_ = register("spider_eye", new Item(new Item.Properties()));
    public static final Item f_42594_ = register("cobblestone", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42647_ = register("oak_planks", new Item(new Item.Properties()));
    public static final Item f_42658_ = register("mutton", new Item(new Item.Properties()));
    public static final Item f_42692_ = register("quartz", new Item(new Item.Properties()));
    public static final Item f_42696_ = register("prismarine_crystals", new Item(new Item.Properties()));
    public static final Item f_42697_ = register("rabbit", new Item(new Item.Properties()));
    public static final Item f_42700_ = register("spruce_planks", new Item(new Item.Properties()));
    public static final Item f_42714_ = register("phantom_membrane", new Item(new Item.Properties()));
    public static final Item f_42730_ = register("chorus_fruit", new Item(new Item.Properties()));
    public static final Item f_42749_ = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item f_42753_ = register("birch_planks", new Item(new Item.Properties()));
    public static final Item f_42784_ = register("honeycomb", new Item(new Item.Properties()));
    public static final Item f_42788_ = register("honey_block", new Item(new Item.Properties()));
    public static final Item f_42789_ = register("honeycomb_block", new Item(new Item.Properties()));
    public static final Item f_42794_ = register("jungle_planks", new Item(new Item.Properties()));
    public static final Item f_42795_ = register("acacia_planks", new Item(new Item.Properties()));
    public static final Item f_42796_ = register("dark_oak_planks", new Item(new Item.Properties()));
    public static final Item f_42797_ = register("crimson_planks", new Item(new Item.Properties()));
    public static final Item f_42798_ = register("warped_planks", new Item(new Item.Properties()));
    public static final Item BUCKET = f_42446_;
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(() -> Fluids.f_76193_, new Item.Properties().m_41487_(1).m_41495_(f_42446_)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(() -> Fluids.f_76195_, new Item.Properties().m_41487_(1).m_41495_(f_42446_)));

    /** The vanilla members of the tags the mod's recipes name that the mod does not name itself. */
    static {
        List<String> ids = new ArrayList<>();
        for (String wood : "oak spruce birch jungle acacia dark_oak mangrove cherry".split(" ")) {
            ids.addAll(List.of(wood + "_log", wood + "_wood", "stripped_" + wood + "_log", "stripped_" + wood + "_wood", wood + "_leaves",
                    wood.equals("mangrove") ? "mangrove_propagule" : wood + "_sapling"));
        }
        for (String stem : "crimson warped".split(" ")) {
            ids.addAll(List.of(stem + "_stem", "stripped_" + stem + "_stem", stem + "_hyphae", "stripped_" + stem + "_hyphae"));
        }
        for (String color : "white orange magenta light_blue yellow lime pink gray light_gray cyan purple blue brown green red black".split(" ")) {
            ids.add(color + "_dye");
        }
        ids.addAll(List.of(("bamboo_block stripped_bamboo_block azalea flowering_azalea azalea_leaves flowering_azalea_leaves dandelion poppy "
                + "blue_orchid allium azure_bluet red_tulip orange_tulip white_tulip pink_tulip oxeye_daisy cornflower lily_of_the_valley "
                + "wither_rose torchflower sunflower lilac peony rose_bush pitcher_plant sweet_berries glow_berries brown_mushroom "
                + "red_mushroom beetroot carrot nether_wart potato wheat beetroot_seeds melon_seeds pumpkin_seeds wheat_seeds egg").split(" ")));
        // These ids get no field here, unlike Minecraft's Items where each has one, so code can
        // reach them only through the registry.
        for (String id : ids) register(id, new Item(new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(id), item);
    }
}
