package app.box;

/**
 * Declares an interface in the box package with no methods.
 */
public interface BoxListener {
}
