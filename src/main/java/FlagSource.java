/**
 * Declares per-id queries that an implementation answers: boolean states, counts, modes, kinds and
 * id arrays. matchesMask takes its extra argument as a byte, while the other two-argument queries
 * take an int.
 */
public interface FlagSource {

  boolean isEnabled(int id);

  int getState(int id, int param);

  boolean hasEntry(int id, int param);

  boolean matchesMask(int id, byte param);

  int getCount(int id);

  int[] getIds(int id);

  int getMode(int id);

  int[] getRange(int id, int param);

  int getKind(int id);

  boolean isLocked(int id);

  boolean isVisible(int id);

  int[] getChildIds(int id);

  boolean isEmpty(int id);

  boolean isActive(int id);

  boolean isHidden(int id);

  boolean isOpen(int id);

  boolean isDirty(int id);
}
