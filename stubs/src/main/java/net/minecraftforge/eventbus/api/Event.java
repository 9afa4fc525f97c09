package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's Event: the base of every event, cancellable where a subclass says so. */
public class Event {
    private boolean canceled;

    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to cancel an uncancelable event " + getClass());
        canceled = cancel;
    }
}
