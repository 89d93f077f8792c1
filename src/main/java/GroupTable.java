class GroupTable {
	static LocType[][] groups;
}
