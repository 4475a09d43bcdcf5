package valdetor.json;

/**
 * Common type of the JSON values.
 */
public abstract class JValue {
}
