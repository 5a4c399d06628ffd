/*
 * Checks by reflection that the generated R class is consistent. Each int field of R.styleable,
 * named ARRAY_ATTR, must be an index into the int[] field ARRAY whose slot holds R.attr.ATTR, and
 * the number of indexes must equal the total array length. For every other nested type, ids must
 * not repeat and must share one upper-16-bit prefix in the 0x7f package that no other type uses.
 */
package se.fennelia.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RTest {

    @Test
    void everyStyleableIndexPointsAtItsAttr() throws Exception {
        // Collects every array first so the second pass can find each index's array by name,
        // whatever order the fields come in.
        Map<String, int[]> arrays = new HashMap<>();
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() == int[].class) {
                arrays.put(field.getName(), (int[]) field.get(null));
            }
        }
        int indexes = 0;
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            // For Foo_bar the array is Foo and the attr is bar; a name that starts with '_' or has
            // none fails.
            int cut = name.indexOf('_');
            assertTrue(cut > 0, name + " names no array");
            int[] array = arrays.get(name.substring(0, cut));
            assertNotNull(array, name + " names no array");
            int index = field.getInt(null);
            assertTrue(index >= 0 && index < array.length, name + " is out of its array");
            int attr = R.attr.class.getField(name.substring(cut + 1)).getInt(null);
            assertEquals(attr, array[index], name);
            indexes++;
        }
        // A count check: arrays of lengths 3 and 2 need exactly 5 index fields.
        int slots = arrays.values().stream().mapToInt(array -> array.length).sum();
        assertEquals(slots, indexes, "every slot of every array has its index");
    }

    @Test
    void idsAreUniqueAndEachTypeHasItsOwnTypeByte() throws Exception {
        Map<Integer, String> typeOfTypeByte = new HashMap<>();
        int types = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type == R.styleable.class) {
                continue;
            }
            types++;
            Set<Integer> ids = new HashSet<>();
            // The first id fixes the prefix; for example 0x7f020005 gives 0x7f020000, whose top
            // byte must be 0x7f and which no earlier type may own.
            Integer typeBits = null;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String where = type.getSimpleName() + "." + field.getName();
                assertTrue(ids.add(id), where + " repeats an id");
                if (typeBits == null) {
                    typeBits = id & 0xffff0000;
                    assertEquals(0x7f000000, typeBits & 0xff000000, where + " is not in the app's package");
                    String other = typeOfTypeByte.put(typeBits, type.getSimpleName());
                    assertNull(other, where + " takes the type byte of " + other);
                }
                assertEquals((int) typeBits, id & 0xffff0000, where + " has another type byte");
            }
        }
        // Counts the nested types other than styleable.
        assertEquals(9, types);
    }
}
