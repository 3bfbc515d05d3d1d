package com.ads.tuyooads.queue;

import com.ads.tuyooads.channel.AlriTraChannel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Channels whose provider init succeeded or failed. Providers report from their own threads, so
 * every method is synchronized. A channel is in at most one of the two queues: its latest result
 * wins.
 */
public class InitQueue {

    private static InitQueue mInstance = new InitQueue();

    private final Set<AlriTraChannel> successQueue = new LinkedHashSet<>();
    private final Set<AlriTraChannel> failedQueue = new LinkedHashSet<>();

    public static InitQueue getInstance() {
        return mInstance;
    }

    private InitQueue() {
    }

    public synchronized void addInitSuccessChannel(AlriTraChannel channel) {
        failedQueue.remove(channel);
        successQueue.add(channel);
    }

    public synchronized void addInitFailedChannel(AlriTraChannel channel) {
        successQueue.remove(channel);
        failedQueue.add(channel);
    }

    /**
     * Adds the channels that initialised to the given list.
     */
    public synchronized void getSuccessQueue(List<AlriTraChannel> list) {
        list.addAll(successQueue);
    }

    /**
     * Adds the channels whose init failed to the given list.
     */
    public synchronized void getFailedQueue(List<AlriTraChannel> list) {
        list.addAll(failedQueue);
    }
}
