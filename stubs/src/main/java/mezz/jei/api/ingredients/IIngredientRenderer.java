package mezz.jei.api.ingredients;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

/** Stand-in for JEI's IIngredientRenderer: draws an ingredient in its slot and gives its tooltip. */
public interface IIngredientRenderer<T> {
    void render(GuiGraphics guiGraphics, T ingredient);

    List<Component> getTooltip(T ingredient, TooltipFlag tooltipFlag);

    default Font getFontRenderer(Minecraft minecraft, T ingredient) { return minecraft.f_91062_; }
}
