/*
 * Implementers must supply onStart and onEvent. onTtsStart and onInit reach onStart, and
 * onTtsEvent, onTts and speak reach onEvent, so any name a caller uses lands in those two.
 */
package navi.route.dynamic;

/**
 * Hears the guidance's voice prompts: when voice starts and each prompt. Callers name these
 * two calls in several ways; each other name hands on to them.
 */
public interface TtsListener {
    void onStart();

    void onEvent(TtsEvent event);

    default void onTtsStart() {
        onStart();
    }

    default void onInit() {
        onStart();
    }

    default void onTtsEvent(TtsEvent event) {
        onEvent(event);
    }

    default void onTts(TtsEvent event) {
        onEvent(event);
    }

    default void speak(TtsEvent event) {
        onEvent(event);
    }

    /** Voice stops: nothing to hand on. */
    default void stop() {
    }
}
