/*
 * Picker item holding only a text label, which serves as both its display text and its identity.
 */
package app.picker.wheel;

public class TextItem implements PickerItem {

    public String label;

    public TextItem(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Equal when the labels match. A non-TextItem, a null argument or a null label makes the cast
     * or the call throw, which is caught and returns false.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        try {
            TextItem other = (TextItem) object;
            return label.equals(other.getLabel());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return label;
    }

}
