/*
 * Pins the behavior of two small value types: CallValueI, which carries either an int or an error,
 * and Size, whose equality and hash follow its two dimensions.
 */
package com.evvivo.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.util.internal.Size;

import org.junit.Test;

public class ValueHoldersTest {

    @Test
    public void callValueIFailureCarriesTheErrorAndMinusOne() {
        EvvivoError error = new EvvivoErrorInternal(1, "domain", "failed");
        CallValueI failure = CallValueI.failure(error);
        assertFalse(failure.isSuccess());
        // A failure reports -1, a value a success can also carry, so callers must check isSuccess
        // rather than the value.
        assertEquals(-1, failure.getValue());
        assertSame(error, failure.getError());

        CallValueI success = CallValueI.success(-1);
        assertTrue(success.isSuccess());
        assertEquals(-1, success.getValue());
    }

    @Test
    public void sizesAreEqualByDimensionsAndSwappedOnesHashApart() {
        assertEquals(new Size(1, 2), new Size(1, 2));
        assertEquals(new Size(1, 2).hashCode(), new Size(1, 2).hashCode());
        assertNotEquals(new Size(1, 2), new Size(2, 1));
        // The expected hashes put the first dimension in the upper 16 bits and the second in the
        // lower, so 1,2 and 2,1 differ.
        assertEquals(0x00010002, new Size(1, 2).hashCode());
        assertEquals(0x00020001, new Size(2, 1).hashCode());
        assertFalse(new Size(1, 2).equals(null));
    }
}
