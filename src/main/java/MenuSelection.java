/**
 * Holds one shared DefinitionCache, reachable statically as selectedOption.
 */
class MenuSelection {
	static DefinitionCache selectedOption;
}
