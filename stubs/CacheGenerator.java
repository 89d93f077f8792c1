// Stand-in for the game's cache as its publisher built it: the archives of groups of files that
// the update server hands out. It writes them to a folder in the formats the client's decoders
// read: each group a container (ResampledAudioStream.decompress) holding its files as
// GroupArchive.decodeGroup splits them, each archive's reference table (GroupArchive.
// loadIndexChecked) under 255/<archive>, and the master index 255/255 with each reference
// table's CRC and version (TextCodec.setWidgetSlot). Art that can't be had is a blank placeholder.

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/**
 * Builds the stand-in cache. Content goes in with putFile, by ids or by names (hashed as the
 * client hashes them, NameHash.hashOf of the lower-cased name); write puts the whole cache in a
 * folder as one file per container, folder/archive/group, which UpdateServer serves as they are.
 * Groups are gzip-compressed unless setCompression says otherwise. A group's revision goes up by
 * one each time write finds its container changed since the last write to the same folder, and
 * an archive's version likewise when its reference table changed.
 */
public final class CacheGenerator {

	/** The archives the client opens (load stage 30). */
	public static final int ARCHIVE_COUNT = 16;

	/** Container types: stored, bzip2 and gzip. */
	public static final int NONE = 0, BZIP2 = 1, GZIP = 2;

	/** The charset of the client's strings, which every stand-in writes and reads. */
	static final Charset CHARSET = Charset.forName("windows-1252");

	/** One group: its files by id, their name hashes, its name hash and how it is packed. */
	static final class Group {
		final TreeMap<Integer, byte[]> files = new TreeMap<>();
		final Map<Integer, Integer> fileNames = new TreeMap<>();
		Integer name;
		int compression = GZIP;
		int[] keys;
	}

	/** The groups of each archive, by id. */
	final List<TreeMap<Integer, Group>> archives = new ArrayList<>();

	/** Makes a cache of ARCHIVE_COUNT empty archives. */
	public CacheGenerator() {
		for (int archive = 0; archive < ARCHIVE_COUNT; archive++) {
			archives.add(new TreeMap<>());
		}
	}

	/**
	 * The stand-in cache the update server serves: the 16 archives the client opens. Content that
	 * later loading stages need (title sprites, fonts, configs, maps) is added here.
	 */
	public static CacheGenerator standard() {
		CacheGenerator cache = new CacheGenerator();
		SpriteContent.addTo(cache);
		MusicContent.addTo(cache);
		ConfigContent.addTo(cache);
		SettingsContent.addTo(cache);
		PlayerContent.addTo(cache);
		NpcContent.addTo(cache);
		MapContent.addTo(cache);
		ModelContent.addTo(cache);
		AnimationContent.addTo(cache);
		WorldContent.addTo(cache);
		InterfaceContent.addTo(cache);
		ItemContent.addTo(cache);
		ScriptContent.addTo(cache);
		SessionCommands.addTo(cache);
		SocialContent.addTo(cache);
		return cache;
	}

	/** The hash the client looks a name up by. */
	public static int nameHash(String name) {
		return NameHash.hashOf(name.toLowerCase(), 0);
	}

	/**
	 * Puts data as file fileName of group groupName in archive, the group and file taking the next
	 * free ids unless their names are there already. Returns the group's id.
	 */
	public int putFile(int archive, String groupName, String fileName, byte[] data) {
		TreeMap<Integer, Group> groups = archives.get(archive);
		int hash = nameHash(groupName);
		Integer id = null;
		for (Map.Entry<Integer, Group> entry : groups.entrySet()) {
			if (entry.getValue().name != null && entry.getValue().name == hash) {
				id = entry.getKey();
			}
		}
		if (id == null) {
			id = groups.isEmpty() ? 0 : groups.lastKey() + 1;
		}
		Group group = group(archive, id);
		group.name = hash;
		int fileHash = nameHash(fileName);
		Integer file = null;
		for (Map.Entry<Integer, Integer> entry : group.fileNames.entrySet()) {
			if (entry.getValue() == fileHash) {
				file = entry.getKey();
			}
		}
		if (file == null) {
			file = group.files.isEmpty() ? 0 : group.files.lastKey() + 1;
		}
		group.files.put(file, data);
		group.fileNames.put(file, fileHash);
		return id;
	}

	/** Puts data as file file of group group in archive. */
	public void putFile(int archive, int group, int file, byte[] data) {
		group(archive, group).files.put(file, data);
	}

	/** Packs a group as NONE, BZIP2 or GZIP. */
	public void setCompression(int archive, int group, int type) {
		group(archive, group).compression = type;
	}

	/** Enciphers a group with XTEA under the 4 keys (as map files are); it must be compressed. */
	public void setKeys(int archive, int group, int[] keys) {
		group(archive, group).keys = keys.clone();
	}

	Group group(int archive, int id) {
		return archives.get(archive).computeIfAbsent(id, key -> new Group());
	}

