class ResourceCaches {
	static LinkedRing entries;
}
