package app.base;

/**
 * Declares a generic interface with a type parameter T and no members.
 */
public interface Callback<T> {
}
