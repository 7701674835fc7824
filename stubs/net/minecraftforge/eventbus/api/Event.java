// Stand-in for Forge 47's Event: cancellation and result, as the event bus reads them.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCanceled() { return canceled; }

    // Lenient on purpose: an event class of the stand-in that lacks @Cancelable still records the
    // cancellation, so a missing annotation can't break a listener.
    public void setCanceled(boolean cancel) { this.canceled = cancel; }

    public Result getResult() { return result; }

    public void setResult(Result value) { this.result = value; }
}
