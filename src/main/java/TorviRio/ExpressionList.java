/*
 * A plain ArrayList under another name; it adds no members.
 */
package TorviRio;

import java.util.ArrayList;

public class ExpressionList<T> extends ArrayList<T> {
}
