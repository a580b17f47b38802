/*
 * Checks GridAdapter's row arithmetic alone, under a plain Application with no fragment. The
 * adapter is given null items, so only the list's size matters.
 */
package de.pelbedor.schedule;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.veltavo.fusion.mobile.data.IFeedItem;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** GridAdapter's rows: a header row of one item, then rows of columnCount, the last one partial. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridAdapterTest {

	private static GridAdapter grid(int items, int columns, boolean header) {
		// nCopies fills the list with nulls to the wanted size; copying it into an ArrayList gives
		// the adapter a modifiable list.
		return new GridAdapter(RuntimeEnvironment.getApplication(), null,
				new ArrayList<IFeedItem>(Collections.<IFeedItem>nCopies(items, null)), columns, header);
	}

	@Test
	public void withHeaderTheFirstItemHasARowOfItsOwn() {
		// 8 items, 3 columns, with header: row 0 holds item 0, rows 1 and 2 hold items 1-3 and
		// 4-6, and row 3 holds item 7, giving 4 rows.
		GridAdapter adapter = grid(8, 3, true);
		assertEquals(4, adapter.getCount());
		assertEquals(1, adapter.getRowSize(0));
		assertEquals(3, adapter.getRowSize(1));
		int[] starts = {0, 1, 4, 7};
		int[] sizes = {1, 3, 3, 1};
		for (int row = 0; row < 4; row++) {
			assertEquals(starts[row], adapter.getRowStartIndex(row));
			assertEquals(sizes[row], adapter.getItemsInRow(row, starts[row]));
		}
		// 7 items with a header make 1 + 6/3 = 3 rows; a single item is only the header row.
		assertEquals(3, grid(7, 3, true).getCount());
		assertEquals(1, grid(1, 2, true).getCount());
	}

	@Test
	public void withoutHeaderItemsFillFullRowsThenAPartialOne() {
		GridAdapter adapter = grid(7, 3, false);
		assertEquals(3, adapter.getCount());
		assertEquals(3, adapter.getRowSize(0));
		int[] starts = {0, 3, 6};
		int[] sizes = {3, 3, 1};
		for (int row = 0; row < 3; row++) {
			assertEquals(starts[row], adapter.getRowStartIndex(row));
			assertEquals(sizes[row], adapter.getItemsInRow(row, starts[row]));
		}
		// 6 items fill exactly two rows of 3 with no empty third row; 7 items above leave a
		// partial row of 1.
		assertEquals(2, grid(6, 3, false).getCount());
	}
}
