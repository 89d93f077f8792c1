/**
 * Holds the GroupArchive that ItemEntry loads and checks item models from.
 */
class IndexOrder {
	static GroupArchive keyOrderA;
}
