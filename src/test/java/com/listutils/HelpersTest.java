package com.listutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.base.Optional;
import com.draritra.DatabaseId;
import com.draritra.ErrorState;
import com.draritra.ListAbstraction;
import com.draritra.SingleValueResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class HelpersTest {
    @Test
    public void arrayHelperKeepsElementTypesAndDropsNulls() {
        assertEquals(0, ArrayHelper.UnlimitedArgumentsNullChecker((String) null).length);
        assertArrayEquals(new String[]{"TYPE"}, ArrayHelper.UnlimitedArgumentsNullChecker(null, "TYPE"));
        Integer[] joined = ArrayHelper.concatenateArrays(new Integer[]{1}, null, new Integer[]{2, 3});
        assertArrayEquals(new Integer[]{1, 2, 3}, joined);
        assertArrayEquals(new Thread.State[]{Thread.State.NEW}, ArrayHelper.removeIfPresent(new Thread.State[]{Thread.State.NEW, Thread.State.BLOCKED}, Thread.State.BLOCKED));
        assertEquals("", ArrayHelper.ReturnFirstOrNothing(new String[0]));
        assertNull(ArrayHelper.ReturnFirstOrNothing(new Integer[0]));
        assertTrue(ArrayHelper.contains(new Byte[]{13, 10}, (byte) 10));
    }

    @Test
    public void listAndMapHelpers() {
        assertEquals(Arrays.asList("a", "c"), ListHelper.extractListIndexes(Arrays.asList("a", "b", "c"), Arrays.asList(1), true));
        assertEquals(Arrays.asList("b"), ListHelper.extractListIndexes(Arrays.asList("a", "b", "c"), Arrays.asList(1), false));
        assertEquals(Arrays.asList("A", "B"), ListHelper.distinct(Arrays.asList("A", "B", "A")));
        Map<String, Integer> map = new HashMap<>();
        map.put("https://h/u%40x/", 1);
        MapHelper.KeyMofidier[] mods = {new MapHelper.KeyMofidier<String>() {
            @Override
            public String modify(String key) {
                return key.replace("@", "%40");
            }
        }};
        assertEquals(Integer.valueOf(1), MapHelper.get(map, "https://h/u@x/", mods));
        assertFalse(MapHelper.contains(map, "https://h/v@x/", mods));
    }

    @Test
    public void valueTypes() {
        assertFalse(Optional.isPresent(Optional.of(null)) || Optional.isPresent(null));
        assertEquals("x", Optional.getOrElse(Optional.<String>empty(), "x"));
        assertEquals(DatabaseId.of(5), DatabaseId.of(5L));
        assertFalse(DatabaseId.isDefined(DatabaseId.of(-1)) || DatabaseId.isDefined(null));
        assertEquals("-1", DatabaseId.asString(DatabaseId.undefinedIfNull(null)));
        SingleValueResult<String> result = SingleValueResult.of(ErrorState.PartlySucceeded);
        assertTrue(result.haveErrorsOccured() && result.hasAtLeastPartlySucceeded() && !result.hasValue());
        result.setHaveErrorsOccured(true);
        assertFalse(result.hasAtLeastPartlySucceeded());
        ListAbstraction<String> list = new ListAbstraction<>(String[].class);
        list.AddElement("a");
        assertArrayEquals(new String[]{"a"}, list.GetElementsAndClear());
        assertEquals(0, list.GetElements().length);
    }
}
