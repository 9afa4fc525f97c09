/*
 * Builds the centrifugal separator's container menu. It places the machine's item-handler slots
 * and answers the recipe selector with the separator recipes that match the current input stacks.
 * Selection changes become packets to the server, keyed by the block position.
 * getCurrentAttachedBERecipes can be called repeatedly at little cost, because it keeps its last
 * result and queries the recipe manager again only when the inputs change. The add, remove and
 * request methods change nothing in this menu; each builds one packet and passes it to
 * SPMPackets.sendToServer.
 */
package net.welraria.simpleprocessingmachines.screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welraria.simpleprocessingmachines.block.SPMBlocks;
import net.welraria.simpleprocessingmachines.block.entity.CentrifugalSeparatorBlockEntity;
import net.welraria.simpleprocessingmachines.networking.SPMPackets;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveCentrifugalSeparatorSelectedCachedRecipeC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RequestCentrifugalSeparatorSelectedRecipesC2SPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendCentrifugalSeparatorRecipeC2SPacket;
import net.welraria.simpleprocessingmachines.recipe.CentrifugalSeparatorRecipe;
import net.welraria.simpleprocessingmachines.screen.slot.itemhandlers.FuelSlotItemHandler;
import net.welraria.simpleprocessingmachines.screen.slot.itemhandlers.InputSlotItemHandler;
import net.welraria.simpleprocessingmachines.screen.slot.itemhandlers.OutputSlotItemHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

public class CentrifugalSeparatorMenu extends AbstractMachineMenuWithRecipeSelector<CentrifugalSeparatorRecipe, CentrifugalSeparatorBlockEntity> {
    List<CentrifugalSeparatorRecipe> centrifugalRecipes = new ArrayList<>();
    private final Player player;

    /**
     * Resolves the block entity from extraData through getBlockEntity and creates its own
     * six-entry SimpleContainerData. Every other argument matches the second constructor, so both
     * constructors produce the same layout.
     */
    protected CentrifugalSeparatorMenu(int pContainerId, Inventory inv, FriendlyByteBuf extraData) {
        super(
                SPMMenuTypes.CENTRIFUGAL_SEPARATOR_MENU.get(),
                pContainerId,
                inv,
                getBlockEntity(CentrifugalSeparatorBlockEntity.class, inv, extraData),
                new SimpleContainerData(6),
                37, 0, 8, 9,
                30, 36
        );
        this.player = inv.f_35978_;
    }

    public CentrifugalSeparatorMenu(int containerId, Inventory inv, CentrifugalSeparatorBlockEntity blockEntity, ContainerData data) {
        super(
                SPMMenuTypes.CENTRIFUGAL_SEPARATOR_MENU.get(),
                containerId,
                inv,
                blockEntity,
                data,
                37, 0, 8, 9,
                30, 36
        );
        this.player = inv.f_35978_;
    }

    @Override
    protected void addSlots() {
        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(iItemHandler -> {
            // slots are added in the order they were created in the item handler:
            // input slots, fuel slot, output slots
            InputSlotItemHandler[] inputSlots = generateItemHandlerSlots(InputSlotItemHandler.class, iItemHandler, 0, 10, 57, 3, 3);
            // Start indices 0, 9 and 10 follow from the grid sizes: the 3 x 3 input grid takes
            // indices 0 to 8 and the single fuel slot is 9. The 5 x 4 output grid then starts at
            // 10 and runs to 29, so changing one grid size means shifting every later start index.
            FuelSlotItemHandler[] fuelSlots = generateItemHandlerSlots(FuelSlotItemHandler.class, iItemHandler, 9, 68, 110, 1, 1);
            OutputSlotItemHandler[] outputSlots = generateItemHandlerSlots(OutputSlotItemHandler.class, iItemHandler, 10, 89, 57, 5, 4);

            // sequential() keeps forEach in array order, so menu slot order lines up with the
            // handler indices.
            Arrays.stream(inputSlots).sequential().forEach(this::m_38897_);
            Arrays.stream(fuelSlots).sequential().forEach(this::m_38897_);
            Arrays.stream(outputSlots).sequential().forEach(this::m_38897_);
        });
    }

