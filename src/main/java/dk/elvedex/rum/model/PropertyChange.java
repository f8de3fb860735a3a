package dk.elvedex.rum.model;

/**
 * Names a property of a T that has changed.
 */
public class PropertyChange<T> {
    private final String _propertyName;

    public PropertyChange(String propertyName) {
        _propertyName = propertyName;
    }

    public String getPropertyName() {
        return _propertyName;
    }
}
