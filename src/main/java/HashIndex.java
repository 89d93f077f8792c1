/*
 * Builds a HashMap from each name hash to its lowest index in one pass, so each lookup is a hash
 * probe instead of a scan.
 */
import java.util.HashMap;

/**
 * Finds the position of a name hash in a reference table's hash array (group or file name
 * hashes, indexed by id).
 */
class HashIndex {
	/** Each hash with the first index that holds it. */
	final HashMap<Integer, Integer> positions = new HashMap<>();

	/** Indexes hashes; where a hash stands more than once, the lowest index wins. */
	HashIndex(int[] hashes) {
		// Walking backwards puts the lowest index last, so it wins: hashes {7, 9, 7} map 7 to 0.
		for (int index = hashes.length - 1; index >= 0; index--) {
			positions.put(hashes[index], index);
		}
	}

	/** Returns the index that holds hash, or -1 when none does. */
	int indexOf(int hash) {
		Integer index = positions.get(hash);
		return index == null ? -1 : index;
	}
}
