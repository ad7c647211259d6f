// Stand-in for the hybrid web-view SDK (not served): the settings the host gives the SDK.
package app.fusion;

public class FusionConfig {
    public final String phone;
    public final String cityId;
    public final Object dispatcher;

    private FusionConfig(Builder b) {
        this.phone = b.phone;
        this.cityId = b.cityId;
        this.dispatcher = b.dispatcher;
    }

    public static class Builder {
        private String phone;
        private String cityId;
        private Object dispatcher;

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setDispatcher(Object dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public FusionConfig build() {
            return new FusionConfig(this);
        }
    }
}
