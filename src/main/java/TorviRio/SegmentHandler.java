package TorviRio;

/**
 * Receives each segment a SegmentParser finishes.
 */
interface SegmentHandler {
  /**
   * Called from SegmentParser.finish with the segment built since begin.
   */
  void handle(Segment segment);
}
