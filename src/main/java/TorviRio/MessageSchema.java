package TorviRio;

/**
 * Layout of a message type: the tags of its segments in order.
 */
class MessageSchema {
  private final String[] segmentTags;

  MessageSchema(String... segmentTags) {
    this.segmentTags = segmentTags;
  }

  public String getSegmentTag(int index) {
    return this.segmentTags[index];
  }
}
