/*
 * Reads a dictionary split into blocks from application resources, moving through it either by
 * word id or by search key. open parses the .dic index, which gives each block's end id and key.
 * loadBlock then opens one block resource at a time as a forward-only stream, and streamPos tracks
 * the byte position in it. seekId and next move to an id, while find positions by key and then
 * scans; both leave the entry in currentWord and currentMeaning. open must succeed first, and
 * setSearchKey must run before find.
 */
package Dictionary;

import java.io.DataInputStream;

public final class DictionaryLoader {

	private String resourceName = ""; //nazov suboru resourceName.dic
	private String wordList = ""; //slovicka ve slovniku
	private String alphabet = ""; //abeceda
	private byte[] alphabetBytes; //abeceda bajty
	private int[] blockEnds; //posledne id slova v kazdom bloku
	private byte[][] blockKeys; //pole poli (ak compressed)
	private String[] blockStrings; //pole Stringov (ak not compressed)
	private DataInputStream stream = null; //input stream pre read
	private int currentBlock = -1; //index aktualne nacitaneho bloku
	private int currentId = -1; //index aktualne nacitaneho slova
	/**
	 * Counts bytes from the start of the open block file; every read and skip keeps it current, so
	 * an absolute offset is reached by skipping the difference.
	 */
	private int streamPos = 0; //aktualna pozicia v "stream"
	private byte[] searchKey = new byte[0]; //hladane slovo vo forme bajtov
	private String searchPrefix = ""; //hladane slovo vo forme String (ak not compressed)
	private boolean compressed = true; //slovnik je komprimovany/nekomprimovany
	String currentWord = ""; //nacitane slovo
	String currentMeaning = ""; //nacitany preklad
	//atributy pri pouziti komprimacie slov:
	private byte[] currentKeyBytes; //nacitane slovo vo forme bajtov
	private int[] subBlockIds; //zoznam id slov
	/**
	 * Byte offsets into the block file, parallel to subBlockIds.
	 */
	private int[] subBlockPositions;
	private byte[][] subBlockKeys; //zoznam klucov slov
	private String[] subBlockStrings; //zoznam klucov slov
	
	/**nacitanie jednoho indexu z file*/
	private static byte[] readByteArray(DataInputStream ds) {
		try {
			// The length byte is read signed, so adding 256 maps it into 0..255; a stored 0xC8
			// reads as -56 and becomes 200. Any failure returns null.
			int size = ds.readByte();
			if (size < 0) {
				size += 256;
			}
			byte[] ret = new byte[size];
			ds.readFully(ret);
			return ret;
		} catch (Exception ex) {
			System.out.println("Error method readIndex");
			return null;
		}
	}
	
	/**preskocenie daneho poctu bajtov*/
	private static boolean skipBytes(DataInputStream ds, int i) {
		int skipped;
		while (true) {
			try {
				// DataInputStream.skipBytes may skip fewer bytes than asked, so the loop subtracts
				// what was skipped and retries.
				if ((skipped = ds.skipBytes(i)) >= i) {
					return true;
				}
				if (i <= 0) {
					return false;
				}
			} catch (Exception ex) {
				System.out.println("Error method skipB");
				return false;
			}
			i -= skipped;
		}
	}

	/**zaciatok vyhladavania - nacitanie resourceName.dic*/
	final boolean open(String resourceName) {
		try {
			this.resourceName = resourceName;
			DataInputStream s = new DataInputStream(getClass().getResourceAsStream("/" + this.resourceName + ".dic"));
			skipBytes(s, 16);
			this.wordList = s.readUTF();
			s.readUTF();
			s.readUTF();
			s.readUTF();
			this.alphabet = s.readUTF();
			// A non-empty alphabet selects compressed mode, where keys are byte arrays holding one
			// alphabet byte per character; otherwise keys are UTF strings.
			if (this.alphabet.length() > 0) { compressed = true; } else { compressed = false; }
			if (compressed) {
				this.alphabetBytes = new byte[this.alphabet.length()];
				s.readFully(this.alphabetBytes);
			}
			
			int i = s.readUnsignedShort();
			if (i == 0) {
				s.close();
				return false;
			}
			blockEnds = new int[i];
			if (compressed) {
				blockKeys = new byte[i][];
			} else {
				blockStrings = new String[i];
			}
			for (int j = 0; j < i; j++) {
				this.blockEnds[j] = s.readInt();
				if (compressed) {
					this.blockKeys[j] = readByteArray(s);
				} else {
					blockStrings[j] = s.readUTF();
				}
			}
			// Ids run from 0 to the last block's end id, so ends {99, 199} give 200 ids.
			this.idCount = blockEnds[i - 1] + 1;
			s.close();
			return true;
			
		} catch (Exception ex) {
			System.out.println("Error method start");
			return false;
		}
	}
	
