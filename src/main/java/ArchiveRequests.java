class ArchiveRequests {
	static Widgets urgentRequests;
	static ItemDefinitions urgentResponses;
	static Widgets normalRequests;
	static int normalCount;
	static int urgentCount;
	static ItemDefinitions normalResponses;
	static AudioNode normalQueue;
}
