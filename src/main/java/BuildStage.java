/**
 * Defines four named build stages, built once in the static block, each holding its name and an id
 * stored scaled by -525281237. fromId scans the array returned by WorldComparator.getWorldTypes
 * for a stage whose id times -406772093 equals the given id, and returns null if none matches.
 * getCached looks up a LocType by a packed group and entry id, loading the group on a miss.
 */
public class BuildStage {
	static final int STAGE_MASK = 8;
	static final BuildStage WIP;
	static final int STAGE_FLAG = 0;
	public static final int STAGE_CODE = 92;
	static final BuildStage LIVE;
	// Stored scaled; multiply by -406772093 to get the plain id.
	final int id;
	static final BuildStage RC;
	static final BuildStage BUILDLIVE;
	public final String name;
	static final int STAGE_LIMIT = 360;
	public static int stageCounter;

	public static BuildStage fromId(int id) {
		BuildStage[] stages = WorldComparator.getWorldTypes(-1091785179);
		for(int i = 0; i < stages.length; ++i) {
			BuildStage stage = stages[i];
			if (stage.id * -406772093 == id) {
				return stage;
			}
		}

		return null;
	}

	BuildStage(String name, int id) {
		try {
			this.name = name;
			this.id = id * -525281237;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ew.<init>(" + ')');
		}
	}

	// The id packs the group in the high 16 bits and the entry in the low 16 bits.
	public static LocType getCached(int id, int check) {
		try {
			// For example 0x00030007 gives group 3, entry 7.
			int group = id >> 16;
			int entry = id & '\uffff';
			if (LocType.definitions[group] != null) {
				if (check == 223248824) {
					throw new IllegalStateException();
				}

				if (LocType.definitions[group][entry] != null) {
					return LocType.definitions[group][entry];
				}

				if (check == 223248824) {
					throw new IllegalStateException();
				}
			}

			// On a miss the group is loaded and the table read again; a failed load returns null.
			if (!LocType.loadDefinitions(group)) {
				return null;
			}

			return LocType.definitions[group][entry];
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ew.u(" + ')');
		}
	}

	static BuildStage[] allStages() {
		return new BuildStage[]{BUILDLIVE, WIP, RC, LIVE};
	}

	static BuildStage[] stageValues() {
		return new BuildStage[]{BUILDLIVE, WIP, RC, LIVE};
	}

	static {
		LIVE = new BuildStage("LIVE", 0);
		BUILDLIVE = new BuildStage("BUILDLIVE", 3);
		RC = new BuildStage("RC", 1);
		WIP = new BuildStage("WIP", 2);
	}
}
