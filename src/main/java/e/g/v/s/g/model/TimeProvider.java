/*
 * Supplies a timestamp as a long through a single method.
 */
package e.g.v.s.g.model;

/**
 * 时间戳提供者接口
 */
public interface TimeProvider {
    long getTimestamp();
}
