/*
 * A lazily created singleton that forwards every StringProvider call to a replaceable delegate and
 * returns empty strings until a delegate is set.
 */
package app.permission;

public final class StringProviderHolder implements StringProvider {
    public StringProvider delegate;
    public static StringProviderHolder instance;

    public static StringProviderHolder getInstance() {
        if (instance == null) {
            instance = new StringProviderHolder();
        }
        return instance;
    }

    /**
     * Passing null makes every getter return empty strings again.
     */
    public void setDelegate(StringProvider stringProvider) {
        this.delegate = stringProvider;
    }

    @Override
    public String getMessage() {
        return delegate != null ? delegate.getMessage() : "";
    }

    @Override
    public String getLabel() {
        return delegate != null ? delegate.getLabel() : "";
    }

    @Override
    public final String getLabel(String label) {
        return delegate != null ? delegate.getLabel(label) : "";
    }

}
