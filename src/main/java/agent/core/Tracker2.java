/*
 * Declares the operations a tracker offers: taking properties and samples, starting, stopping and
 * flushing, and reporting its state, report, identifiers and TrackerConfig. TrackerHolder forwards
 * its static calls to one such instance.
 */
package agent.core;

import app.net.event.http.Sample;
import agent.core.report.Report;

public interface Tracker2 {

    void setProperty(String key, String value);

    void addSample(final Sample sample);

    void setTimeout(long micros);

    void flush();

    void start();

    void stop();

    boolean tryPut(String field, long value);

    Report getReport();

    String getUserId();

    String getSessionId();

    boolean isCompressing();

    boolean isSampling();

    int getQueueSize();

    boolean isReady();

    boolean isRecording();

    boolean isConnected();

    boolean isOffline();

    TrackerConfig getConfig();
}
