package TorviRio;

/**
 * One component value of a segment element.
 */
class ElementComponent {
  /**
   * Starts as an empty string. setValue does not reject null.
   */
  private String value = "";

  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
