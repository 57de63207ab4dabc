/*
 * Drives the EDIFACT service segments. Parsing a UNA string changes the delimiters the interchange
 * uses, parsing UNB sets the syntax version that picks the segment definition, and writing a
 * segment with the current delimiters must give back the parsed text. Message version details read
 * from UNH are reused when writing a new UNH, and header errors surface as EngineException.
 */
package TorviRio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EdifactInterchangeTest {
    /**
     * One reader that always returns 2, passed to every parse call.
     */
    static final SegmentReader AT_2 = () -> 2;

    @Test
    void unaAndUnbParseAndWriteForVersions3And4() {
        EdifactInterchange edi = new EdifactInterchange();
        // A new interchange writes the default UNA string.
        assertEquals("UNA:+.?*'", edi.buildUnaString());
        // A UNA string yields no segment. Here a space stands where the default has '*', which
        // leaves the repetition separator as '\0' and is written back as a space.
        assertNull(edi.parse(AT_2, "UNA:+.? '"));
        assertEquals('\0', edi.getDelimiters().getRepetitionSeparator());
        assertEquals("UNA:+.? '", edi.buildUnaString());

        String v3 = "UNB+UNOC:3+SENDER:14+RECEIVER:14+200101:1200+REF?+1'";
        Segment unb = edi.parse(AT_2, v3);
        assertEquals(3, edi.getSyntaxVersion());
        // '?' releases the '+' in the reference, so the value is "REF+1" and writing adds the '?'
        // back.
        assertEquals("REF+1", unb.getValue(4));
        // Elements and components are counted from 0: element 1 is "SENDER:14" and its component 1
        // is "14".
        assertEquals("14", unb.getElement(1).getComponent(1).getValue());
        // The date component holds 6 characters under version 3 ("200101") and 8 under version 4
        // ("20200101").
        assertEquals(6, unb.getDefinition().getComposite(3).getComponent(0).getMaxLength());
        assertEquals(v3, unb.write(edi.getDelimiters()));
        edi.validateControlNumber(unb);

        String v4 = "UNB+UNOC:4+SENDER:14+RECEIVER:14+20200101:1200+REF2'";
        Segment unb4 = edi.parse(AT_2, v4);
        assertEquals(4, edi.getSyntaxVersion());
        assertEquals(8, unb4.getDefinition().getComposite(3).getComponent(0).getMaxLength());
        assertEquals(v4, unb4.write(edi.getDelimiters()));
        Segment written = new Segment();
        edi.writeUnbHeader(written);
        // writeUnbHeader uses the same definition object as the last parsed UNB, the version 4
        // one.
        assertSame(unb4.getDefinition(), written.getDefinition());

        // The default UNA brings back '*' as the repetition separator, so the "?*" in the sender
        // must also be released on writing.
        assertNull(edi.parse(AT_2, "UNA:+.?*'"));
        String released = "UNB+UNOC:4+SEND?*ER:14+RECEIVER:14+20200101:1200+REF2'";
        assertEquals(released, edi.parse(AT_2, released).write(edi.getDelimiters()));
    }

    @Test
    void messageVersionReadFromUnhIsWrittenBack() {
        EdifactInterchange edi = new EdifactInterchange();
        SegmentParser parser = new SegmentParser();
        parser.begin();
        parser.setDelimiters(edi.getDelimiters());
        parser.parse(AT_2, "UNH+1+ORDERS:D:96A:UN'");
        edi.readMessageHeader(parser.getResult());
        Segment unh = new Segment();
        // With a null reference the first element is written empty, while the ORDERS:D:96A:UN
        // composite comes from the header read before.
        edi.writeMessageHeader(null, "ORDERS", unh);
        assertEquals("UNH++ORDERS:D:96A:UN'", unh.write(edi.getDelimiters()));
    }

    @Test
    void headerErrors() {
        EdifactInterchange edi = new EdifactInterchange();
        // A UNH handed to parse on a fresh interchange raises error code 1099.
        EngineException e = assertThrows(EngineException.class, () -> edi.parse(AT_2, "UNH+1+ORDERS:D:96A:UN'"));
        assertEquals(1099, e.getCode());
        // A UNB without a reference parses, but the control number check then fails.
        Segment noReference = edi.parse(AT_2, "UNB+UNOC:3+S+R+200101:1200'");
        assertThrows(EngineException.class, () -> edi.validateControlNumber(noReference));
    }
}