	/**
	 * Writes the cache to folder: folder/archive/group for each group, folder/255/archive for each
	 * reference table and folder/255/255 for the master index. Revisions and versions continue
	 * from what the folder held.
	 */
	public void write(File folder) throws IOException {
		File tables = new File(folder, "255");
		tables.mkdirs();
		byte[] oldMaster = read(new File(tables, "255"));
		ByteArrayOutputStream master = new ByteArrayOutputStream();
		for (int archive = 0; archive < ARCHIVE_COUNT; archive++) {
			File tableFile = new File(tables, Integer.toString(archive));
			byte[] oldTable = read(tableFile);
			GroupArchive old = null;
			if (oldTable != null) {
				old = new GroupArchive(false, false) {
				};
				old.loadIndexChecked(oldTable, (byte) -1);
			}
			File groupFolder = new File(folder, Integer.toString(archive));
			groupFolder.mkdirs();
			for (File stale : groupFolder.listFiles()) {
				stale.delete();
			}
			TreeMap<Integer, Group> groups = archives.get(archive);
			int[] crcs = new int[groups.size()];
			int[] revisions = new int[groups.size()];
			int index = 0;
			for (Map.Entry<Integer, Group> entry : groups.entrySet()) {
				int id = entry.getKey();
				Group group = entry.getValue();
				byte[] container = container(pack(group), group.compression, group.keys);
				Files.write(new File(groupFolder, Integer.toString(id)).toPath(), container);
				crcs[index] = crc(container);
				revisions[index] = 1;
				if (old != null && id < old.checksums.length && old.fileData[id] != null) {
					revisions[index] = old.revisions[id] + (old.checksums[id] == crcs[index] ? 0 : 1);
				}
				index++;
			}
			int version = oldMaster == null || oldMaster.length < 13 + 8 * archive ? 1 : readInt(oldMaster, 9 + 8 * archive);
			byte[] table = container(referenceTable(groups, crcs, revisions, version), GZIP, null);
			if (oldTable != null && !java.util.Arrays.equals(table, oldTable)) {
				table = container(referenceTable(groups, crcs, revisions, ++version), GZIP, null);
			}
			Files.write(tableFile.toPath(), table);
			writeInt(master, crc(table));
			writeInt(master, version);
		}
		Files.write(new File(tables, "255").toPath(), container(master.toByteArray(), NONE, null));
	}

	/**
	 * The bytes of a group: one file as it is; several one after another, followed by each
	 * file's size (as deltas, in one chunk) and the chunk count 1, as GroupArchive.decodeGroup
	 * splits them.
	 */
	static byte[] pack(Group group) throws IOException {
		if (group.files.size() == 1) {
			return group.files.firstEntry().getValue();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] file : group.files.values()) {
			out.write(file);
		}
		int last = 0;
		for (byte[] file : group.files.values()) {
			writeInt(out, file.length - last);
			last = file.length;
		}
		out.write(1);
		return out.toByteArray();
	}

	/**
	 * A reference table of format 6: format, version, the flag 1 (names follow), the group count,
	 * the group ids as deltas, the group name hashes, the CRCs, the revisions, the file counts,
	 * each group's file ids as deltas and each group's file name hashes. Names are always given
	 * (0 for groups and files put by id), so a lookup by name in any archive finds none rather
	 * than failing.
	 */
	static byte[] referenceTable(TreeMap<Integer, Group> groups, int[] crcs, int[] revisions, int version) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(6);
		writeInt(out, version);
		out.write(1);
		writeShort(out, groups.size());
		int last = 0;
		for (int id : groups.keySet()) {
			writeShort(out, id - last);
			last = id;
		}
		for (Group group : groups.values()) {
			writeInt(out, group.name == null ? 0 : group.name);
		}
		for (int crc : crcs) {
			writeInt(out, crc);
		}
		for (int revision : revisions) {
			writeInt(out, revision);
		}
		for (Group group : groups.values()) {
			writeShort(out, group.files.size());
		}
		for (Group group : groups.values()) {
			last = 0;
			for (int file : group.files.keySet()) {
				writeShort(out, file - last);
				last = file;
			}
		}
		for (Group group : groups.values()) {
			for (int file : group.files.keySet()) {
				writeInt(out, group.fileNames.getOrDefault(file, 0));
			}
		}
		return out.toByteArray();
	}

	/**
	 * A container: the type, the stored length, for compressed types the unpacked length, then
	 * the stored bytes (a whole bzip2 stream, or a gzip member). With keys, the 8-byte blocks from
	 * offset 5 on are enciphered with XTEA. The client deciphers up to 2 bytes further (its copy
	 * carries a 2-byte revision trailer), so a compressed body is lengthened by 2 bytes the
	 * decompressor ignores where that would reach one more block.
	 */
	public static byte[] container(byte[] data, int type, int[] keys) throws IOException {
		byte[] body = data;
		if (type == BZIP2) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			try (OutputStream out = new BZip2CompressorOutputStream(packed, 1)) {
				out.write(data);
			}
			body = packed.toByteArray();
		} else if (type == GZIP) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			try (OutputStream out = new GZIPOutputStream(packed)) {
				out.write(data);
			}
			body = packed.toByteArray();
		}
		int header = type == NONE ? 5 : 9;
		if (keys != null && (header + body.length - 5) % 8 >= 6) {
			if (type == NONE) {
				throw new IllegalArgumentException("an enciphered group must be compressed");
			}
			body = java.util.Arrays.copyOf(body, body.length + 2);
		}
		ByteReader buffer = new ByteReader(header + body.length);
		buffer.writeByte(type, 0);
		buffer.writeInt(body.length, 0);
		if (type != NONE) {
			buffer.writeInt(data.length, 0);
		}
		buffer.writeBytes(body, 0, body.length, 0);
		if (keys != null) {
			buffer.encryptXtea(keys, 5, buffer.data.length, 0);
		}
		return buffer.data;
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	static byte[] read(File file) throws IOException {
		return file.exists() ? Files.readAllBytes(file.toPath()) : null;
	}

	static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
	}

	static void writeInt(ByteArrayOutputStream out, int value) {
		writeShort(out, value >>> 16);
		writeShort(out, value);
	}

	static void writeShort(ByteArrayOutputStream out, int value) {
		out.write(value >>> 8);
		out.write(value);
	}

	/** Writes a 0-terminated Windows-1252 string. */
	static void writeString(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(CHARSET);
		out.write(bytes, 0, bytes.length);
		out.write(0);
	}
}
