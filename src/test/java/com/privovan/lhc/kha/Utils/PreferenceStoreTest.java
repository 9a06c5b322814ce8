/*
 * Checks PreferenceStore's typed getters and setters. The same key written under different tags
 * keeps separate values, and a call without a tag reads the same file as an empty tag. Number
 * getters parse text that holds a number and fall back to the default when the stored value is of
 * another type.
 */
package com.privovan.lhc.kha.Utils;

import com.privovan.lhc.kha.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PreferenceStoreTest extends AppTestBase {

    @Test
    public void valuesRoundTripInTheFileOfTheirTag() {
        PreferenceStore.putString(app, "pref_text", "one", "tag_a");
        PreferenceStore.putString(app, "pref_text", "two", "tag_b");
        assertEquals("one", PreferenceStore.getString(app, "pref_text", null, "tag_a"));
        assertEquals("two", PreferenceStore.getString(app, "pref_text", null, "tag_b"));
        // Read with no tag, the key is absent, so neither tagged value shows up in the default
        // file and the default "none" comes back.
        assertEquals("none", PreferenceStore.getString(app, "pref_text", "none"));

        assertTrue(PreferenceStore.putBoolean(app, "pref_flag", true, "tag_a"));
        assertTrue(PreferenceStore.getBoolean(app, "pref_flag", false, "tag_a"));
        // The same holds for booleans: the flag set under tag_a reads as false in the default
        // file.
        assertFalse(PreferenceStore.getBoolean(app, "pref_flag", false));

        // An empty tag is the default file.
        PreferenceStore.putInt(app, "pref_int", 5);
        PreferenceStore.putLong(app, "pref_long", 7L);
        assertEquals(5, PreferenceStore.getInt(app, "pref_int", 0, ""));
        assertEquals(7L, PreferenceStore.getLong(app, "pref_long", 0, ""));
    }

    @Test
    public void wrongTypedNumbersFallBackAsDocumented() {
        // A number stored as text is parsed.
        PreferenceStore.putString(app, "pref_number_text", "42");
        assertEquals(42, PreferenceStore.getInt(app, "pref_number_text", 0));
        // The same text also parses when read through getLong.
        assertEquals(42L, PreferenceStore.getLong(app, "pref_number_text", 0));

        // Text that is no number, and a long read as an int, give the default.
        PreferenceStore.putString(app, "pref_word", "many");
        assertEquals(-1, PreferenceStore.getInt(app, "pref_word", -1));
        assertEquals(-1L, PreferenceStore.getLong(app, "pref_word", -1));
        PreferenceStore.putLong(app, "pref_big", 9L);
        // The value 9 would fit in an int, yet because it was stored with putLong, getInt still
        // returns the default.
        assertEquals(-1, PreferenceStore.getInt(app, "pref_big", -1));
    }
}
