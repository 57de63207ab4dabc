package TorviRio;

/**
 * Attaches descriptions to element definitions.
 */
final class ElementDescriptions {
  private ElementDescriptions() {}

  /**
   * The text replaces any description set before.
   */
  static void attach(int kind, ElementDefinition element, String text) {
    element.setDescription(text);
  }
}
