/*
 * Mutable holder of a single int id; the static defaultId (0) and idStep (1) are shared, writable,
 * and not used by the constructor.
 */
package navigation.model;

public class IdHolder {
    public static int defaultId;
    public static int idStep;

    public int id;

    static {
        IdHolder.defaultId = 0;
        IdHolder.idStep = 1;
    }

    public IdHolder(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
