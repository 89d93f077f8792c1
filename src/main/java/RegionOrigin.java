class RegionOrigin {
	static int baseX;
}
