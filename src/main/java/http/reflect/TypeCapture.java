/*
 * Supplies a Type, either given directly or read from the type argument of the subclass's
 * declaration, for code that needs a generic type at run time.
 */
package http.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds a type: the one given, or else the type argument that a subclass gives to T.
 */
public abstract class TypeCapture<T> {
    public final Type type;

    public TypeCapture() {
        this.type = capture();
    }

    public TypeCapture(Type type) {
        // A null type means "none given", so it falls back to the subclass's type argument.
        this.type = type != null ? type : capture();
    }

    private Type capture() {
        Type superclass = getClass().getGenericSuperclass();
        // Only the direct superclass is examined: new TypeCapture<List<String>>(){} yields
        // List<String>, while a raw or non-generic direct superclass yields Object.class.
        return superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public Type getType() {
        return type;
    }
}
