/**
 * An empty type with no fields or methods, held by StreamConfig's references.
 */
class StreamHandle {
}
