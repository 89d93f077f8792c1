/**
 * A node holding one int, for tables of int values keyed by long (client.widgetFlags).
 */
class IntegerNode extends LinkedNode {
	/**
	 * The stored int, set by the constructor.
	 */
	int value;

	IntegerNode(int value) {
		this.value = value;
	}
}
