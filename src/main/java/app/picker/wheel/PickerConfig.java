/*
 * Plain holder for picker column settings: column count, default column and indices, hints,
 * container id, value range and validation patterns. The numbers start at -1 and the arrays at
 * null until a Builder setter assigns them.
 */
package app.picker.wheel;

public class PickerConfig {

    public int columnCount = -1;

    public int defaultColumn = -1;

    public String[] hints;

    public int[] defaultIndices;

    public int containerId = -1;

    public int minValue = -1;

    public int maxValue = -1;

    public String[] validationPatterns;

    /**
     * Each setter writes into one shared config and returns the builder for chaining. build hands
     * back that same object, so setters called after build still change it.
     */
    public static class Builder {

        public PickerConfig config;

        public Builder() {
            this.config = new PickerConfig();
        }

        public Builder setContainerId(int containerId) {
            config.containerId = containerId;
            return this;
        }

        /**
         * Stores both bounds as given, without checking that min is below max.
         */
        public Builder setRange(int min, int max) {
            config.minValue = min;
            config.maxValue = max;
            return this;
        }

        /**
         * Keeps the passed array itself, so later writes to that array show in the config.
         */
        public Builder setDefaultIndices(int... indices) {
            config.defaultIndices = indices;
            return this;
        }

        public Builder setHints(String... hints) {
            config.hints = hints;
            return this;
        }

        public Builder setColumnCount(int columnCount) {
            config.columnCount = columnCount;
            return this;
        }

        public Builder setDefaultColumn(int defaultColumn) {
            config.defaultColumn = defaultColumn;
            return this;
        }

        public Builder setValidationPatterns(String... validationPatterns) {
            config.validationPatterns = validationPatterns;
            return this;
        }

        public PickerConfig build() {
            return config;
        }

    }

}
