/*
 * Holds the five service characters of an interchange as plain fields, each set and read on its
 * own. A char field starts as '\0', so each getter returns '\0' until its setter is called. No
 * default separator is filled in, so callers must test for '\0' themselves.
 */
package TorviRio;

/**
 * The service characters of an interchange; '\0' means unset.
 */
class Delimiters {
  private char elementSeparator;
  private char segmentTerminator;
  private char componentSeparator;
  private char repetitionSeparator;
  private char releaseChar;

  public char getElementSeparator() {
    return this.elementSeparator;
  }

  public void setElementSeparator(char ch) {
    this.elementSeparator = ch;
  }

  public char getSegmentTerminator() {
    return this.segmentTerminator;
  }

  public void setSegmentTerminator(char ch) {
    this.segmentTerminator = ch;
  }

  public char getComponentSeparator() {
    return this.componentSeparator;
  }

  public void setComponentSeparator(char ch) {
    this.componentSeparator = ch;
  }

  public char getRepetitionSeparator() {
    return this.repetitionSeparator;
  }

  public void setRepetitionSeparator(char ch) {
    this.repetitionSeparator = ch;
  }

  public char getReleaseChar() {
    return this.releaseChar;
  }

  public void setReleaseChar(char ch) {
    this.releaseChar = ch;
  }
}
