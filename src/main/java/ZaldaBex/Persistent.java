package ZaldaBex;

/**
 * Marker of objects that can be stored; Persistent2 adds the byte access.
 */
public interface Persistent {
}
