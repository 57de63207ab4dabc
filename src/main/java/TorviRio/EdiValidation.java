package TorviRio;

/**
 * Errors and value checks of EDI parsing.
 */
final class EdiValidation {
  private EdiValidation() {}

  static EngineException missingElement(int position, String name) {
    return new EngineException("Segment " + position + " is missing the required element " + name + ".");
  }

  /**
   * Throws NumberFormatException for null, empty or non-numeric text.
   */
  static int parseInt(String s) {
    return Integer.parseInt(s);
  }
}
