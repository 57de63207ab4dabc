package TorviRio;

/**
 * Source of raw segments; tells the position of the segment just read.
 */
interface SegmentReader {
  /**
   * A null reader passed to SegmentParser.parse leaves the segment's position at 0.
   */
  int getPosition();
}
