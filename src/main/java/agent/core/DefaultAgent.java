/*
 * Implements Tracker2 without doing any tracking. Its lifecycle, sample and property methods do
 * nothing. Its status checks report offline, not ready and not connected, and its identifiers read
 * as "unknown". A single shared INSTANCE is exposed, and the only state it keeps is the level set
 * through setLevel.
 */
package agent.core;

import agent.core.report.Report;
import app.net.event.http.Sample;

import java.util.concurrent.locks.ReentrantLock;

public class DefaultAgent implements Tracker2{
    public static final DefaultAgent INSTANCE = new DefaultAgent();
    public final ReentrantLock lock;
    public int level;
    public final TrackerConfig delegate = new TrackerConfig();

    public DefaultAgent() {
        this.lock = new ReentrantLock();
    }

    @Override
    public Report getReport() {
        // The returned Report turns bytes into text with new String(byte[]), which uses the
        // platform default charset.
        return new Report() {
            @Override
            public String decode(byte[] data) {
                return new String(data);
            }
        };
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setTimeout(long timeout) {

    }

    @Override
    public void addSample(Sample sample) {

    }

    @Override
    public void setProperty(String key, String value) {

    }

    @Override
    public boolean tryPut(String message, long amount) {
        // Accepts every message and amount.
        return true;
    }

    @Override
    public String getSessionId() {
        return "unknown";
    }

    @Override
    public boolean isSampling() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void flush() {

    }

    @Override
    public boolean isOffline() {
        return true;
    }

    @Override
    public int getQueueSize() {
        // Returns the value last stored by setLevel, which is 0 before any call.
        return level;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isCompressing() {
        return false;
    }

    @Override
    public String getUserId() {
        return "unknown";
    }

    @Override
    public TrackerConfig getConfig() {
        // Builds a fresh TrackerConfig on each call, separate from the delegate field.
        return new TrackerConfig();
    }

    public int getCount() {
        return 0;
    }
}
