/*
 * Shows the centrifugal separator screen with a row of seven recipe buttons between a
 * previous-page and a next-page button. Each tick it fetches the matching recipes from the menu
 * and fills seven ghost display slots with the outputs of the recipes on the current page. It tags
 * those output stacks with their recipe id and enables only the buttons whose paged index has a
 * recipe. Clicking a recipe button toggles that recipe through addSelectedRecipe or
 * removeSelectedRecipe, and the page buttons shift pageIndex, which offsets every paged index.
 */
package net.welraria.simpleprocessingmachines.screen;

import java.util.List;

import net.welraria.simpleprocessingmachines.recipe.CentrifugalSeparatorRecipe;
import net.minecraft.client.gui.components.Button;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class CentrifugalSeparatorScreen extends AbstractMachineScreenWithRecipeSelector<CentrifugalSeparatorMenu, CentrifugalSeparatorRecipe> {
    public static final ResourceLocation TEXTURE_MENU = new ResourceLocation("simpleprocessingmachines", "textures/gui/centrifugal_separator_gui.png");
    public static final ResourceLocation TEXTURE_FUEL = new ResourceLocation("simpleprocessingmachines", "textures/gui/fuel_active.png");

    private int currentDisplayIndexTicker = 0,
            currentDisplayIndex = 0,
            maxDisplayedItems = 0;

    public CentrifugalSeparatorScreen(CentrifugalSeparatorMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.f_97727_ = 220;
        this.f_97726_ = 188;
        // create recipe buttons
        this.recipeButtonStartX = (mc.m_91268_().m_85445_() - f_97726_) / 2 + 6 + 14 + 6;
        this.recipeButtonStartY = (mc.m_91268_().m_85446_() - f_97727_) / 2 + 4;
        for (int i=0;i<7;i++) {
            int buttonX = this.recipeButtonStartX + buttonXIncrement * i;
            int buttonY = this.recipeButtonStartY;
            // A per-iteration copy of i, because the lambda can capture only an effectively final
            // variable. It is the button's position on the page, not a recipe list index.
            int buttonIndex = i;
            Button button = Button.m_253074_(Component.m_237110_("screen.simpleprocessingmachines.centrifugal_separator.recipe_buttons",
                                    i+1), buttonInstance -> {
                        // When m_93696_ is already true, the click can only deselect, and it
                        // returns either way. Clicking such a button whose recipe is not in
                        // selectedRecipes therefore does nothing.
                        if (buttonInstance.m_93696_()) {
                            // only deselect if the button's recipe is among the selected recipes
                            boolean isButtonRecipeMatchingCurrentRecipes = false;
                            // Converts the page position to a list index: button 2 on pageIndex 1
                            // maps to 2 + itemsPerPage. The tick clears f_93623_ on any button
                            // whose index has no recipe.
                            int currentRecipeIndex = buttonIndex + this.itemsPerPage * this.pageIndex;
                            CentrifugalSeparatorRecipe buttonRecipe = this.currentRecipes.get(currentRecipeIndex);
                            for (var remoteSelectedRecipe : this.selectedRecipes) {
                                if (buttonRecipe.m_6423_().equals(remoteSelectedRecipe)) {
                                    isButtonRecipeMatchingCurrentRecipes = true;
                                    break;
                                }
                            }

                            if (isButtonRecipeMatchingCurrentRecipes) {
                                buttonInstance.m_93692_(false);
                                this.removeSelectedRecipe(buttonIndex);
                            }
                            return;
                        }
                        buttonInstance.m_93692_(true);
                        this.addSelectedRecipe(buttonIndex);
                            }
                    ).m_252987_(buttonX, buttonY, recipeButtonWidth, recipeButtonHeight)
                    .m_253136_();
            this.recipeButtons.add(button);
        }

        int previousPageButtonX = (mc.m_91268_().m_85445_() - f_97726_) / 2 + 6 + 1;
        int pageButtonY = (mc.m_91268_().m_85446_() - f_97727_) / 2 + 4 + 1;
        this.previousPageButton = Button.m_253074_(Component.m_237115_("screen.simpleprocessingmachines.centrifugal_separator.previous_page_button"),
                buttonInstance -> decrementPageIndex()
        ).m_252987_(previousPageButtonX, pageButtonY, pageButtonWidth, pageButtonHeight).m_253136_();

        // One increment past the last recipe button: with seven recipe buttons, this is 8
        // increments right of the previous-page button.
        int nextPageButtonX = previousPageButtonX + buttonXIncrement * (this.recipeButtons.size() + 1);
        this.nextPageButton = Button.m_253074_(Component.m_237115_("screen.simpleprocessingmachines.centrifugal_separator.next_page_button"),
                buttonInstance -> incrementPageIndex()
        ).m_252987_(nextPageButtonX, pageButtonY, pageButtonWidth, pageButtonHeight).m_253136_();
    }

    @Override
    public ResourceLocation getMenuTexture() {
        return TEXTURE_MENU;
    }

    @Override
    public ResourceLocation getFuelTexture() {
        return TEXTURE_FUEL;
    }

    @Override
    protected int getProgressCraftingXOffset() {
        // Crafting and burning progress offsets both shift by -12 in x and +51 in y from the
        // parent's values, which keeps the two indicators aligned with each other.
        return super.getProgressCraftingXOffset() - 12;
    }

    @Override
    protected int getProgressCraftingYOffset() {
        return super.getProgressCraftingYOffset() + 51;
    }

    @Override
    protected int getProgressBurningXOffset() {
        return super.getProgressBurningXOffset() - 12;
    }

    @Override
    protected int getProgressBurningYOffset() {
        return super.getProgressBurningYOffset() + 51;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Positions are recomputed from the current m_85445_ and m_85446_ values rather than the
        // ones the constructor saw, and each button is then passed to m_142416_. These formulas
        // must stay identical to the constructor's.
        this.recipeButtonStartX = (mc.m_91268_().m_85445_() - f_97726_) / 2 + 6 + 14 + 6;
        this.recipeButtonStartY = (mc.m_91268_().m_85446_() - f_97727_) / 2 + 4;
        int i = 0;
        for (var button : recipeButtons) {
            int buttonX = this.recipeButtonStartX + buttonXIncrement * (i++);
            int buttonY = this.recipeButtonStartY;
            button.m_252865_(buttonX);
            button.m_253211_(buttonY);
            this.m_142416_(button);
        }

        int previousPageButtonX = (mc.m_91268_().m_85445_() - f_97726_) / 2 + 6 + 1;
        int pageButtonY = (mc.m_91268_().m_85446_() - f_97727_) / 2 + 4 + 1;
        this.previousPageButton.m_252865_(previousPageButtonX);
        this.previousPageButton.m_253211_(pageButtonY);
        this.m_142416_(previousPageButton);

        int nextPageButtonX = previousPageButtonX + buttonXIncrement * (this.recipeButtons.size() + 1);
        this.nextPageButton.m_252865_(nextPageButtonX);
        this.nextPageButton.m_253211_(pageButtonY);
        this.m_142416_(nextPageButton);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        this.incrementTicks();
        // The selection is requested from the tick until hasRetrievedSelectedRecipes is set.
        if (!hasRetrievedSelectedRecipes) {
            retrieveSelectedRecipes();
        }

        // The menu caches this list by input hash and contents, so calling it every tick does not
        // rerun the recipe query while the inputs stay the same.
        currentRecipes = this.f_97732_.getCurrentAttachedBERecipes();
        rebuildCurrentAggregatedRecipeResultsIfNeeded();

        // fill the ghost display slots with the outputs of the recipes on the current page
        int recipeIndex = 0;
        for (int i=30;i<30+7;i++) {
            int recipePagedIndex = recipeIndex + this.itemsPerPage * this.pageIndex;

            // Positions past the end of the list get an empty list, so outputs from an earlier
            // page or earlier inputs do not linger.
            if (currentRecipes.isEmpty() || recipePagedIndex >= currentRecipes.size()) {
                this.setGhostDisplaySlotStacks(recipeIndex, List.of());
                recipeIndex++;
                continue;
            }
            CentrifugalSeparatorRecipe recipe = currentRecipes.get(recipePagedIndex);

            List<ItemStack> outputs = currentRecipesAggregatedResults.getOrDefault(recipe.m_6423_(), List.of());
            this.updateFocusForRecipeId(recipe.m_6423_(), recipeIndex);
            
            // tag each output stack of this recipe with the recipe id
            for (int j=0; j<outputs.size(); j++) {
                ItemStack outputStack = outputs.get(j);
                CompoundTag outputTag = outputStack.m_41784_();
                // The id is stored as a string under spm_recipe_id, which ties each displayed
                // stack to its recipe.
                outputTag.m_128359_("spm_recipe_id", recipe.m_6423_().toString());
                outputStack.m_41751_(outputTag);
            }
            this.setGhostDisplaySlotStacks(recipeIndex, outputs);
            recipeIndex++;
        }


        // sync recipe button active states
        int base = pageIndex * itemsPerPage;
        for (int i = 0; i < recipeButtons.size(); i++) {
            // With itemsPerPage 7 and 10 recipes, pageIndex 1 gives a base of 7. Buttons 0 to 2
            // (indices 7, 8 and 9) get true, and buttons 3 to 6 get false.
            recipeButtons.get(i).f_93623_ = (base+i) < currentRecipes.size();
        }

        // Previous is enabled only above page 0, and next only below getMaxPageIndex(), so these
        // buttons cannot move pageIndex outside that range.
        previousPageButton.f_93623_ = (pageIndex > 0);
        nextPageButton.f_93623_ = (pageIndex < getMaxPageIndex());

        this.incrementCurrentDisplayIndex();
        this.tickUiCommon();
    }

    private ItemStack safeGetItemStack(CentrifugalSeparatorRecipe recipe, int index) {
        List<ItemStack> outs = currentRecipesAggregatedResults.getOrDefault(recipe.m_6423_(), List.of());
        return index < outs.size() ? outs.get(index).m_41777_() : ItemStack.f_41583_;
    }

    @Override
    protected int getProgressBlitOffset() {
        return 188;
    }

    private void incrementCurrentDisplayIndex() {
        this.currentDisplayIndexTicker++;
        // Every 20 ticks the display index advances and wraps to 0 at maxDisplayedItems. While
        // that value is 0 or 1, the index returns to 0 on each step.
        if (this.currentDisplayIndexTicker >= 20) {
            this.currentDisplayIndex++;
            if (this.currentDisplayIndex >= maxDisplayedItems)
                this.currentDisplayIndex = 0;
            this.currentDisplayIndexTicker = 0;
        }
    }

    private int getMaxDisplayedItems() {
        int maxItems = 0;
        for (var itemStacks : this.currentRecipesAggregatedResults.values()) {
            if (maxItems < itemStacks.size())
                maxItems = itemStacks.size();
        }
        return maxItems;
    }
}
