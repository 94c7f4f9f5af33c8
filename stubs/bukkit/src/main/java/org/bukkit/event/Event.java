// Stand-in for Bukkit's Event, not the real API: handlers are found by parameter type, so no HandlerList.
// The cancel state lives here once for the events that implement Cancellable.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
