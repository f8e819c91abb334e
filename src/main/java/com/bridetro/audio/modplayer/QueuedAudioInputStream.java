/*
 * Fixed-size FIFO of int samples between the mixing thread, which writes, and the audio device's
 * thread, which reads. write blocks while the queue is full and read blocks while it is empty,
 * so the mixer runs only as fast as the device plays.
 */
package com.bridetro.audio.modplayer;

public class QueuedAudioInputStream {
    int[] queue;
    /** index of the oldest int and number of ints queued */
    int head, count;

    public QueuedAudioInputStream(int capacity) {
        queue = new int[capacity];
    }

    /**
     * Waits until at least one int is queued and returns how many were copied, at most len.
     */
    public synchronized int read(int[] buf, int off, int len) {
        while(count == 0) {
            try { wait(); } catch (InterruptedException e) { return 0; }
        }
        int n = Math.min(len, count);
        for(int i=0; i<n; i++) {
            buf[off+i] = queue[head];
            head = (head+1) % queue.length;
        }
        count -= n;
        notifyAll();
        return n;
    }

    /**
     * Queues all len ints, waiting for room as often as needed.
     */
    public synchronized void write(int[] buf, int off, int len) {
        for(int i=0; i<len; i++) {
            while(count == queue.length) {
                try { wait(); } catch (InterruptedException e) { return; }
            }
            queue[(head+count) % queue.length] = buf[off+i];
            count++;
            // wakes a waiting reader once there is something to read
            if(count == 1) notifyAll();
        }
    }
}
