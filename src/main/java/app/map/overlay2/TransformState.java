/*
 * Mode plus per-axis scale and translation; setMode resets every scale to 1 and the X and Y
 * translations to 0, but leaves translateZ unchanged.
 */
package app.map.overlay2;

public class TransformState {
    public int mode;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float scaleZ = 1.0F;
    public float translateX = 0.0F;
    public float translateY = 0.0F;
    public float translateZ = 0.0F;

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.scaleZ = 1.0F;
        this.translateX = 0.0F;
        this.translateY = 0.0F;
    }

    public synchronized void addListener(TransformState.Listener listener) {}

    public interface Listener {
    }
}
