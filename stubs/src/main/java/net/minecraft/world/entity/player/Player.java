package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player: an inventory, an open menu, and the chat lines it was sent. */
public abstract class Player extends LivingEntity implements CommandSource {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    private final List<Component> messages = new ArrayList<>();

    protected Player(Level level) {
        super(level);
    }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_150109_().getSelected() : m_150109_().offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) m_150109_().items.set(m_150109_().f_35977_, stack);
        else m_150109_().offhand.set(0, stack);
    }

    /** The stand-in's players play survival. */
    public boolean m_7500_() { return false; }

    /** Drops the stack as an item entity a little below the player's eyes; it can be picked up after 40 ticks. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // includeThrowerName is ignored here, unlike Minecraft.
        ItemEntity entity = new ItemEntity(level, getX(), getY() + 1.32, getZ(), stack);
        entity.setPickUpDelay(40);
        level.addFreshEntity(entity);
        return entity;
    }

    public void m_213846_(Component message) { messages.add(message); }
    public List<Component> getMessages() { return messages; }

    /** Closes the open menu; what the cursor held goes back to the inventory. */
    public void closeContainer() {
        if (containerMenu != null) containerMenu.m_6877_(this);
        // Leaves null, where Minecraft falls back to the player's own inventory menu.
        containerMenu = null;
    }
}
