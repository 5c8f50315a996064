package framework.map;

/**
 * Marker for a playable map. PMap is the only implementation and nothing refers to a map through
 * this type.
 */
public interface Map {
}
