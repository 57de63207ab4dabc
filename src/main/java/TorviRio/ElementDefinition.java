/*
 * Holds the layout of one data element, whose tag, type code, name and optional flag are fixed at
 * construction, while the length bounds and description can be changed afterwards through setters.
 */
package TorviRio;

/**
 * Layout of a data element: tag, data type, length range, whether optional, name and description.
 */
class ElementDefinition {
  private final String tag;
  private final int type;
  /**
   * The lengths are stored exactly as given, and nothing keeps minLength at or below maxLength.
   */
  private int minLength;
  private int maxLength;
  private final boolean optional;
  private final String name;
  private String description;

  ElementDefinition(String tag, int type, int minLength, int maxLength, boolean optional, String name) {
    this.tag = tag;
    this.type = type;
    this.minLength = minLength;
    this.maxLength = maxLength;
    this.optional = optional;
    this.name = name;
  }

  public void setMinLength(int minLength) {
    this.minLength = minLength;
  }

  public int getMaxLength() {
    return this.maxLength;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
