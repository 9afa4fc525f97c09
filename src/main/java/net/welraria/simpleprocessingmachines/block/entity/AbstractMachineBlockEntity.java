/*
 * Runs a fuel-burning processing machine as a block entity. Each server tick asks the subclass's
 * getCurrentRecipe for a recipe, checks that every output fits, burns fuel from the fuel slot when
 * needed, and advances progress; when progress reaches the recipe's time it consumes inputs and
 * places outputs. One inventory list backs every access path: the player-facing ItemStackHandler,
 * the Container methods used by menus and hoppers, and the per-side SidedInvWrapper handlers whose
 * slots come from getSlotsForFace. The progress, fuel and light-affected counters reach the menu
 * through a six-entry ContainerData and are saved to NBT under keys prefixed with the block name.
 * Slot indexes are expected to run inputs first, then fuel, then outputs, and canPlaceItem relies
 * on that order.
 */
package net.welraria.simpleprocessingmachines.block.entity;

import java.util.Optional;
import java.util.stream.IntStream;

import net.welraria.simpleprocessingmachines.block.custom.AbstractMachineBlock;
import net.welraria.simpleprocessingmachines.recipe.AbstractMachineRecipe;
import net.welraria.simpleprocessingmachines.recipe.util.ChancedItem;
import net.welraria.simpleprocessingmachines.recipe.util.SizedIngredient;
import net.welraria.simpleprocessingmachines.recipe.util.item.condition.BonusRoll;
import net.welraria.simpleprocessingmachines.recipe.util.item.condition.ItemCondition;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.StackedContentsCompatible;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses pass their slot layout and block name to the constructor and supply the recipe
 * lookup, display name and menu.
 */
