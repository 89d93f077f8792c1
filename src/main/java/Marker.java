/**
 * Annotation type with no elements; applying it carries only its presence.
 */
public @interface Marker {
}
