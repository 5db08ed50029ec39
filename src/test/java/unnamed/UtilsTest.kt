/*
 * Checks that DateUtils.parseToMillis reads text as GMT+8 and gives 0 for null or unparsable
 * input, and that FactorySequence asks its factory anew on every walk, indexing items from 0.
 */
package unnamed

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

class UtilsTest {
    @Test
    fun parseToMillisReadsGmt8AndGivesZeroForNoDate() {
        // Eight o'clock in GMT+8 is midnight UTC.
        assertEquals(Instant.parse("2024-03-01T00:00:00Z").toEpochMilli(), DateUtils.parseToMillis("2024-03-01 08:00:00"))
        assertEquals(0L, DateUtils.parseToMillis(null))
        assertEquals(0L, DateUtils.parseToMillis("yesterday"))
    }

    @Test
    fun factorySequenceAsksTheFactoryOnEveryWalk() {
        var calls = 0
        val sequence = FactorySequence { calls++; listOf("a", "b").iterator() }
        val expected = listOf(IndexedValue(0, "a"), IndexedValue(1, "b"))
        assertEquals(expected, sequence.toList())
        assertEquals(expected, sequence.toList())
        assertEquals(2, calls)
    }
}
