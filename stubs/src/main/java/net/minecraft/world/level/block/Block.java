/*
 * Builds the state definition from the properties a subclass adds, takes its first state as the
 * default, and reads drops from loot table JSON.
 */
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.gson.JsonElement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Containers;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's Block: its states, default state, placement state and item. */
public class Block extends BlockBehaviour implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.stateDefinition = builder.create(BlockState::new);
        m_49959_(stateDefinition.m_61090_());
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Passes the numbers on unchanged, whereas Minecraft's Block.box divides each by 16 to
        // turn pixels into block units.
        return Shapes.box(x1, y1, z1, x2, y2, z2);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState m_49966_() { return defaultBlockState; }

    public StateDefinition<Block, BlockState> m_49965_() { return stateDefinition; }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public void m_5871_(ItemStack stack, BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Drops what the block's loot table "blocks/&lt;id&gt;" gives: each pool's rolls of its item entries. */
    public void dropResources(BlockState state, Level level, BlockPos pos) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        JsonElement table = ClasspathResources.readJson("loot_tables", new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
        if (table == null || !table.getAsJsonObject().has("pools")) return;
        // Only item entries and a whole-number rolls count are read; unlike Minecraft, loot
        // conditions, functions, counts and weights are ignored, so every item entry drops on each
        // roll.
        for (JsonElement pool : table.getAsJsonObject().getAsJsonArray("pools")) {
            int rolls = GsonHelper.m_13824_(pool.getAsJsonObject(), "rolls", 1);
            for (int i = 0; i < rolls; i++) {
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    if (GsonHelper.m_13906_(entry.getAsJsonObject(), "type").equals("minecraft:item")) {
                        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(GsonHelper.m_13906_(entry.getAsJsonObject(), "name")));
                        Containers.popResource(level, pos, new ItemStack(item));
                    }
                }
            }
        }
    }

    public boolean isAir() { return this == Blocks.AIR; }

    @Override
    public Item m_5456_() { return BY_BLOCK.getOrDefault(this, Items.f_41852_); }

    @Override
    public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