public abstract class AbstractMachineBlockEntity extends BlockEntity implements MenuProvider,
                                                                                WorldlyContainer,
                                                                                StackedContentsCompatible {
    /**
     * Single store for all slots, sized once to containerSlotCount; the handlers, Container
     * methods, drops and NBT code all read and write this same list.
     */
    protected final NonNullList<ItemStack> inventory;
    /**
     * Handler returned for capability requests with no side; it is built over the inventory list
     * itself and does not apply the face rules of canPlaceItemThroughFace or
     * canTakeItemThroughFace.
     */
    protected final ItemStackHandler itemHandlerPlayer;

    /** First slot containing input */
    protected final int inputSlotFirst;
    /** Last slot containing input */
    protected final int inputSlotLast;
    /** Slot containing fuel */
    protected final int fuelSlot;
    /** First slot containing output */
    protected final int outputSlotFirst;
    /** Last slot containing output */
    protected final int outputSlotLast;

    /**
     * NBT keys built in the constructor from blockName, so a blockName of "crusher" gives
     * "crusher.crafting_progress"; a different blockName at load time finds no key and reads 0.
     */
    protected final String dataCraftingProgress;
    protected final String dataCraftingMaxProgress;
    protected final String dataLitTime;
    protected final String dataLitDuration;
    protected final String dataLightAffectedTime;
    protected final String dataLightAffectedMaxTime;

    /**
     * Key of the list of saved non-empty slots; unlike the counter keys it carries no block-name
     * prefix.
     */
    protected static final String DATA_INVENTORY = "inventory";

    // Handler for access without a side
    protected LazyOptional<IItemHandler> lazyItemHandlerPlayer = LazyOptional.empty();
    // For separating item accessors coming from different sides
    protected LazyOptional<? extends IItemHandler>[] lazySidedWorldItemHandlers =
            SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    // For syncing with client
    protected final ContainerData data;

    // The current recipe
    protected Recipe<?> currentRecipe = null;
    // Time spent crafting current recipe
    protected int craftingProgress = 0;
    // Total time needed to craft the current recipe
    protected int craftingMaxProgress = 0;
    // Time remaining for the fuel.
    protected int litTime = 0;
    // Total burn time of the current fuel
    protected int litDuration = 0;
    // Time spent on light affected crafting
    protected int lightAffectedTime = 0;
    // Maximum time for light affected crafting
    protected int lightAffectedMaxTime = 0;

    /**
     * Incremented whenever a slot from inputSlotFirst to inputSlotLast changes.
     */
    protected int inputsModCount = 0;

    /**
     * Starts at -1 so it cannot equal inputsModCount, which starts at 0 and is only ever
     * incremented.
     */
    protected int lastRecipeCheckModCount = -1;

    /**
     * Every slot index passed in must be below containerSlotCount, and the ranges are inclusive at
     * both ends, so inputSlotFirst 0 and inputSlotLast 1 mean two input slots.
     */
    public AbstractMachineBlockEntity(
            BlockEntityType<?> type,
            BlockPos pos,
            BlockState blockState,
            int containerSlotCount,
            int inputSlotFirst,
            int inputSlotLast,
            int fuelSlot,
            int outputSlotFirst,
            int outputSlotLast,
            String blockName) {
        super(type, pos, blockState);

        this.inputSlotFirst = inputSlotFirst;
        this.inputSlotLast = inputSlotLast;
        this.fuelSlot = fuelSlot;
        this.outputSlotFirst = outputSlotFirst;
        this.outputSlotLast = outputSlotLast;

        // Save and load use these same strings, so they must not change between the two or saved
        // values read back as 0.
        dataCraftingProgress = blockName + ".crafting_progress";
        dataCraftingMaxProgress = blockName + ".crafting_max_progress";
        dataLitTime = blockName + ".lit_time";
        dataLitDuration = blockName + ".lit_duration";
        dataLightAffectedTime = blockName + ".dataLightAffectedTime";
        dataLightAffectedMaxTime = blockName + ".dataLightAffectedMaxTime";
        // Every slot starts as ItemStack.EMPTY, which stands for a vacant slot because the list
        // takes no nulls.
        inventory = NonNullList.withSize(containerSlotCount, ItemStack.EMPTY);

        // The override marks the entity dirty and counts input changes, then hands the slot to the
        // outer onContentsChanged, which also sends the block update to clients.
        itemHandlerPlayer = new ItemStackHandler(inventory) {
            @Override
            protected void onContentsChanged(int slot) {
                setChanged();
                if (slot >= inputSlotFirst && slot <= inputSlotLast) {
                    inputsModCount++;
                }

                AbstractMachineBlockEntity.this.onContentsChanged(slot);
            }
        };

        // Index order must match what the menu reads: 0 progress, 1 max progress, 2 lit time, 3
        // lit duration, 4 light-affected time, 5 light-affected max; unknown indexes read 0 and
        // writes to them are ignored.
        data = new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> craftingProgress;
                    case 1 -> craftingMaxProgress;
                    case 2 -> litTime;
                    case 3 -> litDuration;
                    case 4 -> lightAffectedTime;
                    case 5 -> lightAffectedMaxTime;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                switch (index) {
                    case 0 -> craftingProgress = value;
                    case 1 -> craftingMaxProgress = value;
                    case 2 -> litTime = value;
                    case 3 -> litDuration = value;
                    case 4 -> lightAffectedTime = value;
                    case 5 -> lightAffectedMaxTime = value;
                }
            }

            @Override
            public int getCount() {
                // Matches the six cases above; a larger count without new cases would sync extra
                // zeros.
                return 6;
            }
        };
    }

    /**
     * Gets the capability provided by the machine.
     *
     * @param cap the capability
     * @return a LazyOptional with the capability managed by the block entity
     */
    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            if (side == null) {
                // A null side gets the unrestricted player handler; before onLoad this optional is
                // still empty.
                return lazyItemHandlerPlayer.cast();
            }

            // Top of machine accesses the input slots
            if (side == Direction.UP) {
                // The wrappers were created in the order UP, DOWN, NORTH, SOUTH, WEST, EAST, so
                // index 0 is the UP wrapper and index 1 the DOWN wrapper.
                return lazySidedWorldItemHandlers[0].cast();
            }

            // Bottom of machine accesses the output and fuel slots
            if (side == Direction.DOWN) {
                return lazySidedWorldItemHandlers[1].cast();
            }

            // Front of machine shares the bottom handler
            if (side == this.getFacingDirection()) {
                // The DOWN wrapper exposes getSlotsForFace(DOWN), which is the same slot array
                // getSlotsForFace gives the front, so the two faces share it.
                return lazySidedWorldItemHandlers[1].cast();
            }

            // Back or left/right of machine accesses the fuel slot
            return lazySidedWorldItemHandlers[side.ordinal()].cast();
        }

        return super.getCapability(cap, side);
    }

    /**
     * Creates the handler used for access without a side once the block entity is loaded.
     */
    @Override
    public void onLoad() {
        super.onLoad();

        // The supplier returns the one itemHandlerPlayer each time, so every caller shares the
        // same handler over the inventory.
        this.lazyItemHandlerPlayer = LazyOptional.of(() -> itemHandlerPlayer);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();

        // Invalidation tells holders of these optionals that the handlers are gone; the sided
        // entries are nulled and only reviveCaps builds them again.
        lazyItemHandlerPlayer.invalidate();
        for (int i = 0; i < this.lazySidedWorldItemHandlers.length; i++) {
            if (lazySidedWorldItemHandlers[i] != null) {
                lazySidedWorldItemHandlers[i].invalidate();
                lazySidedWorldItemHandlers[i] = null;
            }
        }
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();

        this.lazyItemHandlerPlayer = LazyOptional.of(() -> itemHandlerPlayer);
        // Fresh wrappers are needed because invalidateCaps invalidated and cleared the old ones.
        this.lazySidedWorldItemHandlers = SidedInvWrapper.create(this, Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    }

    public void drops() {
        // Runs only on the server and only while the doBlockDrops game rule is on; otherwise
        // nothing is spawned.
        if (this.level != null && !this.level.isClientSide && this.level.getGameRules().getBoolean(GameRules.RULE_DOBLOCKDROPS)) {
            // Non-empty stacks go into a temporary container of the same size so
            // Containers.dropContents can spawn them at the block position.
            SimpleContainer inventory = new SimpleContainer(this.inventory.size());
            for (int i = 0; i < this.inventory.size(); i++) {
                ItemStack itemStack = this.inventory.get(i);
                if (!itemStack.isEmpty()) {
                    inventory.setItem(i, itemStack);
                }
            }

            Containers.dropContents(this.level, this.worldPosition, inventory);
        }
    }

    public SimpleContainer getInventoryContainer() {
        // Container view over the current stacks, slot for slot.
        return new SimpleContainer(inventory.toArray(ItemStack[]::new));
    }

    // MenuProvider Methods ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public abstract Component m_5446_();

    @Override
    public @Nullable abstract AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player);


    // Block Entity Data ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void saveAdditional(CompoundTag pTag) {
        // Each non-empty slot is stored as its stack tag plus an int under "slot", so stacks only
        // in slots 0 and 3 give a two-entry list and empty slots take no space.
        ListTag inventoryListTag = new ListTag();
        for (int i = 0; i < this.inventory.size(); i++) {
            if (!this.inventory.get(i).isEmpty()) {
                CompoundTag stackTag = new CompoundTag();
                stackTag.putInt("slot", i);
                this.inventory.get(i).save(stackTag);
                inventoryListTag.add(stackTag);
            }
        }

        pTag.put(DATA_INVENTORY, inventoryListTag);
        pTag.putInt(this.dataCraftingProgress, craftingProgress);
        pTag.putInt(this.dataCraftingMaxProgress, craftingMaxProgress);
        pTag.putInt(this.dataLitTime, litTime);
        pTag.putInt(this.dataLitDuration, litDuration);
        pTag.putInt(this.dataLightAffectedTime, lightAffectedTime);
        pTag.putInt(this.dataLightAffectedMaxTime, lightAffectedMaxTime);

        super.saveAdditional(pTag);
    }

    @Override
    public void load(CompoundTag pTag) {
        super.load(pTag);

        // With the key missing this list is empty, so every slot stays empty after the clear
        // below.
        ListTag inventoryListTag = pTag.getList(DATA_INVENTORY, Tag.TAG_COMPOUND);
        // Empty slots are not saved, so they start empty
        inventory.clear();
        for (int i = 0; i < inventoryListTag.size(); i++) {
            CompoundTag stackTag = inventoryListTag.getCompound(i);
            int slot = stackTag.getInt("slot");
            // Entries whose index is outside the current inventory size are skipped instead of
            // throwing.
            if (slot >= 0 && slot < inventory.size()) {
                inventory.set(slot, ItemStack.of(stackTag));
            }
        }

        // Missing keys read as 0. currentRecipe is not saved; the next tick looks it up again, and
        // since setRecipe keeps progress when going from no recipe to one, loaded progress carries
        // over.
        craftingProgress = pTag.getInt(dataCraftingProgress);
        craftingMaxProgress = pTag.getInt(dataCraftingMaxProgress);
        litTime = pTag.getInt(dataLitTime);
        litDuration = pTag.getInt(dataLitDuration);
        lightAffectedTime = pTag.getInt(dataLightAffectedTime);
        lightAffectedMaxTime = pTag.getInt(dataLightAffectedMaxTime);
    }

    // Machine Logic ///////////////////////////////////////////////////////////////////////////////////////////////////

    public void tick(Level level, BlockPos pos, BlockState state) {
        // All machine logic runs on the server; the client only sees results through ContainerData
        // and update packets.
        if (!level.isClientSide) {
            // Makes the fuel timer drop exactly once per tick whether or not a recipe runs.
            boolean hasDecreasedLitTime = false;

            // The recipe is looked up every tick; setRecipe restarts progress when the recipe
            // object changes or disappears.
            this.setRecipe(getCurrentRecipe().orElse(null));
            if (this.hasRecipe()) {
                // The tick of fuel is spent before the lit check so a timer reaching 0 triggers
                // burnFuel in this same tick.
                this.decreaseLitTime();
                hasDecreasedLitTime = true;

                if (!this.isLit()) {
                    // Reached only when a recipe exists and all its outputs fit, so no fuel is
                    // consumed while outputs are full or nothing matches.
                    this.burnFuel();
                }

                if (this.isLit()) {
                    // The LIT state is written only when it flips, so the block is not updated
                    // every tick.
                    if (!state.getValue(BlockStateProperties.LIT)) {
                        level.setBlockAndUpdate(pos, state.setValue(BlockStateProperties.LIT, true));
                        setChanged(level, pos, state);
                    }
                    // Progress only advances while lit, and holds its value when fuel runs out;
                    // with a crafting time of 200, the 200th lit tick makes progress 200, which
                    // finishes and crafts.
                    this.increaseCraftingProgress();
                    // Re-reads the recipe's crafting time every tick so the max sent to the menu
                    // stays current.
                    this.setMaxCraftingProgress();
                    this.setChanged();
                    if (this.hasProgressFinished()) {
                        this.craftItem();
                        this.resetProgress();
                    }
                }
            } else {
                // Without a usable recipe progress goes back to 0.
                this.resetProgress();
            }

            if (!hasDecreasedLitTime) {
                this.decreaseLitTime();
            }
            // While unlit, litDuration is cleared so the menu shows no burn, and LIT is cleared
            // only if it was set.
            if (!this.isLit()) {
                this.litDuration = 0;
                if (state.getValue(BlockStateProperties.LIT)) {
                    level.setBlockAndUpdate(pos, state.setValue(BlockStateProperties.LIT, false));
                    setChanged(level, pos, state);
                }
            }
        }
    }

    /**
     * Recipes are compared by reference: the same object keeps its progress, a different one
     * restarts at 0. A null recipe resets progress and then setMaxCraftingProgress sets the max to
     * 800, since null is not an AbstractMachineRecipe.
     */
    protected void setRecipe(@Nullable Recipe<?> newRecipe) {
        if (newRecipe == null) {
            this.currentRecipe = null;
            this.resetProgress();
            this.setMaxCraftingProgress();
        } else if (this.currentRecipe == null) {
            this.currentRecipe = newRecipe;
            this.setMaxCraftingProgress();
        } else if (this.currentRecipe != newRecipe) {
            this.currentRecipe = newRecipe;
            this.resetProgress();
            this.setMaxCraftingProgress();
        }

        // A max of 0, as left by resetProgress, is replaced by the recipe's crafting time; the
        // cast holds because getCurrentRecipe only yields AbstractMachineRecipe.
        if (this.currentRecipe != null && this.craftingMaxProgress == 0) {
            this.craftingMaxProgress = ((AbstractMachineRecipe) currentRecipe).getCraftingTime();
        }
    }

    // Check that the recipe can have it's output added to the output slots
    protected boolean hasRecipe() {
        if (this.currentRecipe == null) {
            return false;
        }

        // Detect if every output has room, placing them in turn as craftItem does
        NonNullList<ChancedItem> chancedResults = ((AbstractMachineRecipe) currentRecipe).getOutputItems();
        // Item of each possible output, in the recipe's order.
        Item[] outItems = new Item[chancedResults.size()];
        for (int i = 0; i < chancedResults.size(); i++) {
            outItems[i] = chancedResults.get(i).getItem();
        }

        // The output slots are simulated on these arrays instead of the inventory: slotItems holds
        // what each slot would contain and slotRoom how many more would fit, limited by both the
        // stack's and the container's maximum.
        Item[] slotItems = new Item[outputSlotLast - outputSlotFirst + 1];
        int[] slotRoom = new int[slotItems.length];
        for (int slot = outputSlotFirst; slot <= outputSlotLast; slot++) {
            ItemStack inv = this.inventory.get(slot);
            slotItems[slot - outputSlotFirst] = inv.isEmpty() ? null : inv.getItem();
            slotRoom[slot - outputSlotFirst] = Math.min(inv.getMaxStackSize(), getMaxStackSize()) - inv.getCount();
        }
        for (int i = 0; i < outItems.length; i++) {
            // Room for the most the output can come to, with all its bonus rolls
            int left = chancedResults.get(i).getCount();
            for (ItemCondition condition : chancedResults.get(i).getItemConditions()) {
                if (condition instanceof BonusRoll bonusRoll) {
                    // Each BonusRoll adds rolls times count, so a base of 2 with 3 rolls of 1
                    // reserves room for 5, capped by the next line at the item's maximum stack
                    // size.
                    left += bonusRoll.GetRolls() * bonusRoll.GetCount();
                }
            }
            left = Math.min(left, new ItemStack(outItems[i]).getMaxStackSize());
            // Example: 5 to place, slot 0 holds 62 of the same item with a max of 64, so it takes
            // 2 and leaves 3; slot 1 is empty, is claimed for this item with room 64, and takes
            // the other 3. Claimed slots stay claimed for later outputs.
            for (int s = 0; s < slotItems.length && left > 0; s++) {
                // An empty slot takes the output
                if (slotItems[s] == null) {
                    slotItems[s] = outItems[i];
                    slotRoom[s] = Math.min(new ItemStack(outItems[i]).getMaxStackSize(), getMaxStackSize());
                }
                //Check if the output item is the same as what's in the slot
                if (slotItems[s] == outItems[i]) {
                    int added = Math.min(left, slotRoom[s]);
                    slotRoom[s] -= added;
                    left -= added;
                }
            }
            // One output that cannot be fully placed fails the whole check, so the tick neither
            // burns fuel nor crafts.
            if (left > 0) {
                return false;
            }
        }
        return true;
    }

    protected void burnFuel() {
        // fuel keeps the stack object read before the slot changes; setItem and extractItem
        // replace the slot's stack rather than shrinking this object, so the duration below is
        // still taken from the item that was burned.
        final ItemStack fuel = inventory.get(this.fuelSlot);
        if (fuel.is(Items.LAVA_BUCKET)) {
            // A lava bucket leaves an empty bucket in the fuel slot, which canTakeItemThroughFace
            // lets be pulled from the bottom or front.
            this.setItem(this.fuelSlot, new ItemStack(Items.BUCKET, 1));
        } else if (this.getBurnDuration(fuel) > 0) {
            extractItem(this.fuelSlot, 1, false);
        }

        // Without burnable fuel both values become 0, so isLit stays false and this tick does not
        // craft.
        this.litDuration = this.getBurnDuration(fuel);
        this.litTime = this.litDuration;
    }

    protected int getBurnDuration(ItemStack fuel) {
        // Negative burn times are raised to 0 so they count as no fuel.
        int burnTime = ForgeHooks.getBurnTime(fuel, null);
        return Math.max(burnTime, 0);
    }

    protected void increaseCraftingProgress() {
        this.craftingProgress++;
    }

    // Machine recipes supply their crafting time, otherwise default to 800
    protected void setMaxCraftingProgress() {
        if (currentRecipe instanceof AbstractMachineRecipe r) {
            this.craftingMaxProgress = r.getCraftingTime();
        } else {
            this.craftingMaxProgress = 800;
        }
    }

    public int getCraftingProgress() {
        return craftingProgress;
    }


    /**
     * The base tick never touches the light-affected counters; only these helpers and
     * resetLightAffectedTime change them.
     */
    protected void increaseLightAffectedTime() {
        this.lightAffectedTime++;
    }

    protected void setMaxLightAffectedTime(int maxLightAffectedTime) {
        this.lightAffectedMaxTime = maxLightAffectedTime;
    }

    /**
     * Empty result means no recipe, which makes tick reset progress.
     */
    public abstract Optional<? extends AbstractMachineRecipe> getCurrentRecipe();

    protected boolean hasProgressFinished() {
        // Uses >= so progress past the max, or a max of 0, also counts as finished.
        return this.craftingProgress >= this.craftingMaxProgress;
    }

    protected void craftItem() {
        // tick only calls this after hasRecipe returned true, which needs currentRecipe to be set.
        if (this.currentRecipe == null) {
            throw new NullPointerException("Tried to craft item in AbstractMachine and encountered a null recipe");
        }
        // Both calls pass null. Result stacks from getResultItems are placed below; hasRecipe
        // reserved room for the largest count each output can reach.
        NonNullList<SizedIngredient> inputItems = ((AbstractMachineRecipe) this.currentRecipe).getIngredients(null);
        ItemStack[] resultItems = ((AbstractMachineRecipe) this.currentRecipe).getResultItems(null);

        // Subtract all required input items from the inventory
        for (SizedIngredient ingredient : inputItems) {
            // Needed items are pulled from the input slots in order; needing 5, a matching slot of
            // 3 is emptied (found 3), then a matching slot of 4 has at least the 2 still needed,
            // gives 2 and ends the search.
            int ingredientCountToFind = ingredient.getCount();
            int ingredientCountFound = 0;
            // Iterate inputs
            for (int i = this.inputSlotFirst; i < this.inputSlotLast + 1; i++) {

                // This slot contains something relevant
                if (ingredient.test(this.inventory.get(i))) {
                    // There might be more items than we need, check via comparison
                    // first
                    if (this.inventory.get(i).getCount() >= ingredientCountToFind - ingredientCountFound) {
                        // Takes only the shortfall still missing.
                        this.extractItem(i, ingredientCountToFind - ingredientCountFound, false);
                        break;
                    } else {
                        ingredientCountFound += this.inventory.get(i).getCount();
                        this.extractItem(i, this.inventory.get(i).getCount(), false);
                    }

                }
                // Have found enough of the same item to crafting
                if (ingredientCountFound >= ingredientCountToFind) {
                    break;
                }
            }
        }

        for (ItemStack itemStack : resultItems) {
            // Copied so the recipe's own stack never sits in the inventory where later grow calls
            // would change it.
            ItemStack resultStack = itemStack.copy();

            // Iterate output slot range and look for a viable slot to fill
            for (int i = this.outputSlotFirst; i < this.outputSlotLast + 1; i++) {

                // Skip if slot is occupied and isn't the type we want
                if (!this.inventory.get(i).isEmpty()
                    && !this.inventory.get(i).is(resultStack.getItem())) {
                    continue;
                }

                // Slot is empty, we can fill it with the result
                if (this.inventory.get(i).isEmpty()) {
                    // The copy itself becomes the slot's stack.
                    this.setStackInSlot(i, resultStack);
                    break;
                }

                //Slot contains space enough to fit the entire result stack
                if (this.inventory.get(i).getCount() + resultStack.getCount() <=
                    this.inventory.get(i).getMaxStackSize()) {
                    this.inventory.get(i).grow(resultStack.getCount());
                    break;
                }

                // Won't be able to fit the entire result stack, reduce what's
                // left over
                int resultRemainder = resultStack.getCount() -
                                      (this.inventory.get(i).getMaxStackSize() -
                                      this.inventory.get(i).getCount());
                // The slot is filled to its max and the remainder computed above spills into later
                // slots: 10 results into a slot of 60 with max 64 leave 6; a later matching slot
                // at 63 takes 1, leaving 5, and an empty slot after it takes all 5 and ends the
                // loop.
                this.inventory.get(i).grow(
                        this.inventory.get(i).getMaxStackSize() - this.inventory.get(i).getCount());


                // Attempt to dump remaining results into adjacent slots
                for (int incrementSlot = 1; resultRemainder > 0 && incrementSlot + i <=
                                                                   this.outputSlotLast; incrementSlot++) {
                    int itemsToAdd = 0;
                    // Only slots after i are tried; a slot holding another item adds nothing and
                    // the search moves on.
                    if (this.inventory.get(i + incrementSlot).getItem() == resultStack.getItem()) {
                        itemsToAdd = Math.min(
                                this.inventory.get(i + incrementSlot).getMaxStackSize() -
                                this.inventory.get(i + incrementSlot).getCount(), resultRemainder);
                        this.inventory.get(i + incrementSlot).grow(itemsToAdd);
                    } else if (this.inventory.get(i + incrementSlot).isEmpty()) {
                        itemsToAdd = resultRemainder;
                        this.setStackInSlot(i + incrementSlot, new ItemStack(resultStack.getItem(), itemsToAdd));
                        break;
                    }

                    resultRemainder -= itemsToAdd;
                }

                // Once one slot has been used, this result is done with and the next result stack
                // starts from the first output slot.
                break;
            }
        }
    }

    protected void resetProgress() {
        // Zeroing the max too makes setRecipe read the recipe's time again on its next call.
        this.craftingProgress = 0;
        this.craftingMaxProgress = 0;
    }

    protected void resetLightAffectedTime() {
        this.lightAffectedTime = 0;
    }

    protected void decreaseLitTime() {
        // Called once per server tick from tick.
        this.litTime--;
    }

    protected boolean isLit() {
        // Any positive time counts as burning.
        return this.litTime > 0;
    }

    // Container Methods ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // Built from getUpdateTag and sent to clients when onContentsChanged calls
        // sendBlockUpdated.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag() {
        // The full saved data, inventory and counters, goes to the client.
        return this.saveWithoutMetadata();
    }

    @Override
    public int[] getSlotsForFace(Direction pSide) {
        // Face to slot list for WorldlyContainer callers and the SidedInvWrapper handlers;
        // subclasses change the layout through the three getSlotsFor methods.
        if (pSide == Direction.DOWN || pSide == this.getFacingDirection()) {
            return this.getSlotsForDownAndFront();
        }

        if (pSide == Direction.UP) {
            return this.getSlotsForUp();
        }

        return this.getSlotsForBackAndSides();
    }

    @Override
    public boolean canPlaceItemThroughFace(int pIndex, ItemStack pItemStack, @Nullable Direction pDirection) {
        // Insertion is refused on the front and bottom, which serve only extraction.
        if (pDirection == this.getFacingDirection()) {
            return false;
        }
        if (pDirection == Direction.DOWN) {
            return false;
        }
        return this.canPlaceItem(pIndex, pItemStack);
    }

    // Also used by 'canPlaceItemThroughFace'
    @Override
    public boolean canPlaceItem(int pIndex, ItemStack pStack) {
        // Relies on the layout inputs, then fuel, then outputs: with inputs 0-1, fuel 2 and
        // outputs 3-4, slots 0 and 1 take anything, slot 2 only burnable items, slots 3 and 4
        // nothing.
        if (pIndex >= this.outputSlotFirst) {
            return false;
        }

        // Inputs are first
        if (pIndex <= this.inputSlotLast) {
            return true;
        }

        // Any index between inputSlotLast and outputSlotFirst is treated as the fuel slot.
        int burnTime = ForgeHooks.getBurnTime(pStack, null);

        // The remaining slot is the fuel slot, which only takes burnable items
        return burnTime > 0;

    }

    @Override
    public boolean canTakeItemThroughFace(int pIndex, ItemStack pStack, Direction pDirection) {
        // Items can only be taken from the bottom or the front
        if (pDirection == Direction.DOWN || this.getFacingDirection() == pDirection) {
            // Only empty buckets can be taken from the fuel slot
            if (pIndex == this.fuelSlot) {
                return pStack.is(Items.BUCKET);
            }
            // Apart from the fuel slot, only output slots can be taken; inputs stay in the
            // machine.
            return pIndex >= this.outputSlotFirst;
        }
        return false;
    }

    @Override
    public int getContainerSize() {
        return this.inventory.size();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack itemStack : this.inventory) {
            if (!itemStack.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public ItemStack getItem(int pSlot) {
        return this.inventory.get(pSlot);
    }

    @Override
    public ItemStack removeItem(int pSlot, int pAmount) {
        // Both helpers work directly on the list and do not call onContentsChanged, so no change
        // count or block update follows.
        return ContainerHelper.removeItem(this.inventory, pSlot, pAmount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int pSlot) {
        return ContainerHelper.takeItem(this.inventory, pSlot);
    }

    @Override
    public void setItem(int pSlot, ItemStack pStack) {
        ItemStack itemStack = this.inventory.get(pSlot);
        // An empty new stack, or a different item or tags, counts as a change.
        boolean isSameItem = !pStack.isEmpty() && ItemStack.isSameItemSameTags(itemStack, pStack);
        this.inventory.set(pSlot, pStack);
        // The stack is stored first and then clamped; since it is the same object, the stored
        // count is capped too.
        if (pStack.getCount() > this.getMaxStackSize()) {
            pStack.setCount(getMaxStackSize());
        }

        // Any slot up to inputSlotLast receiving a new item clears the recipe and progress; the
        // next tick finds the recipe again.
        if (pSlot <= this.inputSlotLast && !isSameItem) {
            this.currentRecipe = null;
            this.craftingMaxProgress = 0;
            this.craftingProgress = 0;
        }

        this.onContentsChanged(pSlot);
    }

    @Override
    public boolean stillValid(Player pPlayer) {
        return Container.stillValidBlockEntity(this, pPlayer);
    }

    @Override
    public void clearContent() {
        // Empties every slot without onContentsChanged.
        this.inventory.clear();
    }

    @Override
    public void fillStackedContents(StackedContents pContents) {
        for (ItemStack itemStack : this.inventory) {
            pContents.accountStack(itemStack);
        }
    }

    protected int[] getOutputSlotsAndFuelSlot() {
        // Output range followed by the fuel slot, so outputs 3-4 with fuel 2 give [3, 4, 2].
        return IntStream.concat(IntStream.range(this.outputSlotFirst, outputSlotLast + 1),
                IntStream.of(this.fuelSlot)).toArray();
    }

    /**
     * Defaults to all {@link #getOutputSlotsAndFuelSlot()}s
     */
    protected int[] getSlotsForDownAndFront() {
        return this.getOutputSlotsAndFuelSlot();
    }

    protected int[] getInputSlots() {
        return IntStream.range(this.inputSlotFirst, inputSlotLast + 1).toArray();
    }

    /**
     * Defaults to all {@link #getInputSlots()}
     */
    protected int[] getSlotsForUp() {
        return this.getInputSlots();
    }

    /**
     * Defaults to fuel slot.
     */
    protected int[] getSlotsForBackAndSides() {
        return new int[]{this.fuelSlot};
    }

    // Helper methods //////////////////////////////////////////////////////////////////////////////////////////////////
    public Direction getFacingDirection() {
        // The block state must have AbstractMachineBlock.FACING, or getValue throws.
        return this.getBlockState().getValue(AbstractMachineBlock.FACING);
    }

    protected ItemStack extractItem(int slot, int amount, boolean simulate) {
        // A zero amount returns at once without checking the slot index.
        if (amount == 0) {
            return ItemStack.EMPTY;
        }

        validateSlotIndex(slot);

        ItemStack existing = this.inventory.get(slot);

        if (existing.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // At most one stack's maximum is taken per call.
        int toExtract = Math.min(amount, existing.getMaxStackSize());

        // With 10 in the slot, asking for 10 empties the slot and returns the original stack,
        // while asking for 3 replaces the slot with a copy of 7 and returns a copy of 3; simulate
        // leaves the slot as it was.
        if (existing.getCount() <= toExtract) {
            if (!simulate) {
                this.inventory.set(slot, ItemStack.EMPTY);
                onContentsChanged(slot);
                return existing;
            } else {
                return existing.copy();
            }
        } else {
            if (!simulate) {
                this.inventory.set(slot, ItemHandlerHelper.copyStackWithSize(existing, existing.getCount() - toExtract));
                onContentsChanged(slot);
            }

            return ItemHandlerHelper.copyStackWithSize(existing, toExtract);
        }
    }

    protected void setStackInSlot(int slot, @NotNull ItemStack stack) {
        validateSlotIndex(slot);
        this.inventory.set(slot, stack);
        onContentsChanged(slot);
    }

    protected void onContentsChanged(int slot) {
        // Shared by extractItem, setStackInSlot, setItem and the player handler, so every path
        // marks the entity dirty.
        this.setChanged();
        if (slot >= this.inputSlotFirst && slot <= this.inputSlotLast) {
            this.inputsModCount++;
        }

        // level must be non-null here; on the server this sends the block update that triggers
        // getUpdatePacket.
        if (!this.level.isClientSide) {
            this.level.sendBlockUpdated(this.getBlockPos(), this.getBlockState(), this.getBlockState(), 3);
        }
    }

    protected void validateSlotIndex(int slot) {
        // Valid indexes are 0 up to but not including the inventory size.
        if (slot < 0 || slot >= inventory.size()) {
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + inventory.size() + ")");
        }
    }
}
