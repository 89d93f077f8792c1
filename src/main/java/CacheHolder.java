/**
 * Keeps two shared statics: modelCache, the ObjectCache in LocDefinition2.modelCache at class
 * load, and cache.
 */
class CacheHolder {
	/** The NPC models (LocDefinition2.modelCache), which ScriptRunner.flushAll empties. */
	static ObjectCache modelCache = LocDefinition2.modelCache;
	static Object cache;
}
