/**
 * Abstract linked-list node carrying an integer floor type for subclasses.
 */
public abstract class FloorBase extends LinkedNode {
    int floorType;

    FloorBase() {
    }
}
