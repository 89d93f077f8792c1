/**
 * Holds a single static Object field, null until assigned, read back only by casting.
 */
class SlotStore {
	static Object slots;
}
