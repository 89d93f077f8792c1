class SubInterface {
	int groupId;
}