    @Override
    public void m_150399_(int pSlotId, int pButton, ClickType pClickType, Player pPlayer) {
        super.m_150399_(pSlotId, pButton, pClickType, pPlayer);
    }

    @Override
    public boolean m_6366_(Player pPlayer, int pId) {
        return super.m_6366_(pPlayer, pId);
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        // m_38889_ receives a ContainerLevelAccess built from this menu's level and the block
        // entity's position, plus the separator block, so validity is judged against that position
        // and block type.
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()), pPlayer, SPMBlocks.CENTRIFUGAL_SEPARATOR.get());
    }


    @Override
    protected int getPlayerInvStartX() {
        return 14;
    }

    @Override
    protected int getPlayerInvStartY() {
        return 138;
    }

    @Override
    protected int getPlayerHotbarInvStartX() {
        return 14;
    }

    @Override
    protected int getPlayerHotbarInvY() {
        return 196;
    }

    @Override
    public List<CentrifugalSeparatorRecipe> getCurrentAttachedBERecipes() {
        List<ItemStack> inputItems = getInputSlotStacks();
        SimpleContainer container = new SimpleContainer(inputItems.size());
        for (int i = 0; i < inputItems.size(); i++) {
            container.m_6836_(i, inputItems.get(i));
        }

        // A cache hit needs both the hash and a full list comparison to match the previous inputs,
        // because different inputs can share one hash. On a hit, the previous result is returned
        // without querying the recipe manager.
        int h = hashInputs(inputItems);
        if (h == lastInputsHash && inputItems.equals(lastInputStacks)) {
            return lastValidRecipes;
        }

        RecipeManager rm = this.level.m_7465_();

        lastValidRecipes = rm.m_44056_(CentrifugalSeparatorRecipe.Type.INSTANCE, container, this.level);

        lastInputsHash = h;
        // Stores a new list rather than the one getInputSlotStacks returned, and updates it
        // together with the hash, so both always describe the same inputs.
        lastInputStacks = new ArrayList<>(inputItems);
        return lastValidRecipes;
    }

    private void updateCentrifugalRecipes() {
        RecipeManager recipeManager = level.m_7465_();
        centrifugalRecipes = recipeManager.m_44013_(CentrifugalSeparatorRecipe.Type.INSTANCE).stream().toList();
    }

    @Override
    public void addCachedRecipeToBlockEntity(CentrifugalSeparatorRecipe recipe) {
        // send the recipe data to the server
        List<ItemStack> inputs = getIngredientItemStacks(recipe);
        // The packet carries the recipe's ingredient stacks, its m_6423_ value and the block
        // position. Nothing in this menu changes here.
        SendCentrifugalSeparatorRecipeC2SPacket packet = new SendCentrifugalSeparatorRecipeC2SPacket(inputs, recipe.m_6423_(), blockEntity.m_58899_());
        SPMPackets.sendToServer(packet);
    }

    @Override
    public void requestCurrentSelectedRecipes() {
        RequestCentrifugalSeparatorSelectedRecipesC2SPacket packet = new RequestCentrifugalSeparatorSelectedRecipesC2SPacket(blockEntity.m_58899_());
        SPMPackets.sendToServer(packet);
    }

    @Override
    public void removeCachedRecipeFromBlockEntity(CentrifugalSeparatorRecipe centrifugalSeparatorRecipe) {
        // Mirrors addCachedRecipeToBlockEntity with the same three fields, sent as a removal
        // packet instead.
        RemoveCentrifugalSeparatorSelectedCachedRecipeC2SPacket packet = new RemoveCentrifugalSeparatorSelectedCachedRecipeC2SPacket(getIngredientItemStacks(centrifugalSeparatorRecipe), centrifugalSeparatorRecipe.m_6423_(), blockEntity.m_58899_());
        SPMPackets.sendToServer(packet);
    }
}
