class InterfaceParent extends LinkedNode {
	int group;
	boolean keep;
}
