package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's AddReloadListenerEvent: mods add listeners that run on each data reload. */
public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void addListener(PreparableReloadListener listener) { listeners.add(listener); }

    public List<PreparableReloadListener> getListeners() { return listeners; }
}
