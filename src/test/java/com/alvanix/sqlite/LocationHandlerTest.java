/*
 * Robolectric test of the location handler. Three names are added out of alphabetical order. Both
 * the list and the array getters must return them sorted. The object list must share that order,
 * and deleting its second entry must remove only that name.
 */
package com.alvanix.sqlite;

import static org.junit.Assert.assertEquals;

import com.welbedex.game.Location;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHandlerTest {

    @Test
    public void namesAreSortedAndDeletesGoById() {
        LocationHandler handler = new LocationHandler(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"Holland Casino", "Casino Nord", "Online"}) {
            handler.addLocation(new Location(name));
        }
        // Insertion order was Holland Casino, Casino Nord, Online, so this string shows that the
        // handler returns names sorted.
        assertEquals("[Casino Nord, Holland Casino, Online]", handler.getAllStringLocations().toString());
        assertEquals(handler.getAllStringLocations(), Arrays.asList(handler.getAllStringLocationsArray()));
        // Index 1 of the object list is "Holland Casino", the same place it holds in the sorted
        // names. The delete is given that object as read back from the handler.
        Location second = handler.getAllLocations().get(1);
        assertEquals("Holland Casino", second.getName());

        handler.deleteLocation(second);
        assertEquals("[Casino Nord, Online]", handler.getAllStringLocations().toString());
    }
}
