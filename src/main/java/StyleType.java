/**
 * How an interface rectangle is filled; ColorState.drawEntities reads the id through 1573270551.
 * DEFAULT, the one style the decoders give a component, fills flat.
 */
class StyleType {
	/**
	 * Built once with id 0 and shared by every component given the flat style.
	 */
	static StyleType DEFAULT = new StyleType(0);
	int id;

	/** A style of id (stored as the readers decode it). */
	StyleType(int id) {
		this.id = id * -306297945;
	}
}
