package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's TagsUpdatedEvent: the tags were bound anew, here after the server's data packs loaded. */
public class TagsUpdatedEvent extends Event {
    private final UpdateCause cause;

    public TagsUpdatedEvent(UpdateCause cause) {
        this.cause = cause;
    }

    public UpdateCause getUpdateCause() { return cause; }

    public enum UpdateCause { SERVER_DATA_LOAD }
}
