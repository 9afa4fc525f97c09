/*
 * Unlike Minecraft's screen, it has no drag-splitting across slots, hotbar number-key swaps, drop
 * key or middle-click cloning.
 */
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/**
 * Stand-in for Minecraft's AbstractContainerScreen: a menu's screen centred in the window. It draws its background,
 * widgets, slot counts and labels, shows the hovered slot's tooltip, turns clicks on slots into menu clicks
 * (shift-clicks while the player holds shift) and closes on Escape or E.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97729_ = 6;
    protected int f_97731_ = f_97727_ - 94;
    protected final T f_97732_;
    protected int f_97735_;
    protected int f_97736_;
    private final Component playerInventoryTitle = Component.m_237115_("container.inventory");
    private Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public T getMenu() { return f_97732_; }
    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(f_97735_, f_97736_, 0);
        hoveredSlot = findSlot(mouseX, mouseY);
        for (Slot slot : f_97732_.f_38839_) {
            graphics.m_280480_(slot.m_7993_(), slot.x, slot.y);
            graphics.m_280370_(f_96547_, slot.m_7993_(), slot.x, slot.y);
        }
        graphics.m_280614_(f_96547_, title, 8, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, playerInventoryTitle, 8, f_97731_, 0x404040, false);
        pose.m_85849_();
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.getCarried().m_41619_() && hoveredSlot != null && hoveredSlot.m_6657_())
            graphics.m_280153_(f_96547_, hoveredSlot.m_7993_(), mouseX, mouseY);
    }

    protected void m_181908_() {}

    @Override
    public void tick() { m_181908_(); }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        // A click on no slot does nothing here, where Minecraft's screen throws the carried stack
        // if the click falls outside the panel.
        if (slot == null) return false;
        LocalPlayer player = minecraft.f_91074_;
        f_97732_.m_150399_(slot.index, button, player.m_6144_() ? ClickType.QUICK_MOVE : ClickType.PICKUP, player);
        return true;
    }

    /** Escape, or E (the inventory key), closes the menu and the screen. */
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // The keys are fixed here, where Minecraft checks the inventory key binding, which players
        // can rebind.
        if (key != 256 && key != 69) return false;
        minecraft.f_91074_.closeContainer();
        return true;
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) {
            double x = mouseX - f_97735_ - slot.x;
            double y = mouseY - f_97736_ - slot.y;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
        }
        return null;
    }
}
