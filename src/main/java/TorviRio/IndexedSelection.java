/*
 * Base for objects holding one chosen index into choices; select has ChoiceValidator check the
 * index, calls reportInvalid when it fails, and then stores it.
 */
package TorviRio;

public abstract class IndexedSelection {
  protected int selectedIndex;
  
  protected Choice[] choices;
  
  public void select(int choice) throws SelectionException {
    if (!ChoiceValidator.isValid(this.choices, choice))
      ChoiceValidator.reportInvalid(this.choices); 
    this.selectedIndex = choice;
  }
}