	/**posunutie na slovo s idx "id" v "stream"*/
	private boolean seekId(int id) {
		if (id < 0) {
			return false;
		}
		try {
			if (id >= idCount) {
				return false;
			}
			if (currentId == id) {
				return true;
			}
			
			int block; //hladanie bloku id
			// Finds the first block whose end id is at least id, relying on ascending ends; with
			// ends {99, 199}, id 150 lands in block 1.
			for (block = 0; block < blockEnds.length && id > blockEnds[block]; block++) {
			}
			if (block >= blockEnds.length) {
				return false;
			}
			if (currentBlock != block) {
				loadBlock(block);
			}
			
			if (currentId == id - 1) {
				loadNextItem();
				return true;
			}
			
			if (subBlockIds.length > 0) {
				// Targets behind the current id, or more than three ahead, jump through the
				// sub-block table; nearer ones are reached by the skip loop below.
				if (currentId > id || currentId + 3 < id) {
					//najdenie podbloku
					int i;
					for (i = 0; i < subBlockIds.length; i++) {
						if (subBlockIds[i] >= id) {
							break;
						}
					}
					// i is the first sub-block whose id is not below the target, so stepping back
					// gives the last one before it. The stream only moves forward, so an earlier
					// offset means reopening the block.
					if (--i >= 0) {
						if (streamPos > subBlockPositions[i]) {
							loadBlock(currentBlock);
						}
						skipBytes(stream, subBlockPositions[i] - streamPos);
						streamPos = subBlockPositions[i];
						currentId = subBlockIds[i];
					}
				}
			}
			
			// Each entry starts with an unsigned short giving the length of the rest, so skipping
			// one entry advances streamPos by len + 2.
			for (; currentId < id - 1; currentId++) {
				int len = stream.readUnsignedShort();
				skipBytes(stream, len);
				streamPos += len + 2;
			}

			loadNextItem();
			return true;
		} catch (Exception ex) {
			System.out.println("Asi korektni error method loadId");
			return false;
		}
	}
	
	/**nacitanie bloku slovnika do "stream"*/
	private boolean loadBlock(int idx) {
		if (idx < 0) {
			return false;
		}
		try {
			if (idx >= blockEnds.length) {
				return false;
			}
			
			if (stream != null) {
				stream.close();
				stream = null;
			}
			stream = new DataInputStream(getClass().getResourceAsStream("/" + resourceName + ".d" + idx));
			// The first int is the offset where entries begin, counted from the start of this
			// file.
			blockStartPos = streamPos = stream.readInt();
			
			// The sub-block table is parsed only when a different block is opened; reopening the
			// same block skips straight to the entry start, less the 4 bytes just read.
			if (currentBlock != idx) {
				int max = stream.readByte();
				if (max < 0) {max += 256;}
				subBlockIds = new int[max];
				subBlockPositions = new int[max];
				if (compressed) {
					subBlockKeys = new byte[max][];
				} else {
					subBlockStrings = new String[max];
				}
				for (int i = 0; i < max; i++) {
					subBlockIds[i] = stream.readInt();
					subBlockPositions[i] = stream.readInt();
					if (compressed) {
						subBlockKeys[i] = readByteArray(stream);
					} else {
						subBlockStrings[i] = stream.readUTF();
					}
				}
			} else {
				skipBytes(stream, streamPos - 4);
			}
			currentBlock = idx;
			// Set to the previous block's end id so that the next loadNextItem yields this block's
			// first id; with ends {99, 199}, loading block 1 leaves it at 99.
			currentId = -1;
			if (currentBlock > 0) {
				currentId = blockEnds[currentBlock - 1];
			}
			return true;
		} catch (Exception ex) {
			System.out.println("Error method loadDict");
			return false;
		}
	}
	
	/**posun na další slovo*/
	final boolean next() {
		return seekId(currentId + 1);
	}
	
	/**nacitanie dalsieho slova zo zasobnika - stream*/
	private void loadNextItem() {
		try {
			currentId++;
			int len = stream.readUnsignedShort();
			streamPos += len + 2;
			if (compressed) {
				currentKeyBytes = readByteArray(stream);
			}
			currentWord = stream.readUTF();
			currentMeaning = stream.readUTF();
		} catch (Exception e) {
			System.out.println("Error method loadNextItem");
		}
		
	}
	
