/*
 * Checks DictionaryLoader against two bundled dictionaries: find landing on the first entry not
 * below the key, next reading on across block ends, and case-free prefix matching of string keys.
 * Each test opens its own loader and sets the key before every find.
 */
package Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** enx is keyed by alphabet bytes in blocks of 22 entries (the first ends at "garden"), xen by strings. */
public class DictionaryLoaderTest {

    private static DictionaryLoader open(String name) {
        DictionaryLoader loader = new DictionaryLoader();
        assertTrue(loader.open(name));
        return loader;
    }

    private static boolean find(DictionaryLoader loader, String key) {
        loader.setSearchKey(key);
        return loader.find();
    }

    @Test
    public void findStopsAtTheFirstEntryNotBelowTheKeyInAnyBlockAndSubBlock() {
        DictionaryLoader enx = open("enx");
        assertTrue(find(enx, "fish"));
        // "Gar" is not found, yet the loader is left on "garden", the last entry of the first
        // block.
        assertFalse(find(enx, "Gar"));
        assertEquals("garden", enx.currentWord);
        assertTrue(find(enx, "house"));
        assertTrue(find(enx, "bank"));
        assertEquals("bank", enx.currentWord);
        assertTrue(enx.currentMeaning.startsWith("banco"));
        assertFalse(find(enx, "do"));
        assertEquals("dog", enx.currentWord);
        assertTrue(find(enx, "able"));
        assertFalse(find(enx, "zzz"));
    }

    @Test
    public void nextReadsOnAcrossTheBlockEndUntilTheLastEntry() {
        DictionaryLoader enx = open("enx");
        find(enx, "fish");
        assertTrue(enx.next());
        assertEquals("garden", enx.currentWord);
        assertTrue(enx.next());
        assertEquals("house", enx.currentWord);
        int more = 0;
        while (enx.next()) {
            more++;
        }
        assertEquals("zoo", enx.currentWord);
        // Twenty more entries follow "house"; next returns false at the end and leaves currentWord
        // on "zoo".
        assertEquals(20, more);
    }

    @Test
    public void stringKeysCompareAsLowerCasePrefixes() {
        DictionaryLoader xen = open("xen");
        assertTrue(find(xen, "CAS"));
        assertEquals("casa", xen.currentWord);
        // "gz" falls between entries, so find fails and stops on "hielo".
        assertFalse(find(xen, "gz"));
        assertEquals("hielo", xen.currentWord);
        assertTrue(find(xen, "zorro"));
        assertFalse(xen.next());
        assertTrue(xen.containsWord("es"));
        assertFalse(xen.containsWord("NASCII"));
    }
}
