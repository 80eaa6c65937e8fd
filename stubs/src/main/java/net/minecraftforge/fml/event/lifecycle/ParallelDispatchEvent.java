// Stand-in for FML's ParallelDispatchEvent: setup work queued through enqueueWork runs when the host drains it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        work.add(task);
        return CompletableFuture.completedFuture(null);
    }

    /** The host runs the queued work after the event, on its main thread. */
    public void runWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
