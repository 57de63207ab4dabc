/*
 * Computes a string from response values and arguments, reporting failures as CommandException.
 */
package TorviRio;

public interface TemplateValueResolver {
  String resolve(ResponseValues values, String[] args) throws CommandException;
}
