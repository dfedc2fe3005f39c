/*
 * Creates threads named prefix, hyphen and a per-factory counter starting at 1, e.g. "io-1",
 * "io-2"; the AtomicLong keeps numbers distinct under concurrent calls.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private final ThreadGroup threadGroup;
    private final AtomicLong threadCounter;

    NamedThreadFactory(String namePrefix) {
        this(namePrefix, null);
    }

    NamedThreadFactory(String namePrefix, ThreadGroup threadGroup) {
        this.namePrefix = namePrefix;
        this.threadGroup = threadGroup;
        threadCounter = new AtomicLong(0);
    }

    @Override
    public Thread newThread(Runnable r) {
        // With a null group, as from the one-argument constructor, Thread places the new thread in
        // the creating thread's group.
        return new Thread(threadGroup, r, namePrefix + "-" + threadCounter.incrementAndGet());
    }
}