	/**porovnanie returns: -1 searchKey<itemKeyBytes, 0 searchKey==KeyBytes, 1 searchKey>itemKeyBytes */
	private int compareKey(byte[] itemKeyBytes) {
		// Bytes compare as unsigned values; when one key runs out the shorter one is smaller, so
		// search {5} against {5, 2} gives -1.
		for (int i = 0; true; i++) {
			if (searchKey.length <= i) {
				if (itemKeyBytes.length <= i) {
					return 0;
				}
				return -1;
			}
			if (itemKeyBytes.length <= i) {
				return 1;
			}
			int searchByte = searchKey[i];
			if (searchByte < 0) {searchByte += 256;}
			int itemByte = itemKeyBytes[i];
			if (itemByte < 0) {itemByte += 256;}
			if (searchByte < itemByte) {
				return -1;
			}
			if (searchByte > itemByte) {
				return 1;
			}
		}
	}
	
	/**porovnanie returns: -1 prefix<word, 0 prefix==word, 1 prefix>word */
	private int comparePrefix(String itemKeyString) {
		// Only as many lowercase item characters as the prefix has are compared, so prefix "ab"
		// equals item "Abc". An item shorter than the prefix, such as "a", sorts below it. Callers
		// test only the sign.
		return searchPrefix.compareTo(itemKeyString.toLowerCase().substring(0, Math.min(searchPrefix.length(), itemKeyString.length())));
	}
	
	/**vyhladanie slova*/
	final boolean find() {
		try {
			int i = 0;
			//najdenie bloku
			if (compressed) {
				// Picks the first block whose key is not below the search key; if none qualifies,
				// find fails.
				for (i = 0; i < blockKeys.length && compareKey(blockKeys[i]) > 0; i++) {
				}
				if (i >= blockKeys.length) {
					return false;
				}
			} else {
				for (i = 0; i < blockStrings.length && comparePrefix(blockStrings[i]) > 0; i++) {
				}
				if (i >= blockStrings.length) {
					return false;
				}
			}
			if (currentBlock != i) {
				loadBlock(i);
			}
			
			//najdenie podbloku v bloku
			if ((compressed && subBlockKeys.length > 0) || (!compressed && subBlockStrings.length > 0)) {
				i = 0;
				if (compressed) {
					for (i = 0; i < subBlockKeys.length && compareKey(subBlockKeys[i]) > 0; i++) {
					}
				} else {
					for (i = 0; i < subBlockStrings.length && comparePrefix(subBlockStrings[i]) > 0; i++){
					}
				}
				if (--i >= 0) {
					if (streamPos > subBlockPositions[i]) {
						loadBlock(currentBlock);
					}
					skipBytes(stream, subBlockPositions[i] - streamPos);
					streamPos = subBlockPositions[i];
					currentId = subBlockIds[i] - 1;
				} else if (blockStartPos != streamPos) {
					loadBlock(currentBlock);
				}
			} else if (blockStartPos != streamPos) {
				loadBlock(currentBlock);
			}
			
			//hlada slovo az kym ho nenajde alebo neprejde za neho
			while (true) {
				if (!seekId(currentId + 1)) {
					return false;
				}
				int compRet;
				if (compressed) {
					compRet = compareKey(currentKeyBytes);
				} else {
					compRet = comparePrefix(currentWord);
				}
				if (compRet == 0) {
					return true;
				}
				if (compRet < 0) {
					// nenaslo slovo
					return false;
				}
			}
		} catch (Exception ex) {
			System.out.println("Error method findIndex");
			return false;
		}
	}

	/**zakodovanie hladaneho slova*/
	final void setSearchKey(String searchKey) {
		if (compressed) {
			// Each character becomes the byte at its alphabet position. A character missing from
			// the alphabet becomes -1, which compareKey reads as 255, so it sorts after every
			// other byte.
			this.searchKey = new byte[searchKey.length()];
			for (int i = 0; i < searchKey.length(); i++) {
				int idx = alphabet.indexOf(searchKey.substring(i, i + 1));
				this.searchKey[i] = idx < 0 ? -1 : alphabetBytes[idx];
			}
		} else { 
			this.searchPrefix = searchKey.toLowerCase();
		}
	}
	
	final boolean containsWord(String searchWord) {
		// The upper-cased word must have a comma on each side, so the first or last name matches
		// only if the list itself starts or ends with a comma.
		if (wordList.indexOf("," + searchWord.toUpperCase() + ",") == -1) { return false; }
		return true;
	}
	
	private int idCount = 0;
	private int blockStartPos = -1;
}
